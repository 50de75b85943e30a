/*
 * Declares paired get/set accessors for four fields: an int id and revision, plus String name and
 * description.
 */
package io.realm;

public interface SubbrandRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$revision();
    public void realmSet$revision(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
