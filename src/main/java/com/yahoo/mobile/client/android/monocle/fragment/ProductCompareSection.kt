/*
 * Holds the heading text shown for one section of the comparison table.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareSection(val sectionTitle: String)
