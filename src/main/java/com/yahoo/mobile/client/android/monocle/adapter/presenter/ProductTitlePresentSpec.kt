package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Immutable data holder to compose presentation
 * Used by ProductTitlePresenter
 */
data class ProductTitlePresentSpec(val name: String?)
