/*
 * Holds one category's level and id, each a nullable string defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherCategory(
    val level: String? = null,
    val id: String? = null
)
