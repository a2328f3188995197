/*
 * Exposes BroadcastSubscribe::broadcast as a reusable function value that reads that property.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribe

internal val broadcastSubscribeState = BroadcastSubscribe::broadcast
