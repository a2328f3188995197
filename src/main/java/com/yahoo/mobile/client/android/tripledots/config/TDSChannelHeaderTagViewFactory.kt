package com.yahoo.mobile.client.android.tripledots.config

import android.view.View

/**
 * Given by the app: makes the tag view that the channel header shows beside its title.
 */
interface TDSChannelHeaderTagViewFactory {
    fun createTagView(): View
}
