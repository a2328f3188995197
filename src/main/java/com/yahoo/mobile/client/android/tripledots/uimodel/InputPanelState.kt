/*
 * Groups the mutable state of a chat input panel: channel data, configs, listener, sticker suites,
 * keyboard status, typed text, search position, reply preview and visibility.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelLifecycleEventListener
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

/**
 * Every property is a var with a default, so an empty instance can be created and filled in
 * piecemeal; a fresh one has searchPosition and totalSearchResultSize at 0 and isVisible true.
 */
internal class InputPanelState(
    var channelId: String? = null,
    var customConfig: TDSInputPanelConfig? = null,
    var channelType: TDSChannelType? = null,
    var channel: TDSChannel? = null,
    var listener: InputPanelLifecycleEventListener? = null,
    var stickerSuites: List<StickerSet.StickerSuites>? = null,
    var keyboardStatus: KeyboardPanel.Status? = null,
    var inputText: String? = null,
    var searchPosition: Int = 0,
    var totalSearchResultSize: Int = 0,
    var replyMessagePreview: ReplyMessageViewUiSpec? = null,
    var permanentMenuConfig: TDSPermanentMenuConfig? = null,
    var isVisible: Boolean = true
)
