/*
 * Obtains a live-streaming identity in three stages: it requests an encrypted token for the
 * current user, reads the token out of the JSON body, and decrypts it with AES in CBC mode using a
 * key built from the client's wssid. Each stage ends the subscription with its own error if it
 * fails. Only a non-empty decrypted string is wrapped in an Identity and emitted.
 */
package com.yahoo.mobile.client.android.ecauction.client

import android.util.Base64
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.privobex.android.sdk.authentication.identity.Identity
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

internal object GetLiveIdentitySubscriber : SingleOnSubscribe<Identity> {
    @Throws(Exception::class)
    override fun subscribe(identityEmitter: SingleEmitter<Identity>) {
        val request: ECYQLRequest = ECYQLRequest.ECYQLRequestBuilder("live_token")
            .addQueryParams("userId", "me")
            .addQueryParams("partner", "LH")
            .setQueryMethod("GET")
            .build()
        val apiClient: ApiClient = ApiClient
        val response = apiClient.getECYQLClient().queryApiWithResponse(request)
        if (response == null) {
            identityEmitter.onError(ApiRequestException())
            return
        }
        // The token must be a string field named token at the top level of the JSON. A missing
        // field or a malformed body throws JSONException, and the raw body goes into the error
        // description.
        val token = try {
            JSONObject(response.bodyString)
                .getString("token")
        } catch (e: JSONException) {
            identityEmitter.onError(ApiRequestException()
                .setType(5)
                .setDescription("Parse token failed " + response.bodyString))
            return
        }

        val secretKey = try {
            // Key and IV are both the wssid repeated up to 16 characters
            val wssid = apiClient.getWssid()
            var longerWssid = StringBuilder()
            // Each pass appends the whole wssid, so a 6-character wssid is appended three times to
            // reach 18 characters before the cut below. A null or empty wssid skips the loop
            // entirely.
            while (longerWssid.length < 16 && wssid != null && wssid.isNotEmpty()) {
                longerWssid.append(wssid)
            }

            // If the builder is still empty, substring(0, 16) throws, and the catch below reports
            // it as a decrypt failure.
            longerWssid = StringBuilder(longerWssid.substring(0, 16))

            // AES needs a key of 16, 24 or 32 bytes, and CBC needs a 16-byte IV. The 16 characters
            // must therefore encode to exactly 16 UTF-8 bytes, or init throws.
            val keyBytes = longerWssid.toString().toByteArray(StandardCharsets.UTF_8)
            val iv = IvParameterSpec(keyBytes)
            val secretKey = SecretKeySpec(keyBytes, "AES")

            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            // The token is Base64-decoded before decryption. Bad Base64, a wrong key or bad
            // padding all throw and land in the catch. The plaintext bytes are turned into a
            // string with the default charset.
            String(cipher.doFinal(Base64.decode(token.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)))
        } catch (e: Exception) {
            identityEmitter.onError(ApiRequestException()
                .setDescription("Decrypt token failed $e"))
            return
        }

        // Despite its name, secretKey holds the decrypted text here; an empty result counts as
        // failure.
        if (secretKey.isNotEmpty()) {
            identityEmitter.onSuccess(Identity(secretKey))
        } else {
            identityEmitter.onError(ApiRequestException())
        }
    }
}
