/*
 * A CSS rule element that renders as selector{style} rather than as a tag, e.g. ("p", "color:red")
 * gives p{color:red}; the tag field is set to "css" but toString does not use it.
 */
package com.yahoo.mobile.client.android.ecshopping.html.tag;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlElement;

public class CSS extends HtmlElement {
    private String selector;
    private String style;

    public CSS(@NonNull String selector, @NonNull String style) {
        super();
        tag = "css";
        this.selector = selector;
        this.style = style;
    }

    @Override
    public String toString() {
        return selector + "{" + style + "}";
    }
}
