/*
 * Produces signed JWT client assertions for token requests, using the DCR key pair from
 * KeyStoreUtils. The key pair is read during construction, so a missing pair makes construction
 * fail with IllegalArgumentException before any JWT is built. getClientAssertionJwt fills in the
 * claims and signs them, and getClientAssertionQueryParamsMap pairs a new JWT with its assertion
 * type as request parameters.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import io.jsonwebtoken.Jwts
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.PublicKey
import java.util.Date
import java.util.UUID
import org.json.JSONException

internal class ClientAssertion @Throws(IOException::class, GeneralSecurityException::class)
constructor(
    private val appContext: Context,
    private val clientId: String
) {

    @RequiresApi(Build.VERSION_CODES.M)
    private val keyPair: KeyPair = KeyStoreUtils.getDcrKeyPair(appContext) ?:
        throw IllegalArgumentException("KeyPair data cannot be retrieved")
    /**
     * Comes from a second key pair lookup, separate from the one that sets keyPair above.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    val publicKey: PublicKey = KeyStoreUtils.getDcrKeyPair(appContext)!!.public

    @RequiresApi(Build.VERSION_CODES.M)
    fun getClientAssertionJwt(authTokenUri: Uri): String {
        // Issuer and subject are both clientId, while app_client_id comes from AuthConfig.
        // Issued-at and not-before are the current time, so a JWT built at time t expires at t
        // plus 300000 ms. A random UUID as the ID keeps each assertion distinct.
        val jwtBuilder = Jwts.builder()
                .setAudience(authTokenUri.toString())
                .setHeaderParam("typ", "JWT")
                .setIssuer(clientId)
                .setSubject(clientId)
                .setIssuedAt(Date())
                .setNotBefore(Date())
                .setId(UUID.randomUUID().toString())
                .setExpiration(Date(System.currentTimeMillis() + JWT_EXPIRY_IN_MS))
                .claim(APP_CLIENT_ID_CLAIM, AuthConfig(appContext).clientId)

        // The app GUID claim is optional: it is added only when AppInstanceAccount yields a
        // non-empty GUID, and a JSONException while reading it just leaves the claim out.
        try {
            val appInstanceAccount = AppInstanceAccount(appContext)

            if (!appInstanceAccount.guid.isNullOrEmpty()) {
                jwtBuilder.claim(APP_GUID, appInstanceAccount.guid)
            }
        } catch (e: JSONException) {
            // no app GUID available; the claim is left out
        }

        return jwtBuilder
                .signWith(keyPair.private)
                .compact()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getClientAssertionQueryParamsMap(authTokenUri: Uri): HashMap<String, String> {
        // Each call builds a new JWT, with a new ID and new times.
        val clientAssertionJwt = getClientAssertionJwt(authTokenUri)

        return hashMapOf(
                CLIENT_ASSERTION_TYPE_KEY to CLIENT_ASSERTION_TYPE_VALUE,
                CLIENT_ASSERTION_KEY to clientAssertionJwt
        )
    }

    companion object {
        const val CLIENT_ASSERTION_TYPE_KEY = "client_assertion_type"
        const val CLIENT_ASSERTION_TYPE_VALUE = "urn:ietf:params:oauth:client-assertion-type:jwt-bearer"
        const val CLIENT_ASSERTION_KEY = "client_assertion"

        const val APP_CLIENT_ID_CLAIM = "app_client_id"
        const val APP_GUID = "app_guid"
        private const val JWT_EXPIRY_IN_MS = 300000 // expiry 5 minutes after creation
    }
}
