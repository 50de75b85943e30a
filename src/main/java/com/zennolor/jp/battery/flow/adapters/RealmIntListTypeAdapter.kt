package com.zennolor.jp.battery.flow.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zennolor.jp.battery.model.RealmInt
import io.realm.RealmList
import java.lang.reflect.Type

/**
 * The API sends a battery's appliances as a plain array of ids; the store keeps each id as a RealmInt.
 */
object RealmIntListTypeAdapter : JsonDeserializer<RealmList<RealmInt>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RealmList<RealmInt> {
        val ids = RealmList<RealmInt>()
        json.asJsonArray.forEach { ids.add(RealmInt(it.asInt)) }
        return ids
    }
}
