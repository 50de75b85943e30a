/*
 * Serves appliances, batteries and subbrands from a local Realm cache, and refetches each list
 * from the web service at most once a day per type. Each getter reads a per-type timestamp in the
 * "sync" shared preferences. When that timestamp is stale, the getter returns a network Single
 * that writes the result into Realm and then stamps the time. Otherwise it returns a Single that
 * wraps detached copies of the cached rows. Favourites exist only locally and skip the timestamp
 * check.
 */
package com.zennolor.jp.battery.retrofit

import android.content.Context
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.model.Subbrand
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class BatteryAppRepo {

    fun getAppliances(context: Context): Single<List<Appliance>> {
        val single: Single<List<Appliance>>

        // A failed request never reaches doOnSuccess, so the timestamp keeps its old value and the
        // next call tries the network again.
        if (needsSyncAppliances(context))
            single = BatteryAppService.Factory().create().getAppliances()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { items ->
                        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(items) } }
                        // The time is stamped only after the Realm write returns, and this runs on
                        // the main thread because observeOn comes before doOnSuccess.
                        updateSyncAppliances(context)
                    }
        else
            single = Realm.getDefaultInstance().use {
                // copyFromRealm detaches the objects, so they stay usable after use closes the
                // Realm, and fromArray emits the whole list as one item, which becomes the
                // Single's value.
                Single.fromObservable(Observable.fromArray(it.copyFromRealm(it.where(Appliance::class.java).findAll()
                        .toList())))
            }

        return single
    }

    fun getBatteries(context: Context): Single<List<Battery>> {
        val single: Single<List<Battery>>

        if (needsSyncBatteries(context))
            single = BatteryAppService.Factory().create().getBatteries()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { items ->
                        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(items) } }
                        updateSyncBatteries(context)
                    }
        else
            single = Realm.getDefaultInstance().use {
                Single.fromObservable(Observable.fromArray(it.copyFromRealm(it.where(Battery::class.java)
                        .findAll().toList())))
            }

        return single
    }

    fun getSubbrands(context: Context): Single<List<Subbrand>> {
        val single: Single<List<Subbrand>>

        if (needsSyncSubbrands(context))
            single = BatteryAppService.Factory().create().getSubbrands()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { items ->
                        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(items) } }
                        updateSyncSubbrands(context)
                    }
        else
            single = Realm.getDefaultInstance().use {
                Single.fromObservable(Observable.fromArray(it.copyFromRealm(it.where(Subbrand::class.java)
                        .findAll().toList())))
            }

        return single
    }

    /**
     * The rows are read and copied at call time, so later changes to favourites do not show in the
     * returned Single.
     */
    fun getFavourites(): Single<List<Favourite>> = Realm.getDefaultInstance().use {
        Single.fromObservable(Observable.fromArray(it.copyFromRealm(it.where(Favourite::class.java)
                .findAll().toList())))
    }

    /**
     * Writes synchronously on the calling thread inside its own transaction.
     */
    fun updateFavourite(favourite: Favourite) = Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(favourite) } }

    private fun needsSyncAppliances(context: Context) = needsSync(context, "sync_appliances")

    private fun updateSyncAppliances(context: Context) = updateSync(context, "sync_appliances")

    private fun needsSyncBatteries(context: Context) = needsSync(context, "sync_batteries")

    private fun updateSyncBatteries(context: Context) = updateSync(context, "sync_batteries")

    private fun needsSyncSubbrands(context: Context) = needsSync(context, "sync_subbrands")

    private fun updateSyncSubbrands(context: Context) = updateSync(context, "sync_subbrands")

    /**
     * A missing key reads as 0, so the first call always syncs. Example: a sync one hour ago gives
     * 3,600,000 < 86,400,000, so the cache is used.
     */
    private fun needsSync(context: Context, key: String): Boolean {
        val sharedPreferences = context.getSharedPreferences("sync", Context.MODE_PRIVATE)
        val lastSync = sharedPreferences.getLong(key, 0)
        return System.currentTimeMillis() - lastSync > aDay()
    }

    /**
     * apply() commits the preference change asynchronously.
     */
    private fun updateSync(context: Context, key: String) = context.getSharedPreferences("sync", Context.MODE_PRIVATE)
            .edit().putLong(key, System.currentTimeMillis()).apply()

    private fun aDay() = 86_400_000L // 1 day in millis
}
