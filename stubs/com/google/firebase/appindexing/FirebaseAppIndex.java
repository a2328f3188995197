/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls. The index is kept in this
 * process, by URL; nothing is sent anywhere.
 */
package com.google.firebase.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final Map<String, Indexable> mIndex = new LinkedHashMap<>();

    public static synchronized FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    /** Adds the indexables, or replaces the ones with the same URL. */
    public synchronized void update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            mIndex.put(indexable.getUrl(), indexable);
        }
    }
}
