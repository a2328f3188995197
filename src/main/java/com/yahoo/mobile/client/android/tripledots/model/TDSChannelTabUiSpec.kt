/*
 * Holds the UI settings for a channel tab as one mutable, parcelable set of options. Every
 * constructor property has a default, so callers set only what they change. kotlinx.parcelize
 * generates the Parcelable code from the constructor properties, so the spec can travel in a
 * Bundle or Intent. Two defaults are read from TDSEnvironment.configProvider when the instance is
 * constructed. They keep the provider's values from that moment and do not follow later provider
 * changes.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.config.TDSAdminNicknameStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import kotlinx.parcelize.Parcelize

/**
 * All properties are var, so a spec shared between components can be changed after creation. Each
 * constructor parameter must be a type that Parcelize can write for the generated code to compile.
 */
@Parcelize
class TDSChannelTabUiSpec(
    @StyleRes var forceThemeId: Int? = null,
    var inputPanelConfig: TDSInputPanelConfig = TDSInputPanelConfig.Builder().build(),
    var badWordTreatment: TDSBadWordTreatment = TDSBadWordTreatment.BLOCK,
    var regulationPosition: TDSChannelRegulationPosition = TDSChannelRegulationPosition.TOP,
    var enableAutoQna: Boolean = TDSEnvironment.configProvider.enableAutoQna,
    var enableAutoExitChannel: Boolean = false,
    var enableMetricsReports: Boolean = TDSEnvironment.configProvider.enableMetricsReports,
    var isInputPanelShownManually: Boolean = false,
    @StyleRes var windowsAnimationResId: Int? = R.style.Animation_TripleDots_Default_Push,
    var messageStartPosition: TDSMessageStartPosition? = TDSMessageStartPosition.LATEST,
    var defaultScrolledToMessageId: String? = null,
    var bubbleStyle: TDSBubbleStyle = TDSBubbleStyle(
        adminNicknameStyle = TDSAdminNicknameStyle(),
    ),
    var attachedMessageContent: TDSMessageContent? = null,
    var timestampDisplayMode: TDSTimestampDisplayMode = TDSTimestampDisplayMode.SESSION,
    var emojiList: List<TDSEmojiType> = TDSEmojiType.DEFAULT_EMOJI_LIST,

    var searchConfig: TDSSearchConfig? = null,
): Parcelable
