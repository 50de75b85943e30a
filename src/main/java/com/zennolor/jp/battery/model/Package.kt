/*
 * Realm record of a battery package; it has no primary key.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmObject

open class Package(
    var classifierId: Int = 0,
    var name: String? = null,
    var created: String? = null
) : RealmObject()
