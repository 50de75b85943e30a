/*
 * Declares paired get/set accessors for an int id, appliance text and a favorited flag.
 */
package io.realm;

public interface FavouriteRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$appliance();
    public void realmSet$appliance(String value);
    public boolean realmGet$favorited();
    public void realmSet$favorited(boolean value);
}
