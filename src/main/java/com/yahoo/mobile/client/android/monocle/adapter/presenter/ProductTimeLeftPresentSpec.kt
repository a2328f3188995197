package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Immutable data holder to compose presentation
 * Used by [ProductTimeLeftPresenter]
 */
data class ProductTimeLeftPresentSpec(
        val showTimeLeft: Boolean = false,
        val enableCountDown: Boolean = false,
        val remainTime: Long = 0
)
