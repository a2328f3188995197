/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls.
 */
package com.google.firebase.appindexing.builders;

public final class Indexables {
    private Indexables() {
    }

    public static DigitalDocumentBuilder noteDigitalDocumentBuilder() {
        return new DigitalDocumentBuilder();
    }
}
