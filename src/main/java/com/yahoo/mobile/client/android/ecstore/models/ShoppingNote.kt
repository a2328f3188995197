/*
 * Holds a shopping note whose raw desc the description getter turns into display text once and
 * then caches.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.utils.StringUtils

data class ShoppingNote(@JvmField val noteId: Int = 0,
                        @JvmField val title: String? = null,
                        @JvmField val desc: String? = null) {

    /**
     * Declared in the class body, so this field is not part of the data class equals, hashCode or
     * copy. A null value means the text has not been built yet.
     */
    private var htmlDescription: String? = null

    val description: String?
        get() {
            // When desc is null, nothing is cached and every call returns null.
            if (htmlDescription == null && desc != null) {
                // For example, "A &amp; B\r\nC" becomes "A & B<br />C" before it is converted from
                // HTML.
                htmlDescription = desc.replace("&amp;", "&")
                        ?.replace("\r\n", "<br />")
                htmlDescription = StringUtils.fromHtml(htmlDescription).toString()
            }
            return htmlDescription
        }
}
