/*
 * Wraps one Int so that a RealmList can hold Battery's appliance ids.
 */
package com.zennolor.jp.battery.model

import io.realm.RealmObject

open class RealmInt(var id: Int = 0) : RealmObject()
