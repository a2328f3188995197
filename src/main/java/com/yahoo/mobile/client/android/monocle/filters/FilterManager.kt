package com.yahoo.mobile.client.android.monocle.filters

/**
 * Sealed, so every subclass must be declared in this module and package.
 */
sealed class FilterManager(
    val dialogInitializer: FilterDialogInitializer,
    val dialogPresenter: FilterDialogPresenter,
)
