/*
 * Names the AutoMsg bubble listener type; it declares nothing beyond TextBubbleEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface AutoMsgBubbleEventListener : TextBubbleEventListener
