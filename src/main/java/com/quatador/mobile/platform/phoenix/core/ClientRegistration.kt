/*
 * Performs dynamic client registration: register creates a fresh DCR key pair, tries to fetch a
 * nonce, optionally signs it and obtains an attestation JWS, then posts a JSON request to the
 * registration endpoint and parses the reply. generateClientRegistrationRequest assembles the
 * request from the redirect URIs, the software statement read from a raw resource, the public key
 * as a JWKS, optional attestation data and app identifiers, while getRegistrationUriString builds
 * the https endpoint with device query parameters. A failure in any attestation step only drops
 * attestation from the request. An empty redirect list or a failed key generation throws, and a
 * failed post or parse returns null.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RawRes
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatador.mobile.network.core.NetworkException
import org.json.JSONException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.PublicKey

/**
 * Restricts use to API 23 and above, matching the KeyStore-based key pair and signing calls that
 * register relies on.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
/**
 * API to dynamically register the client app.
 *
 * @param context The context.
 * @param softwareStatementResourceId The resource id that contains the signed software statement JWT.
 */
internal class ClientRegistration(private val context: Context, @RawRes private val softwareStatementResourceId: Int) {

    /**
     * Uses the default "sw_stmt" raw resource as the software statement.
     */
    constructor(context: Context) : this(context, context.resources.getIdentifier(SOFTWARE_STATEMENT_RESOURCE_NAME, SOFTWARE_STATEMENT_RESOURCE_TYPE, context.packageName))

    /**
     * Fetched once per instance; every registration post from this object goes through it.
     */
    private val accountNetworkAPI = AccountNetworkAPI.getInstance(context)

    /**
     * Each URI is stored as its toString form under redirect_uris, and the public key becomes the
     * single entry of jwks.keys. The attestation string is parsed and nested as a JSON object only
     * when it is non-empty. An empty string, as register passes when attestation was skipped or
     * failed, leaves the attestation key out entirely.
     */
    @Throws(IOException::class)
    internal fun generateClientRegistrationRequest(redirectUris: List<Uri>, publicKey: PublicKey, attestationJsonString: String): JsonObject {
        val clientRegistrationRequest = JsonObject()
        val jsonRedirectUris = JsonArray()
        redirectUris.forEach { jsonRedirectUris.add(it.toString()) }
        clientRegistrationRequest.add(JSON_KEY_REDIRECT_URIS, jsonRedirectUris)
        // Re-reads and parses the raw resource on every call, and expects its top-level JSON to
        // carry a string field named softwareStatement.
        clientRegistrationRequest.addProperty(JSON_KEY_SOFTWARE_STATEMENT, getSoftwareStatement()["softwareStatement"].asString)

        val jsonPublicKey = KeyStoreUtils.generateJwkFromPublicKey(publicKey)
        val publicKeyArray = JsonArray()
        publicKeyArray.add(jsonPublicKey)
        val jsonKeys = JsonObject()
        jsonKeys.add(JSON_KEY_KEYS, publicKeyArray)

        clientRegistrationRequest.add(JSON_KEY_JWKS, jsonKeys)

        if (!TextUtils.isEmpty(attestationJsonString)) {
            val attestationJson = gson.fromJson(attestationJsonString, JsonObject::class.java)
            clientRegistrationRequest.add(JSON_KEY_ATTESTATION, attestationJson)
        }

        clientRegistrationRequest.addProperty(JSON_KEY_SRC, "androidphnx")
        clientRegistrationRequest.addProperty(JSON_KEY_SRCV, "8.16.0")

        clientRegistrationRequest.addProperty(JSON_KEY_APP_ID, context.packageName)
        clientRegistrationRequest.addProperty(JSON_KEY_APP_SRCV, BaseUri.getAppVersionName(context))
        return clientRegistrationRequest
    }

    @VisibleForTesting
    fun getRegistrationUriString(): String {
        val baseUri = AuthConfig.buildLoginHost(context)
        // The host is the login host prefixed with "api.", so a login host of login.example.com
        // yields api.login.example.com.
        val apiPath = "$API_PREFIX.$baseUri"

        return Uri.Builder()
            .scheme("https")
            .authority(apiPath)
            .path(CLIENT_REGISTRATION_PATH)
            .appendQueryParameter("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(context))
            .appendQueryParameter("device_name", GlobalUtils.DeviceInfoUtils.getDeviceName(context))
            .appendQueryParameter("device_type", GlobalUtils.DeviceInfoUtils.getDeviceType())
            .build()
            .toString()
    }

    /**
     * Read the software Statement JWT assertion stored in a raw resource file.
     * Returns a JsonObject representing the signed software statement JWT assertion.
     */
    @Throws(IOException::class)
    fun getSoftwareStatement(): JsonObject {
        val resource = context.resources.openRawResource(softwareStatementResourceId)
        val jsonString = resource.bufferedReader().use { it.readText() }
        return gson.fromJson(jsonString, JsonObject::class.java)
    }


    @Throws(IllegalStateException::class, IOException::class, GeneralSecurityException::class, JSONException::class)
    fun register(redirectUris: List<Uri>, requireAppAttestation: Boolean): ClientRegistrationResponse? {
        // Checked before any key is generated, so an empty list leaves the keystore untouched.
        if (redirectUris.isEmpty()) throw IllegalStateException("Redirect URI List is empty")

        // Only logged; registration continues and generateDCRKeyPair is still called, producing a
        // new public key.
        if (KeyStoreUtils.isDcrKeyPairAvailable(context)) {
            EventLogger.getInstance().logEventWithMessage("phnx_dcr_keypair_found_but_registration_data_missing", "DCR register was called when the public key was already generated")
        }

        // Both an exception from key generation and a null result end up as the same
        // IllegalStateException, and the original exception is dropped.
        val publicKey = try {
            KeyStoreUtils.generateDCRKeyPair(context)
        } catch (e: Exception) {
            null
        } ?: throw IllegalStateException("Dcr key generation failed")
        // Exception is ignored.

        var attestationJsonString = ""
        var nonce = ""
        // Only NetworkException is caught here. On that path the nonce stays empty, which later
        // skips attestation.
        try {
            nonce = getNonce(context)
        } catch (e: NetworkException) {
            // Without a nonce the request is sent without app attestation data
            EventLogger.getInstance().logEventWithMessage("phnx_safetynet_attest_failure", "Network exception: ${e.message}")
        }

        // Attestation needs all three steps to succeed: a non-empty nonce, a non-empty signature
        // and a non-empty JWS. If any one is empty, attestationJsonString stays "" and the request
        // goes out without attestation.
        if (requireAppAttestation && !TextUtils.isEmpty(nonce)) {
            var signature = ""
            try {
                signature = KeyStoreUtils.sign(context, nonce)
            } catch (e: Exception) {
                EventLogger.getInstance().logEventWithMessage("phnx_sign_failure", "Sign nonce exception: ${e.message}")
            }

            if (!TextUtils.isEmpty(signature)) {
                var jws = getAppAttestationJws(context, signature)

                if (!TextUtils.isEmpty(jws)) {
                    attestationJsonString = buildAttestationDataWithSignedNonce(context, jws, nonce, signature).toString()
                }
            }
        }

        val clientRegistrationRequest = generateClientRegistrationRequest(redirectUris, publicKey, attestationJsonString)
        // Any exception from the post or from parsing the body is logged with its message and
        // turned into a null result instead of being thrown.
        return try {
            accountNetworkAPI.executeJsonPost(context, getRegistrationUriString(), clientRegistrationHeaders, gson.toJson(clientRegistrationRequest))
                    .let { gson.fromJson(it, ClientRegistrationResponse::class.java) }
        } catch (e: Exception) {
            EventLogger.getInstance().logEventWithMessage("phnx_dcr_register_failure", e.message)
            null
        }
    }

    companion object {
        const val API_PREFIX = "api"
        const val CLIENT_REGISTRATION_PATH = "/oauth2/register"
        private const val SOFTWARE_STATEMENT_RESOURCE_NAME = "sw_stmt"
        private const val SOFTWARE_STATEMENT_RESOURCE_TYPE = "raw"

        private const val JSON_KEY_SOFTWARE_STATEMENT = "software_statement"
        private const val JSON_KEY_REDIRECT_URIS = "redirect_uris"
        private const val JSON_KEY_KEYS = "keys"
        private const val JSON_KEY_JWKS = "jwks"
        private const val JSON_KEY_SRC = "src"
        private const val JSON_KEY_SRCV = "srcv"
        private const val JSON_KEY_ATTESTATION = "attestation"
        private const val JSON_KEY_APP_ID = "appid"
        private const val JSON_KEY_APP_SRCV = "appsrcv"

        private val gson = Gson()

        /**
         * Shared and mutable across all instances, since it lives in the companion object; every
         * registration post sends whatever map is assigned here.
         */
        var clientRegistrationHeaders: Map<String, String> = hashMapOf("Accept" to "application/json", "Content-Type" to "application/json")
    }
}
