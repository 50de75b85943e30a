/*
 * Realm record of a battery keyed by id; appliances holds appliance ids as RealmInt, built from
 * the API's id array by RealmIntListTypeAdapter.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A default on every parameter gives the no-argument constructor that Realm needs.
 */
open class Battery(
    var appliances: RealmList<RealmInt> = RealmList(),
    @PrimaryKey var id: Int = 0,
    var image: String? = null,
    var batterycode: String = "",
    var description: String? = null,
    var packages: RealmList<Package> = RealmList(),
    var isrecognisable: Boolean = false,
    var formfactor: String = "",
    var created: String? = null,
    var subbrand: Int = 0,
    var search_terms: String? = null,
    var revision: Int = 0,
    var subbrandString: String? = null
) : RealmObject()
