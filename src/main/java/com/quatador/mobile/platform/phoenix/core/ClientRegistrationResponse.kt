package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

/**
 * The sign-in server's answer to a dynamic client registration: the client id issued to this app
 * instance for its registered key.
 */
class ClientRegistrationResponse(
        @SerializedName("client_id") val clientId: String?,
        @SerializedName("client_id_issued_at") val clientIdIssuedAt: Long = 0
)
