/*
 * Names the Custom bubble listener type; it adds nothing to CommonBubbleEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface CustomBubbleEventListener : CommonBubbleEventListener
