/*
 * An iframe element whose constructor builds attr from width, height and src plus any extra
 * attribute text, and whose toString wraps that in an empty iframe open and close pair.
 */
package com.yahoo.mobile.client.android.ecshopping.html.tag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.html.HtmlElement;

/**
 * <iframe></iframe>
 */
public class IFrame extends HtmlElement {

    public IFrame(@NonNull String width, @NonNull String height, @NonNull String src, @Nullable String attrs) {
        super();
        tag = "iframe";
        // Null extra attributes become an empty string, e.g. ("100", "50", "u", null) gives
        // width="100" height="50" src="u" with a trailing space.
        attr = "width=\"" + width + "\" " + "height=\"" + height  + "\" " + "src=\"" + src + "\" " + (attrs == null ? "" : attrs);
    }

    @Override
    public String toString() {
        return "<" + tag + " " +
                attr +
                "></" + tag + ">";
    }

}
