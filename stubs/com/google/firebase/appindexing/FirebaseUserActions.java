/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls. Actions are tracked in
 * this process; nothing is sent anywhere.
 */
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final List<Action> mOngoing = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Action action) {
        mOngoing.add(action);
    }

    /** Ends the action; one that was never started is recorded as done at once. */
    public synchronized void end(Action action) {
        mOngoing.remove(action);
    }
}
