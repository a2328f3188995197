package com.yahoo.mobile.client.android.monocle.filters

/**
 * Sealed, so every subclass must be declared in this module and package.
 */
sealed class FilterManager(
    val dialogInitializer: FilterDialogInitializer,
    val dialogPresenter: FilterDialogPresenter,
)

/**
 * Auction's filter dialog: its own initializer and presenter.
 */
class AuctionFilterManager : FilterManager(AuctionDialogInitializer, AuctionDialogPresenter)

/**
 * Sas's filter dialog: its own initializer and presenter.
 */
class SasFilterManager : FilterManager(SasDialogInitializer, SasDialogPresenter)

/**
 * Store's filter dialog: its own initializer with the default presenter.
 */
class StoreFilterManager : FilterManager(StoreDialogInitializer, DefaultFilterDialogPresenter())

/**
 * The filter dialog of the other properties: the default initializer and presenter.
 */
class YahooFilterManager : FilterManager(DefaultFilterDialogInitializer(), DefaultFilterDialogPresenter())
