/* Stand-in for Realm's base class of stored objects (io.realm), see Realm.java. */
package io.realm;

public abstract class RealmObject {
}
