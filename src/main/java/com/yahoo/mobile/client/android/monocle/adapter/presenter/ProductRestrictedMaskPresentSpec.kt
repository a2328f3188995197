/*
 * Holds the one flag that decides whether the restricted mask shows.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductRestrictedMaskPresentSpec(
    val showRestrictedMask: Boolean = false
)
