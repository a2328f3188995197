/*
 * Holds header-title state; showSameSpecValues starts true and is mutable.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareHeaderTitle(var showSameSpecValues: Boolean = true)
