/*
 * RxJava error handler that shows a long toast: a busy-system hint when the network is available,
 * otherwise a no-internet hint. The throwable itself is not inspected, so every error gets one of
 * these two messages.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import android.widget.Toast
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import io.reactivex.functions.Consumer

internal object PushAtosErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        ViewUtils.showFujiToast(
            if (NetworkUtils.isNetworkAvailable) R.string.shp_error_hint_system_is_busy else R.string.shp_error_hint_no_internet,
            Toast.LENGTH_LONG
        )
    }
}
