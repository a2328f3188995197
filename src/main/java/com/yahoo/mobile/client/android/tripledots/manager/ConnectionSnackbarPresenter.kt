/*
 * Shows an indefinite connection-warning snackbar on request and dismisses it when the core
 * service reports CONNECTED. At construction the presenter attaches a lifecycle observer. On
 * create, that observer registers a core listener with the service. On destroy, it unregisters the
 * listener, clears the context, config listener and snackbar, and removes itself. The snackbar's
 * action asks the core service to reconnect and forwards the click and shown events to the config
 * listener. Because show() needs a non-null context, calls after destroy do nothing.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.utils.isViewFullyVisible
import java.lang.ref.WeakReference

class ConnectionSnackbarPresenter(
    var context: Context?,
    val lifecycle: Lifecycle,
    val coreService: CoreService,
    val config: ConnectionSnackbarConfig,
    val viewRef: WeakReference<View>
) {

    companion object {
        const val TAG = "ConnectionSnackbarPresenter"
    }

    /**
     * The last snackbar created, used both to avoid stacking a second one and to dismiss it on
     * reconnect.
     */
    private var snackbar: Snackbar? = null

    private val onLifecycleEvent = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            coreService.registerCoreListener(imCoreListener)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            coreService.unregisterCoreListener(imCoreListener)
            config.listener = null
            context = null
            snackbar = null
            lifecycle.removeObserver(this)
        }
    }

    /**
     * Only a change to CONNECTED has an effect; errors and other statuses are just logged.
     */
    private val imCoreListener = object : TDSCoreListener {
        override fun onConnectionError(error: Throwable) {
            TDSLog.i(TAG, "onConnectionError: $error")
        }

        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            TDSLog.i(TAG, "onConnectionStatusChanged: $status")
            when (status) {
                TDSConnectionStatus.CONNECTED -> {
                    snackbar?.dismiss()
                }
                else -> {}
            }
        }

        override fun onTotalUnreadCountReceived(count: Int) {
            // Not interested
        }

        override fun onTotalUnreadCountReceived(
            totalUnread: Int,
            unreadMap: Map<TDSChannelType, Int>?
        ) {
            // Not interested
        }
    }

    /**
     * This block must stay after both property declarations, because addObserver can dispatch
     * ON_CREATE right away when the lifecycle is already created, and that handler uses
     * imCoreListener.
     */
    init {
        lifecycle.addObserver(onLifecycleEvent)
    }

    /**
     * Returns false when no snackbar has been created yet or after destroy has cleared it.
     */
    fun isSnackbarShownOrQueued() = snackbar?.isShownOrQueued ?: false

    fun show(view: View?) {
        if (view.isViewFullyVisible()) {
            // Only show connection snackbar when parent view is fully visible
            if (!isSnackbarShownOrQueued()) {
                context?.let { context ->
                    val properties = context.getStyledAttrs()
                    val bgColor = properties.getColor(R.attr.tdsBackgroundWarning)

                    val textColor = properties.getColor(R.attr.tdsTextOnDarkBg)

                    // The snackbar is anchored on config.parentView; the view passed to show() is
                    // only used for the visibility check.
                    snackbar = Snackbar.make(
                        config.parentView,
                        R.string.tds_connection_warning,
                        Snackbar.LENGTH_INDEFINITE
                    ).setBackgroundTint(bgColor)
                        .setTextColor(textColor)
                        .setActionTextColor(textColor)
                        .setAction(R.string.tds_action_reconnect) {
                            // The reconnect is requested before the listener hears of the click.
                            coreService.connect()
                            config.listener?.onActionClicked()
                        }.addCallback(object : Snackbar.Callback() {
                            override fun onShown(sb: Snackbar?) {
                                config.listener?.onShown()
                            }
                        })

                    snackbar?.show()
                }
            }
        }
    }
}
