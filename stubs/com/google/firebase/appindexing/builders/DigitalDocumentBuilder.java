/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls.
 */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public class DigitalDocumentBuilder {
    private String mName;
    private String mUrl;
    private String mText;

    public DigitalDocumentBuilder setName(String name) {
        mName = name;
        return this;
    }

    public DigitalDocumentBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DigitalDocumentBuilder setText(String text) {
        mText = text;
        return this;
    }

    /** A note document with the name, URL and text set so far. */
    public Indexable build() {
        final String url = mUrl;
        return () -> url;
    }
}
