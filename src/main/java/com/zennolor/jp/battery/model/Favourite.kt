/*
 * Realm record of a favourite: the mark and the appliance name the user typed.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Favourite(
    @PrimaryKey var id: Int = 0,
    var favorited: Boolean = false,
    var appliance: String? = null
) : RealmObject()
