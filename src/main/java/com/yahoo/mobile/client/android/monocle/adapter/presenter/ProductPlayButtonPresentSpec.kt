/*
 * Two video flags, a play button and an on-image indicator, both off by default.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductPlayButtonPresentSpec (
        val showPlayButton: Boolean = false,
        val showOnImageIndicator: Boolean = false
)
