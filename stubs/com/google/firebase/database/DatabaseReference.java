// Stand-in for the Firebase Realtime Database SDK: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> segments = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        segments.add("");
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + name);
    }

    /** Stores the object's JSON tree at this node, replacing what was there; null removes it. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.data;
            for (String segment : segments.subList(0, segments.size() - 1)) {
                JsonElement next = node.get(segment);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(segment, next);
                }
                node = next.getAsJsonObject();
            }
            String last = segments.get(segments.size() - 1);
            if (value == null) node.remove(last);
            else node.add(last, new Gson().toJsonTree(value));
        }
    }

    /** Calls the listener once, on the main thread, with what the node holds then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.data;
            for (String segment : segments) {
                if (node == null || !node.isJsonObject()) return null;
                node = node.getAsJsonObject().get(segment);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}
