/*
 * Turns a thrown error into feedback on one screen: a toast, a connection snackbar or nothing,
 * followed by telemetry and a log entry. onError needs the fragment to still exist and ignores
 * coroutine cancellation. It goes on only when the view counts as shown, no connection snackbar is
 * shown or queued, and the custom handler declines the error. It then picks a message from the
 * first error object, or falls back to a default text with a track code. Every path returns true,
 * so the error always counts as consumed.
 */
package com.yahoo.mobile.client.android.tripledots.listener

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelPagerFragment
import com.yahoo.mobile.client.android.tripledots.fragment.PendingBubbleListFragment
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.isViewFullyVisible
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * The presenters and the fragment are held through weak references, so this handler never keeps
 * them alive; once they are cleared, the steps that need them are skipped.
 */
internal class DefaultErrorHandler(
    private val toastPresenterRef: WeakReference<TDSToastPresenter>,
    private val customErrorHandler: TDSErrorHandler,
    private val connectionSnackbarPresenterRef: WeakReference<ConnectionSnackbarPresenter>,
    private val telemetryTracker: TelemetryTracker,
    private val fragmentRef: WeakReference<Fragment>
) : TDSErrorHandler {

    companion object {
        private val TAG = DefaultErrorHandler::class.java.simpleName
    }

    private val toastPresenter: TDSToastPresenter?
        get() = toastPresenterRef.get()


    /**
     * In release builds any message holding the default error code is dropped, such as the
     * fallback text with the default code appended; a message taken from an error object still
     * shows. Nothing shows if the presenter has been collected.
     */
    private fun showToast(type: TDSToastType, message: String) {
        if (TDSEnvironment.isRelease() && message.contains(TDSErrorCode.TDS_DEFAULT_ERROR.code)) {
            // never display unhandled errors in production
            return
        }
        toastPresenter?.showToast(type, message)
    }

    override fun onError(error: Throwable): Boolean {
        // default error handling
        val fragment = fragmentRef.get() ?: return true
        val snackbarPresenter = connectionSnackbarPresenterRef.get()
        // These two fragment types count as shown even when the visibility check on their view
        // fails.
        val viewShown = fragment.view.isViewFullyVisible()
                || (fragment is ChannelPagerFragment)
                || (fragment is PendingBubbleListFragment)

        if (error is CancellationException) {
            // if job is cancel, directly return
            return true
        }

        // The custom handler is asked only after the first two checks pass; if it returns true,
        // default feedback and telemetry are both skipped.
        if (viewShown && !(snackbarPresenter?.isSnackbarShownOrQueued() == true) && !customErrorHandler.onError(error)) {
            val firstErrorObj = error.getFirstError()
            val requestExceptionType = (error as? TDSRequestException)?.type

            // For a request exception of some type, this gives the default text with that type's
            // track code in brackets; for any other error it uses the default code, which
            // showToast hides in release builds.
            var messageToShow = (string(R.string.tds_error_message_default))
                .plus(" (${requestExceptionType?.trackCode ?: TDSErrorCode.TDS_DEFAULT_ERROR.code})")


            // The error code's message is preferred, then the error's own message, then the
            // fallback text.
            if (firstErrorObj?.errorCode != null) {
                // TDS error code and message
                messageToShow = if (!(firstErrorObj.errorCode?.message.isNullOrBlank())) {
                    firstErrorObj.errorCode?.message!!
                } else if (!(firstErrorObj.message.isNullOrBlank())) {
                    firstErrorObj.message!!
                } else {
                    messageToShow
                }
                showToast(TDSToastType.ERROR, messageToShow)
                // Returning here skips the telemetry and stack-trace logging below.
                return true
            } else if (requestExceptionType == TDSRequestException.Type.NetworkUnavailable || requestExceptionType == TDSRequestException.Type.Cancellation) {
                // do nothing
            } else {
                // other network exception
                if (requestExceptionType == TDSRequestException.Type.ServiceUnavailable || requestExceptionType == TDSRequestException.Type.Unknown) {
                    // ServiceUnavailable and Unknown get the connection snackbar rather than a
                    // toast.
                    TDSLog.e(TAG, "show connection snackbar since error: $firstErrorObj")
                    snackbarPresenter?.show(fragment.view)
                } else {
                    // Any other request type, or a non-request error, gets the fallback toast.
                    showToast(TDSToastType.ERROR, messageToShow)
                }
            }

            // and log events to Telemetry
            telemetryTracker.logEvent(error)
            // This is also reached for NetworkUnavailable and Cancellation, which show nothing but
            // are still logged.
            TDSLog.e(TAG, error.getStackTraceString())
        }

        return true
    }

}
