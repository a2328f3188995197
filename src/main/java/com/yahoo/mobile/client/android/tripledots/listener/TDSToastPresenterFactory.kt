package com.yahoo.mobile.client.android.tripledots.listener

import android.view.ViewGroup

/**
 * Creates the [TDSToastPresenter] of a screen whose root is [parent].
 */
interface TDSToastPresenterFactory {
    fun create(parent: ViewGroup): TDSToastPresenter
}
