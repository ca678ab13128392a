// Stand-in for the Firebase Realtime Database SDK, which no registry here serves: one in-memory
// database per process, a tree of JSON nodes addressed by path segments.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    /** The root node is held under the empty name, so that it too can be set or removed. */
    final JsonObject data = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
