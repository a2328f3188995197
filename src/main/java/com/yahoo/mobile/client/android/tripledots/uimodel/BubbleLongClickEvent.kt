package com.yahoo.mobile.client.android.tripledots.uimodel

import android.view.ViewGroup

/**
 * The bubble that was long-clicked last and its view, which the emoji animation starts from.
 */
internal class BubbleLongClickEvent(
    val bubble: MessageBubble,
    val messageBubbleView: ViewGroup
)
