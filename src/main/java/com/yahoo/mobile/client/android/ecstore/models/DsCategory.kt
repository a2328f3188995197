/*
 * Holds one category's title, image URL, link and two category ids; hasLink is true only for a
 * non-null, non-empty link.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

/**
 * Represents a 'category' object.
 */
data class DsCategory(
        @JvmField val title: String? = null,
        @JvmField val imgUrl: String? = null,
        @JvmField val link: String? = null,
        @JvmField val catL1Id: String? = null,
        @JvmField val catL2Id: String? = null) {

    fun hasLink(): Boolean = link != null && link.isNotEmpty()
}
