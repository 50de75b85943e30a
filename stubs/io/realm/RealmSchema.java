/* Stand-in for Realm's schema (io.realm), see Realm.java: names the classes that the store holds. */
package io.realm;

import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject classes;

    RealmSchema(JsonObject classes) {
        this.classes = classes;
    }

    /** The schema of a stored class, or null when the store holds no such class. */
    public RealmObjectSchema get(String className) {
        return classes.has(className) ? new RealmObjectSchema(classes.getAsJsonArray(className)) : null;
    }
}
