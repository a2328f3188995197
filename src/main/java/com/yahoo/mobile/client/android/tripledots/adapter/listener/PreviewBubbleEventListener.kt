/*
 * Names the Preview bubble listener type; it adds nothing to CommonBubbleEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface PreviewBubbleEventListener : CommonBubbleEventListener
