/*
 * Holds an ordered list of child elements and renders them as one HTML element: the opening tag
 * with optional attribute text, each child's toString in insertion order, then the closing tag.
 * The accept overloads append children and return the container so calls can be chained, and
 * nested containers render their own children recursively.
 */
package com.yahoo.mobile.client.android.ecshopping.html;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class HtmlContainer extends HtmlElement {

    private ArrayList<HtmlElement> contents = new ArrayList<>();

    public HtmlElement accept(@NonNull HtmlElement element) {
        this.contents.add(element);
        return this;
    }

    public HtmlElement accept(@NonNull HtmlElement... elements) {
        this.contents.addAll(Arrays.asList(elements));
        return this;
    }

    public HtmlElement accept(@NonNull Collection<HtmlElement> elements) {
        this.contents.addAll(elements);
        return this;
    }

    public boolean isEmpty() {
        return contents.isEmpty();
    }

    @Override
    public String toString() {
        // A space is added only when attr is non-empty, so tag "div" with empty attr gives
        // "<div>", and with attr class="x" gives "<div class="x">".
        final StringBuilder builder = new StringBuilder("<").append(tag)
                .append(TextUtils.isEmpty(attr) ? "" : (" " + attr))
                .append(">");

        for (HtmlElement element : contents) {
            builder.append(element.toString());
        }

        return builder.append("</" + tag + ">").toString();
    }
}
