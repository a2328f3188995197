/*
 * Holds one taxonomy entry's level and id, each a nullable string.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherTaxonomy(
    val level: String? = null,
    val id: String? = null
)
