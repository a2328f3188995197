package com.yahoo.mobile.client.android.tripledots

/**
 * The buttons whose clicks the app may intercept through onInterceptButtonClicked.
 */
enum class TDSInterceptableButton {
    BroadcastHostChannelPrimaryButton,
    BroadcastHostChannelSecondaryButton,
    BroadcastHostChannelSubmitMessageButton,
    BroadcastHostChannelEmptyViewActionButton
}
