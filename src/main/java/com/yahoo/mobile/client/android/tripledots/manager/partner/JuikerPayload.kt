package com.yahoo.mobile.client.android.tripledots.manager.partner

/**
 * A message as the chat server carries it: the message's JSON text.
 */
class JuikerPayload(val jsonString: String)
