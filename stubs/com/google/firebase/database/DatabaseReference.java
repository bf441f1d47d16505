// Stand-in for Firebase Realtime Database: a path in the local JSON tree; setValue writes the value there and completes at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Map;

/**
 * A reference here is only a slash path, with empty segments dropped, into the database's single
 * JSON tree. setValue reads the whole tree, changes one node and writes it all back. No key is
 * checked for the characters the SDK refuses.
 */
public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                if (out.length() > 0) {
                    out.append('/');
                }
                out.append(part);
            }
        }
        return out.toString();
    }

    public String getKey() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    public DatabaseReference child(String pathString) {
        String childPath = normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** A new child with a time-ordered unique key, like the real push ids. */
    public DatabaseReference push() {
        return child(newPushId());
    }

    /** Kept for the API: everything is local already. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Writes the value (null removes the node) into the local file; the task is already complete. */
    public Task<Void> setValue(Object value) {
        try {
            JSONObject tree = database.readTree();
            if (path.isEmpty()) {
                Object json = toJson(value);
                // A root value that is not a map leaves an empty tree, while the SDK would store
                // that value as the root.
                tree = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
            } else {
                String[] parts = path.split("/");
                JSONObject node = tree;
                for (int i = 0; i < parts.length - 1; i++) {
                    JSONObject next = node.optJSONObject(parts[i]);
                    if (next == null) {
                        next = new JSONObject();
                        node.put(parts[i], next);
                    }
                    node = next;
                }
                String last = parts[parts.length - 1];
                if (value == null) {
                    node.remove(last);
                } else {
                    node.put(last, toJson(value));
                }
            }
            database.writeTree(tree);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Maps, collections, arrays, strings, numbers and booleans keep their shape; other objects are stored as their text. */
    private static Object toJson(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // The SDK maps other objects through their getters and public fields, but this stores only
        // their toString text.
        return String.valueOf(value);
    }

    private static synchronized String newPushId() {
        long now = System.currentTimeMillis();
        // When two ids fall in one millisecond, this moves the time part forward by one, while the
        // SDK keeps the time and increments the random part.
        if (now <= lastPushTime) {
            now = lastPushTime + 1;
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 8; i < 20; i++) {
            id[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
        }
        return new String(id);
    }

    @Override
    public String toString() {
        return "local:/" + path;
    }
}
