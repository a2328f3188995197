/*
 * An img element that keeps its source apart from attr; className appends a class attribute and
 * returns this, and toString writes a single img tag with no closing tag.
 */
package com.yahoo.mobile.client.android.ecshopping.html.tag;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlElement;

/**
 * <img></img>
 */
public class Image extends HtmlElement {
    private String src;

    public Image(@NonNull String src) {
        super();
        tag = "img";
        this.src = src;
    }

    public Image className(String className) {
        if (!TextUtils.isEmpty(attr)) {
            attr += " ";
        }
        attr += "class=\"" + className + "\"";
        return this;
    }

    @Override
    public String toString() {
        // attr comes before src and gets a leading space only when non-empty, e.g. new
        // Image("a.png").className("x") gives <img class="x" src="a.png">.
        return "<" + tag +
                (TextUtils.isEmpty(attr) ? "" : (" " + attr)) +
                " src=\"" + src + "\">";
    }
}
