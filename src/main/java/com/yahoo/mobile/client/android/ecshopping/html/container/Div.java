/*
 * A div container whose constructor sets the tag and can seed attr with a class attribute; id
 * appends an id attribute and returns this, so calls can be chained.
 */
package com.yahoo.mobile.client.android.ecshopping.html.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlContainer;

/**
 * <div></div>
 */
public class Div extends HtmlContainer {

    public Div() {
        super();
        tag = "div";
    }

    public Div(@NonNull String className) {
        this();
        this.attr = "class=\"" + className + "\"";
    }

    public Div id(String id) {
        // A space separator is added only when attr already holds text, e.g. new Div("a").id("b")
        // yields class="a" id="b".
        if (!TextUtils.isEmpty(attr)) {
            attr += " ";
        }
        attr += "id=\"" + id + "\"";
        return this;
    }

}
