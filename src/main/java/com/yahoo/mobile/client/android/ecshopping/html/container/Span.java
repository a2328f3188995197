/*
 * A span container whose constructor sets the tag and can seed attr with a class attribute; id
 * appends an id attribute and returns this for chaining.
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <span></span>
 */
public class Span extends HtmlContainer {

    public Span() {
        super();
        tag = "span";
    }

    public Span(@NonNull String className) {
        this();
        this.attr = "class=\"" + className + "\"";
    }

    public Span id(String id) {
        // A separator space is added only when attr is non-empty, e.g. new Span("x").id("y") gives
        // class="x" id="y", while new Span().id("y") gives just id="y".
        if (!TextUtils.isEmpty(attr)) {
            attr += " ";
        }
        attr += "id=\"" + id + "\"";
        return this;
    }

}
