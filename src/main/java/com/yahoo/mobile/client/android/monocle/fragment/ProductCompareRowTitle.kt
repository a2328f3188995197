/*
 * Holds a row title's text and a changeable selection flag, false by default.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareRowTitle(val rowTitle: String, var selected: Boolean = false)
