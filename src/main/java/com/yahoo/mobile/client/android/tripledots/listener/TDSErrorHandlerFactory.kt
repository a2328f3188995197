package com.yahoo.mobile.client.android.tripledots.listener

/**
 * A factory that creates a [TDSErrorHandler] based on the current UI environment.
 */
interface TDSErrorHandlerFactory {
    fun create(toastPresenter: TDSToastPresenter): TDSErrorHandler
}
