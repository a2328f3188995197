/*
 * Names the Text bubble listener type; both the AutoMsg and AutoQna listeners extend it.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface TextBubbleEventListener : CommonBubbleEventListener
