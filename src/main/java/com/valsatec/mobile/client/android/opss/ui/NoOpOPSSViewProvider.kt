/*
 * Implements OPSSView with every lifecycle, player and data call doing nothing, so callers can use
 * the interface while no overlay is ever shown.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.mobile.client.android.opss.OPSSInfoType

internal class NoOpOPSSViewProvider : OPSSView {

    /**
     * Nothing here assigns this flag, so isVisible always reports false.
     */
    private var _visible = false

    override val isVisible: Boolean
        get() = _visible

    override fun enable(context: Context) {
    }

    override fun onHide() {
    }

    override fun onShow() {
    }

    override fun onRelease() {
    }

    override fun setStaticText(type: OPSSInfoType, information: Map<String, Any>) {
    }

    override fun onInitialValues(
        currentBitrate: Long,
        indicatedBitrate: Long,
        bufferDuration: Long,
        mediaItem: MediaItem<*, *, *, *, *, *>
    ) {
    }

    override fun attachToVDMSPlayer(player: VDMSPlayer) {
    }

    override fun detachFromVDMSPlayer(player: VDMSPlayer) {
    }
}
