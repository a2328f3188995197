package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter

/**
 * The store's chat errors: a rejected cookie refreshes the account's cookies (which hands the chat
 * SDK the new ones); any other error is left to the SDK's own handling.
 */
class TDSErrorHandlerFactoryImpl : TDSErrorHandlerFactory {
    override fun create(toastPresenter: TDSToastPresenter): TDSErrorHandler = object : TDSErrorHandler {
        override fun onError(error: Throwable): Boolean {
            if (error is TDSCookieInvalidRequestException) {
                ECAccountUtils.refreshCookies()
                return true
            }
            return false
        }
    }
}
