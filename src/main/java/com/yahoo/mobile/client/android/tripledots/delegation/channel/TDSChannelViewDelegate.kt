package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.text.SpannableString
import android.view.View
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

/**
 * getTopBanner and getRandomProfilePickerBackground have no default and must be implemented; the
 * other two members default to null.
 */
interface TDSChannelViewDelegate {
    /**
     * get the top banner to be displayed above the messages.
     * If null is passed to callback, the banner won't be shown.
     */
    fun getTopBanner(callback: TDSCallback<TDSChannelTopBannerFactory?>)

    /**
     * get the background of the random profile picker, or null if there is none.
     */
    fun getRandomProfilePickerBackground(): View?

    /**
     * If a non-null value is returned, the content will be styled accordingly.
     */
    fun formatStyleableContent(content : TDSMessageContentText): SpannableString? {
        // Default null leaves the content unstyled.
        return null
    }

    /**
     * Return TDSCustomMessageViewDelegate if you want to show custom message view.
     * Otherwise return null.
     */
    fun getCustomMessageViewDelegate(): TDSCustomMessageViewDelegate? {
        // Default null means no custom message view is used.
        return null
    }
}
