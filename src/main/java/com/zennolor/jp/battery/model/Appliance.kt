/*
 * Realm record of an appliance keyed by id; the only Serializable record here.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class Appliance(
    @PrimaryKey var id: Int = 0,
    var image: String? = null,
    var name: String? = null
) : RealmObject(), Serializable
