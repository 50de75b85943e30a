/*
 * Declares the Retrofit endpoints for the three catalogue lists, each requested as one page of 100
 * entries, and builds the client that calls them. Factory.create assembles a fresh OkHttp client,
 * Gson instance and Retrofit instance on every call. Callers that create a service per request
 * therefore repeat this setup each time.
 */
package com.zennolor.jp.battery.retrofit

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.zennolor.jp.battery.constants.RequestTimeout
import com.zennolor.jp.battery.flow.adapters.RealmIntListTypeAdapter
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.RealmInt
import com.zennolor.jp.battery.model.Subbrand
import io.reactivex.Single
import io.realm.RealmList
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.util.concurrent.TimeUnit

interface BatteryAppService {

    @GET("appliances/?per_page=100")
    fun getAppliances(): Single<List<Appliance>>

    @GET("batteries/?per_page=100")
    fun getBatteries(): Single<List<Battery>>

    @GET("subbrands/?per_page=100")
    fun getSubbrands(): Single<List<Subbrand>>

    class Factory {
        fun create(): BatteryAppService {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs the full request and response bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val client: OkHttpClient = OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(RequestTimeout.DEFAULT_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                    .build()

            val gson = GsonBuilder()
                    .registerTypeAdapter(object : TypeToken<RealmList<RealmInt>>() {}.type, RealmIntListTypeAdapter)
                    .create()
            val retrofitObject = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(System.getProperty("battery.api.url", "http://203.0.113.10/wp-json/wp/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
            return retrofitObject.create(BatteryAppService::class.java)
        }
    }
}
