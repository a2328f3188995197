package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.tripledots.listener.DefaultToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

/**
 * The store's chat toasts: the chat SDK's plain toast.
 */
class TDSToastPresenterFactoryImpl : TDSToastPresenterFactory by DefaultToastPresenterFactory()
