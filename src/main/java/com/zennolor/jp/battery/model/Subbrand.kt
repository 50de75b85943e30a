/*
 * Realm record of a subbrand keyed by id, with a revision number.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Subbrand(
    @PrimaryKey var id: Int = 0,
    var revision: Int = 0,
    var name: String? = null,
    var description: String? = null
) : RealmObject()
