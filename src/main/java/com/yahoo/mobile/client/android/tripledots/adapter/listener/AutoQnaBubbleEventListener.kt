/*
 * Names the AutoQna bubble listener type; it declares nothing beyond TextBubbleEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface AutoQnaBubbleEventListener : TextBubbleEventListener
