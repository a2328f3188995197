/*
 * Picks and builds the panel that InputPanel shows, based on the channel type, whether the current
 * user owns the channel, and a stored preference. Broadcast owners get either a two-button panel
 * or a keyboard with broadcast functions. Broadcast viewers get a function grid, and every other
 * channel type gets a plain keyboard.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.view.View

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

internal class InputPanelInflater(
    private val config: TDSInputPanelConfig,
    private val channelType: TDSChannelType,
    private val channel: TDSChannel,
    private val listener: InputPanel.EventListener
) {

    fun inflate(context: Context): View {
        return with(config) {
            // Puts the user's nickname in front of the hint by making a copy, so the caller's
            // config is unchanged. With no member record the prefix is empty and the hint stays
            // the same.
            val configWithNicknameHint = if (showNicknameOnInputHint) {
                val nickname = channel.meInMembers?.nickname ?: ""
                copy(inputHint = nickname + inputHint)
            } else {
                config
            }
            when (channelType) {
                TDSChannelType.BROADCAST -> {
                    if(channel.isOwner()) {
                        if (PreferenceUtils.enableScheduleMessage) {
                            TwoButtonsPanel(context).apply {
                                setPrimaryButtonText(string(R.string.tds_btn_add_broadcast_messages))
                                // The pending-message count starts at zero, and this branch does
                                // not use the hint config at all.
                                setSecondaryButtonText(string(R.string.tds_btn_show_pending_messages, 0))
                                setEventListener(listener)
                            }
                        } else {
                            PanelFactory.createKeyboardPanel(
                                context,
                                configWithNicknameHint,
                                listener,
                                TDSInputPanelFunction.newBroadcastInstance())
                        }
                    } else {
                        // Non-owners get no keyboard, only the broadcast viewer functions, drawn
                        // at the smaller 24 dp icon size.
                        PanelFactory.createFunctionPanel(
                            context,
                            FunctionPanel.ICON_SIZE_24,
                            configWithNicknameHint.broadcastViewerFunctions,
                            listener
                        ).apply {
                            id = R.id.tds_function_panel_input_panel
                        }
                    }
                }
                else -> {
                    // No function list is passed here, unlike the broadcast owner case.
                    PanelFactory.createKeyboardPanel(
                        context,
                        configWithNicknameHint,
                        listener
                    )
                }
            }
        }

    }

}
