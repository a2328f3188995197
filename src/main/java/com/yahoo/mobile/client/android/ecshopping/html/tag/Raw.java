/*
 * An element that renders exactly the text it was given, unchanged and unescaped, letting callers
 * insert markup directly; its constructor sets no tag.
 */
package com.yahoo.mobile.client.android.ecshopping.html.tag;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlElement;

public class Raw extends HtmlElement {

    private String rawContent;

    public Raw(@NonNull String rawContent) {
        super();
        this.rawContent = rawContent;
    }

    @Override
    public String toString() {
        return rawContent;
    }

}
