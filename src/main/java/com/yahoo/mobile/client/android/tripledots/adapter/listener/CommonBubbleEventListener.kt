/*
 * Joins BubbleLazyRequestListener and BubbleActionListener, so every listener type shown here
 * inherits both.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface CommonBubbleEventListener : BubbleLazyRequestListener, BubbleActionListener
