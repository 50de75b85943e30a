/*
 * Declares getter and setter pairs for an appliance record's integer id, image string and name.
 */
package io.realm;

public interface ApplianceRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
