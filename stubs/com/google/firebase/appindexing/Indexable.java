/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls.
 */
package com.google.firebase.appindexing;

/** Content that the app puts into the on-device index, known by its URL. */
public interface Indexable {
    String getUrl();
}
