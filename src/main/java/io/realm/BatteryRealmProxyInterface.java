/*
 * Declares paired getter and setter methods for each field of a battery record, so Realm proxy
 * classes can read and write its values, including two list fields that hold related objects.
 */
package io.realm;

import com.zennolor.jp.battery.model.RealmInt;

public interface BatteryRealmProxyInterface {
    /**
     * The appliance list is typed by RealmInt rather than by the Appliance type, so its elements
     * are not Appliance records.
     */
    public RealmList<RealmInt> realmGet$appliances();
    public void realmSet$appliances(RealmList<RealmInt> value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$batterycode();
    public void realmSet$batterycode(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public RealmList<com.zennolor.jp.battery.model.Package> realmGet$packages();
    public void realmSet$packages(RealmList<com.zennolor.jp.battery.model.Package> value);
    public boolean realmGet$isrecognisable();
    public void realmSet$isrecognisable(boolean value);
    public String realmGet$formfactor();
    public void realmSet$formfactor(String value);
    public String realmGet$created();
    public void realmSet$created(String value);
    /**
     * Subbrand has an int accessor pair here and a separate String pair below, each with its own
     * getter and setter.
     */
    public int realmGet$subbrand();
    public void realmSet$subbrand(int value);
    public String realmGet$search_terms();
    public void realmSet$search_terms(String value);
    public int realmGet$revision();
    public void realmSet$revision(int value);
    public String realmGet$subbrandString();
    public void realmSet$subbrandString(String value);
}
