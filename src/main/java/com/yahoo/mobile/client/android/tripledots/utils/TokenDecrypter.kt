package com.yahoo.mobile.client.android.tripledots.utils

import android.util.Base64
import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.model.Token

/**
 * Reads the chat token that the API hands out, a JSON web token: its header and payload are base64url JSON.
 * The token is kept as it is, for the chat server; a token that doesn't read gives null header and payload,
 * which Token.isValid refuses. [wssid] is the session the token was asked under.
 */
internal class TokenDecrypter(private val gson: Gson = Gson()) {

    fun decryptToken(wssid: String, token: String, partnerUserId: String?): Token {
        val parts = token.split(".")
        return Token(
            imUserId = partnerUserId,
            token = token,
            header = parts.getOrNull(0)?.let { decode(it, Token.Header::class.java) },
            payload = parts.getOrNull(1)?.let { decode(it, Token.Payload::class.java) }
        )
    }

    private fun <T> decode(part: String, type: Class<T>): T? = runCatching {
        val json = String(Base64.decode(part, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        gson.fromJson(json, type)
    }.getOrNull()
}
