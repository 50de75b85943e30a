/*
 * Stand-in for the Realm object store (io.realm): Realm's core is an Android-only native library, so this keeps the
 * objects as JSON in one file at getPath() under the app's files folder. Only the members that the app calls.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private JsonObject transactionStore;

    private Realm(RealmConfiguration configuration) {
        // Each instance only holds the file path, so getDefaultInstance builds a new object on
        // every call rather than reusing one per thread as Realm does.
        file = new File(filesDir, configuration.fileName);
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the store; one saved under an older schema version is migrated first, a new one takes the configured version. */
    public static Realm getDefaultInstance() {
        if (filesDir == null) throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        RealmConfiguration configuration = defaultConfiguration;
        Realm realm = new Realm(configuration);
        synchronized (LOCK) {
            JsonObject store = realm.read();
            // A store whose saved version is above the configured one opens here unchanged, where
            // Realm throws instead of opening it.
            long version = store.has("version") ? store.get("version").getAsLong() : configuration.schemaVersion;
            if (version < configuration.schemaVersion) {
                // Realm throws RealmMigrationNeededException when no migration is set, while this
                // throws IllegalStateException.
                if (configuration.migration == null)
                    throw new IllegalStateException("Migration is required from v" + version + " to v" + configuration.schemaVersion);
                configuration.migration.migrate(new DynamicRealm(store), version, configuration.schemaVersion);
            }
            if (version < configuration.schemaVersion || !realm.file.exists()) {
                store.addProperty("version", configuration.schemaVersion);
                realm.write(store);
            }
        }
        return realm;
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * Does nothing, unlike Realm, whose close releases the instance and makes later calls on it
     * throw.
     */
    @Override
    public void close() {
    }

    /** Runs the transaction on the stored objects and saves them only if it ends without an exception. */
    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            transactionStore = read();
            try {
                transaction.execute(this);
                write(transactionStore);
            } finally {
                transactionStore = null;
            }
        }
    }

    /** Adds the object, or replaces the stored one with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        if (transactionStore == null) throw new IllegalStateException("Not inside a transaction.");
        JsonArray objects = classObjects(transactionStore, object.getClass().getSimpleName());
        JsonObject json = GSON.toJsonTree(object).getAsJsonObject();
        String key = primaryKey(object.getClass());
        for (int i = 0; key != null && i < objects.size(); i++) {
            if (objects.get(i).getAsJsonObject().get(key).equals(json.get(key))) {
                objects.set(i, json);
                return;
            }
        }
        objects.add(json);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) insertOrUpdate(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Objects read from this store are never tied to it (each read parses the file anew), so a list of them is enough. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(object);
        return copies;
    }

    <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        // Realm's findAll gives live results that follow later writes, while this list is read
        // once and does not change.
        List<E> found = new ArrayList<>();
        synchronized (LOCK) {
            JsonObject store = transactionStore != null ? transactionStore : read();
            for (JsonElement json : classObjects(store, clazz.getSimpleName())) found.add(GSON.fromJson(json, clazz));
        }
        return found;
    }

    private static JsonArray classObjects(JsonObject store, String className) {
        JsonObject classes = store.getAsJsonObject("classes");
        if (!classes.has(className)) classes.add(className, new JsonArray());
        return classes.getAsJsonArray(className);
    }

    private static String primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field.getName();
        }
        return null;
    }

    private JsonObject read() {
        try {
            if (file.exists())
                return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        JsonObject store = new JsonObject();
        store.add("classes", new JsonObject());
        return store;
    }

    private void write(JsonObject store) {
        try {
            Files.write(file.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
