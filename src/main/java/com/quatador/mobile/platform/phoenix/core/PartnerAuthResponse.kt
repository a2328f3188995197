package com.quatador.mobile.platform.phoenix.core

import org.json.JSONObject

/**
 * Partner Auth response class for parsing
 * a jwt string to a response object.
 * @hide
 */
class PartnerAuthResponse(val jwt: String) {

    companion object {
        const val AUTHCODE_KEY = "authCode"
        const val STATE_KEY = "state"
    }

    val authCode: String?
    val authCodeState: String?

    init {
        // optString yields "" for an absent key. Both fields are null only when the payload could
        // not be decoded.
        val decodedJWT: JSONObject? = try {
            Utils.JwtUtils.parsePayload(jwt)
        } catch (ex: Exception) {
            null
        }
        authCode = decodedJWT?.optString(AUTHCODE_KEY)
        authCodeState = decodedJWT?.optString(STATE_KEY)
    }
}
