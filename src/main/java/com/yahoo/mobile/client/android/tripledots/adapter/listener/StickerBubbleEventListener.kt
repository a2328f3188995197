/*
 * Names the Sticker bubble listener type; it adds nothing to CommonBubbleEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface StickerBubbleEventListener : CommonBubbleEventListener
