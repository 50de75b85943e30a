/*
 * Declares paired get/set accessors for an int classifier id and two String fields, name and
 * created.
 */
package io.realm;

public interface PackageRealmProxyInterface {
    public int realmGet$classifierId();
    public void realmSet$classifierId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The created value is typed as a String here, not as a date type.
     */
    public String realmGet$created();
    public void realmSet$created(String value);
}
