/*
 * Runs the partner authorization flow as an intermediate activity. On first creation it checks
 * that a current account, a stored DCR client id and a DCR decryption key exist. It then opens
 * PartnerAuthWebActivity with a URL built from the client id, scopes, state and nonce that
 * PartnerAuth.Authorize put in the intent. The web activity's result arrives in onActivityResult,
 * where handleAuthResponse decrypts the partner_code query parameter and returns the auth code and
 * state from its JWT payload under PartnerAuth.Results keys. The launched flag, kept across
 * recreation, stops the web page from being opened twice, and each path that ends the activity
 * goes through setResultAndFinish.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.RequiresApi
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.Preconditions
import java.util.HashMap
import java.util.LinkedHashSet

/**
 * Partner Auth Activity
 */
@OpenForTesting
@RequiresApi(Build.VERSION_CODES.M)
open class PartnerAuthActivity : BasePhoenixActivity() {

    // flag to represent that the partner auth page has already been launched
    var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)

        // After recreation, for example a rotation while the web page is open, the saved flag
        // shows the page was already started, so the activity waits for its result instead of
        // opening a second page.
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean(APP_INTERNAL_LAUNCHED_KEY)
        }

        if (!launched) {
            launchPartnerAuthPage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(APP_INTERNAL_LAUNCHED_KEY, launched)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A canceled result is passed through unchanged with no data, and any code other than
        // RESULT_OK or RESULT_CANCELED is reported as 9001.
        if (resultCode == Activity.RESULT_OK) {
            handleAuthResponse(data)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setResultAndFinish(resultCode, null)
        } else {
            setResultAndFinish(9001, null)
        }
    }

    /**
     * Build partner auth page url
     */
    open fun buildPartnerAuthUrl(): String {
        // The !! on the client id and nonce depend on PartnerAuth.Authorize.buildIntent, whose
        // checkPreconditions rejects a null or empty client id, state or nonce before the intent
        // is built.
        val scopes = intent.getStringArrayExtra(PartnerAuth.INTERNAL_PARTNER_SCOPES)
        val partnerClientId = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_CLIENT_ID)
        val partnerNonce = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_NONCE)
        val partnerState = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_STATE)
        val map = HashMap<String, String>()
        map["partner_client_id"] = partnerClientId!!
        // Scopes are optional: with none, no partner_scope entry is passed to AuthHelper; with
        // ["openid", "email"] the entry is "openid email".
        if (scopes != null && scopes.isNotEmpty()) {
            val partnerScopes = this.iterableToString(scopes)
            map["partner_scope"] = partnerScopes
        }
        val authHelper = AuthHelper(this, map)
        val authRequestBuilder: AuthorizationRequest.Builder = authHelper.getAuthRequestBuilder()
        // The AuthHelper request is used as the base, but its state is replaced by the partner's
        // state and its prompt is cleared. Then response_type is set to partner_code and the
        // partner nonce is added to the final URI.
        authRequestBuilder.setState(partnerState)
        authRequestBuilder.setPrompt(null)
        return authRequestBuilder.build().toUri().let {
            it.appendOrReplaceQueryParameter("response_type", "partner_code")
        }.appendOrReplaceQueryParameter("nonce", partnerNonce!!).toString()
    }

    /**
     * Callback triggered when auth request completes successfully
     */
    open fun handleAuthResponse(intent: Intent?) {

        if (intent?.data != null) {

            val data: Uri = intent.data!!

            // An error parameter is checked before any code. access_denied maps to
            // RESULT_ACCESS_DENIED and every other error maps to 9001, both returning the web
            // activity's intent as data.
            if (data.queryParameterNames.contains("error")) {
                val error: String? = data.getQueryParameter("error")
                if (error == ACCESS_DENIED) {
                    return setResultAndFinish(PartnerAuth.Results.RESULT_ACCESS_DENIED, intent)
                }
                return setResultAndFinish(9001, intent)
            }

            // raw partner auth response
            if (data.queryParameterNames.contains("partner_code")) {
                // The partner_code value is decrypted with the DCR key, and a null or blank result
                // is reported as RESULT_UNABLE_TO_READ_RESPONSE.
                val partnerCodeBytes: String = data.getQueryParameter("partner_code").toString()
                val decryptedPartnerCode = EncryptionService.decryptStringWithDCRKeyUsingECIESEncryptionCofactorVariableIVX963SHA256AESGCM(this, partnerCodeBytes)
                    ?: return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)

                if (decryptedPartnerCode.isBlank()) {
                    return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)
                }

                // PartnerAuthResponse parses the decrypted text as a JWT payload. Its fields are
                // null only when parsing throws, because optString gives an empty string for a
                // missing key.
                val partnerAuthResponse = PartnerAuthResponse(decryptedPartnerCode)

                val authCode = partnerAuthResponse.authCode
                    ?: return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)

                val state = partnerAuthResponse.authCodeState
                    ?: return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)

                // A new intent carries only the auth code and state back to the caller, under
                // KEY_AUTH_CODE and KEY_STATE.
                val authIntent = Intent()
                authIntent.putExtra(PartnerAuth.Results.KEY_AUTH_CODE, authCode)
                authIntent.putExtra(PartnerAuth.Results.KEY_STATE, state)
                return setResultAndFinish(Activity.RESULT_OK, authIntent)
            }

            // A redirect with neither error nor partner_code is treated as an unreadable response,
            // and so is a result with no data URI at all.
            return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)
        }

        return setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, intent)
    }

    override fun finish() {
        super.finish()
        // The fade transition applies each time the activity closes, including through
        // setResultAndFinish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Get current account
     */
    open fun getCurrentAccount(context: Context): String? {
        return CurrentAccount.get(context)
    }

    /**
     * Joins the scopes with spaces, rejecting null or empty entries
     */
    open fun iterableToString(strings: Array<out String>): String {
        // filter the scope set for invalid entries
        val scopeSet: MutableSet<String> = LinkedHashSet()
        // The LinkedHashSet drops repeated scopes while keeping first-seen order, so ["a", "b",
        // "a"] becomes "a b". An empty entry makes checkArgument throw IllegalArgumentException.
        for (scope in strings) {
            Preconditions.checkArgument(!TextUtils.isEmpty(scope), "individual scopes cannot be null or empty")
            scopeSet.add(scope)
        }
        return if (scopeSet.isEmpty()) "" else TextUtils.join(" ", scopeSet)
    }

    /**
     * Whether no DCR client id is stored
     */
    open fun doesNotHaveDcrClientId(): Boolean {
        return TextUtils.isEmpty(Utils.SharedPreferenceUtils.getString(this, "dcr_client_id"))
    }

    /**
     * Whether the DCR decryption key is available
     */
    open fun isDecryptionKeyReady(): Boolean {
        return EncryptionService.isBouncyCastleBasedDCRKeyAvailable(this)
    }

    /**
     * set result and finish Activity
     */
    open fun setResultAndFinish(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    /**
     * Open partner auth web view
     */
    open fun launchPartnerAuthPage() {

        // The checks run in this order, and the first failure finishes the activity with its own
        // PartnerAuth.Results code and no data, without opening the web page.
        val gmail = getCurrentAccount(this)

        if (gmail == null || gmail.isEmpty()) {
            return setResultAndFinish(PartnerAuth.Results.RESULT_NO_CURRENT_ACCOUNT, null)
        }

        if (doesNotHaveDcrClientId()) {
            return setResultAndFinish(PartnerAuth.Results.RESULT_NO_DCR_CLIENT_ID, null)
        }

        if (!isDecryptionKeyReady()) {
            return setResultAndFinish(PartnerAuth.Results.RESULT_INVALID_DCR_DECRYPTION_KEY_FOR_PCA, null)
        }

        val intent = Intent(this, PartnerAuthWebActivity::class.java).apply {
            putExtra("userName", getCurrentAccount(this@PartnerAuthActivity))
            putExtra(PartnerAuthWebActivity.EXTRA_URL_KEY, buildPartnerAuthUrl())
            this.action = "phoenix_partner_auth"
        }
        // The flag is set before starting the page, so any state saved from here on records the
        // page as launched.
        launched = true
        startActivityForResult(intent, PARTNER_WEB_VIEW_REQUEST_ID)
    }

    companion object {
        const val PARTNER_WEB_VIEW_REQUEST_ID = 10001
        const val ACCESS_DENIED = "access_denied"
        const val APP_INTERNAL_LAUNCHED_KEY = "com.quatador.mobile.platform.phoenix.core.PartnerAuth.Launched"

        /**
         * AUTH_INTENT_EXTRA_REDIRECT_TO_PARTNER_AUTH is used to check
         * If phoenix_partner_auth action is sent via AuthActivity
         */
        const val AUTH_INTENT_EXTRA_REDIRECT_TO_PARTNER_AUTH =
            "com.quatador.mobile.platform.phoenix.core.PartnerAuth.RedirectToPartnerAuth"
    }
}
