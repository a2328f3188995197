/*
 * Decides which channel actions apply and whether a channel's more-options entry is shown.
 * getDefaultActionSet starts from VISIBILITY, NOTIFICATION and MARK and adds actions chosen by
 * channel type; for single channels, the configured provider also affects the choice.
 * isShowMoreOption looks at a possibly null channel, its type, the user's role and the action set.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.utils.exhaustive

fun TDSChannelType.getDefaultActionSet(): Set<TDSChannelAction> {
    val mutableActionSet = mutableSetOf(TDSChannelAction.VISIBILITY, TDSChannelAction.NOTIFICATION,
        TDSChannelAction.MARK)

    // Because this when is an expression, it needs a branch for every channel type. UNKNOWN adds
    // nothing, so it keeps just the three base actions. A SINGLE channel under TW_AUCTION ends
    // with six actions.
    val actionArray = when (this) {
        TDSChannelType.UNKNOWN -> {
            arrayOf()
        }
        TDSChannelType.SINGLE -> {
            when (TDSEnvironment.configProvider) {
                ConfigProvider.TW_AUCTION -> {
                    arrayOf(TDSChannelAction.SEARCH, TDSChannelAction.BLOCK, TDSChannelAction.ABOUT_ME)
                }
                ConfigProvider.TW_STORE -> {
                    arrayOf(TDSChannelAction.SEARCH, TDSChannelAction.BLOCK)
                }
                else -> {
                    arrayOf(TDSChannelAction.SEARCH)
                }
            }
        }
        TDSChannelType.GROUP -> {
            arrayOf(TDSChannelAction.EXIT_CHANNEL)
        }
        TDSChannelType.BROADCAST -> {
            arrayOf(TDSChannelAction.EXIT_CHANNEL)
        }
    }

    // Adding to a set drops repeated actions, and the order they were added is kept.
    mutableActionSet.addAll(actionArray)

    return mutableActionSet
}

/**
 * A null channel, or a type without its own branch, gives false.
 */
fun TDSChannel?.isShowMoreOption(channelActionSet: Set<TDSChannelAction>?): Boolean {
    val isEnabled = !channelActionSet.isNullOrEmpty()
    return when {
        // A single channel shows the option whenever there is at least one action.
        this?.type == TDSChannelType.SINGLE -> {
            isEnabled
        }
        this?.type == TDSChannelType.GROUP -> { // disable exit option if user is group owner or in anonymous mode
            when {
                // An empty or null action set returns false before ownership is checked.
                !isEnabled -> false
                this.isOwner() -> false
                this.isAnonymous -> false
                else -> true
            }
        }
        // Here the result depends only on ownership; channelActionSet is not consulted.
        this?.type == TDSChannelType.BROADCAST -> { // disable exit option if user is broadcast owner
            when {
                this.isOwner() -> false
                else -> true
            }
        }
        else -> false
    }.exhaustive
}
