package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.exception.UserNotInChannelException
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import java.util.concurrent.CancellationException

/**
 * Callback method when the error occurs from the [ChannelViewModel]:
 *   1. Cancelled coroutine -> only logged.
 *   2. Banned or not a channel member -> show an empty view with the error message;
 *      when not a member, the channel tab is also removed from the parent pager.
 *   3. Kicked from the channel -> show an empty view with a rejoin link.
 *   4. Anything else -> forwarded to the parent pager.
 */
internal class ErrorOccurredHandler(private val fragment: ChannelFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Read up front so the banned and not-a-member branches can compare it; the cancellation
        // check still wins.
        val errorCode = throwable.getFirstErrorCode()

        when {
            // Order matters: cancellation is tested before the error codes, so a cancelled job
            // never shows an empty view.
            throwable is CancellationException -> {
                TDSLog.i(ChannelFragment.TAG, "the coroutine job is cancelled because viewmodle lifecycle ended")
            }
            errorCode == TDSErrorCode.IM_USER_STATUS_HAS_BANNED ||
                errorCode == TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER -> {
                // Only the not-a-member case removes the channel tab; a banned user keeps the tab
                // and sees the empty view.
                val errorMessage = if (errorCode == TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER) {
                    (fragment.parentFragment as? ChannelPagerFragment)?.removeChannelTab(fragment.channelId)
                    string(R.string.tds_channel_not_a_channel_member)
                } else {
                    string(R.string.tds_announcement_full)
                }
                fragment.displayEmptyView(TDSEmptyViewConfig(message = errorMessage))
            }
            // Errors that match none of these go to the parent pager and are dropped when the
            // parent isn't a ChannelPagerFragment.
            throwable is UserNotInChannelException -> {
                // The rejoin link reloads the channel data and hides the empty view.
                fragment.displayEmptyView(
                    TDSEmptyViewConfig(
                        message = string(R.string.tds_channel_kicked),
                        buttonText = string(R.string.tds_channel_rejoin),
                        buttonClickCallback = {
                            fragment.viewModel.refreshChannelData()
                            fragment.displayEmptyView(null)
                        }
                    )
                )
            }
            else -> {
                (fragment.parentFragment as? ChannelPagerFragment)?.notifyError(throwable)
            }
        }
    }
}
