/*
 * Optional settings for a channel header: styled status text, a tag view factory and a set of
 * actions, each null by default.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.text.SpannableString
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction

data class TDSChannelHeaderDelegateConfig(
    val supportingStatus: SpannableString? = null,
    val tagViewFactory: TDSChannelHeaderTagViewFactory? = null,
    val actionSet: Set<TDSChannelAction>? = null
)
