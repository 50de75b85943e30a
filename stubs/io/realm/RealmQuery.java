/* Stand-in for Realm's query (io.realm), see Realm.java: only findAll, which the app calls. */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public List<E> findAll() {
        return realm.findAll(clazz);
    }
}
