/* Stand-in for Realm's DynamicRealm (io.realm), see Realm.java: the stored objects as a migration sees them. */
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealm {
    private final JsonObject store;

    DynamicRealm(JsonObject store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store.getAsJsonObject("classes"));
    }
}
