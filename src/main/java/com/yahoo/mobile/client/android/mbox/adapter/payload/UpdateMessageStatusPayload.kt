package com.yahoo.mobile.client.android.mbox.adapter.payload

/**
 * The payload of a row change that only updates the message's status.
 */
object UpdateMessageStatusPayload
