/*
 * Builds a meta element by filling the inherited tag and attr fields, and renders it as a single
 * start tag. Names and values are inserted between double quotes as given, with no escaping.
 */
package com.yahoo.mobile.client.android.ecshopping.html.tag;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlElement;

import java.util.Map;

/**
 * <meta>: either name/content, or the given attributes in their order.
 */
public class Meta extends HtmlElement {

    public Meta(@NonNull String name, @NonNull String content) {
        super();
        tag = "meta";
        attr = "name=\"" + name + "\" content=\"" + content + "\"";
    }

    public Meta(@NonNull Map<String, String> attributes) {
        super();
        tag = "meta";
        StringBuilder builder = new StringBuilder();
        // Attributes appear in the map's iteration order, joined by single spaces; a map
        // {charset=utf-8} gives charset="utf-8".
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
        }
        attr = builder.toString();
    }

    @Override
    public String toString() {
        // No end tag, e.g. <meta name="viewport" content="width=device-width">.
        return "<" + tag + " " + attr + ">";
    }
}
