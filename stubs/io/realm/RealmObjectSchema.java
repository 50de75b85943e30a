/* Stand-in for Realm's class schema (io.realm), see Realm.java. */
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

public class RealmObjectSchema {
    private final JsonArray objects;

    RealmObjectSchema(JsonArray objects) {
        this.objects = objects;
    }

    /** Gives every stored object of the class the new field, with the type's default value. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        JsonElement value = fieldType == boolean.class ? new JsonPrimitive(false)
                : fieldType.isPrimitive() ? new JsonPrimitive(0) : JsonNull.INSTANCE;
        for (JsonElement object : objects) object.getAsJsonObject().add(fieldName, value);
        return this;
    }
}
