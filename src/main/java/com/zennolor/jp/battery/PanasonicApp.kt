/*
 * Initializes Realm once when the application process starts.
 */
package com.zennolor.jp.battery

import android.app.Application

import io.realm.Realm

class PanasonicApp : Application(){
    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
    }
}
