/*
 * Handles a scanned QR login URL. After checking the feature flag, it decodes the session data
 * query parameter as JSON and compares its hashed guid with the hashes of signed-in accounts. On a
 * match it opens the confirmation web view with the session id. Otherwise it shows one error
 * dialog for an account that is disabled and another for no account at all. Every failure path
 * logs a failure reason before its dialog.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri

import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

open class QRBaseActivity : BasePhoenixActivity() {
    /**
     * Appended as encoded path segments after the login host in startYesNoFlowForQR.
     */
    val ACCOUNT_AUTHORIZATION_PATH = "account/challenge/qr-code/sessions"
    /**
     * Matched as a case-insensitive substring anywhere in the scanned URL, not only as a prefix.
     */
    val QR_BASE_URL = "https://login.example/qr/"
    val HASHED_GUID_KEY = "hashedGuid"
    val SESSION_ID_KEY = "sessionId"
    val SESSION_DATA_KEY = "sessionData"
    val SID_KEY = "sid"

    protected open fun getAccounts() : List<IAccount> {
        return ArrayList(AuthManager.getInstance(this).getAllAccounts())
    }

    protected open fun getAllDisabledAccounts(): List<IAccount> {
        return ArrayList((AuthManager.getInstance(this) as AuthManager).inactiveAccounts)
    }

    open fun handleUrl(url: String) {

        if (!isQREnabled()) { // if disabled
            EventLogger.getInstance().logEventWithReason("phnx_qr_flow_failure", "phnx_qr_app_not_enabled")
            AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_feature_not_supported_title),
                    getString(R.string.phoenix_qr_error_qr_feature_not_supported_message))
            return
        }

        // Turns this flag off as soon as the feature is enabled, even if the URL later proves
        // invalid.
        Utils.SharedPreferenceUtils.putBoolean(this, "show_qr_instruction_flow", false)

        val account = getAccounts()

        if (url.contains(QR_BASE_URL, ignoreCase = true)) {
            // Parse the QR value for HASHED_GUID and SESSION_ID
            val curl = Uri.parse(url)
            val encodedUserData = curl.getQueryParameter(SESSION_DATA_KEY)
            if (encodedUserData == null) {
                showInvalidQRError()
                return
            }
            // Uri has already decoded the parameter once, so this second pass also undoes leftover
            // percent-escapes and turns '+' into a space.
            val userData = URLDecoder.decode(encodedUserData as String, "UTF-8")
            val jsonObject = try {
                JSONObject(userData)
            } catch (e: JSONException) {
                showInvalidQRError()
                return
            }
            // optString gives an empty string for a missing key. An empty hash skips the
            // active-account search entirely.
            val qrHashedGuid = jsonObject.optString(HASHED_GUID_KEY)
            val qrSessionId =  jsonObject.optString(SESSION_ID_KEY)

            var matchedAccount: Account? = null

            // Each active account's guid is hashed and compared. The loop does not break, so if
            // several accounts match, the last one in the list is used.
            if (qrHashedGuid.isNotEmpty()) {
                // check if matching user session is available
                for (ac in account) {
                    val guid = ac.guid
                    val hashedGuid = GlobalUtils.HashAlgorithmUtils.computeHash(guid)
                    if (hashedGuid == qrHashedGuid) {
                        matchedAccount = ac as Account
                    }
                }
            }
            if (matchedAccount != null) {
                startYesNoFlowForQR(qrSessionId, matchedAccount)
            } else {

                var userName = ""

                //check if account is there in disabled accounts
                val accounts = getAllDisabledAccounts()
                // The disabled-account match only picks the dialog text. The flow still ends in an
                // error, and the failure is logged as no account.
                for (ac in accounts) {
                    var guid = ac.guid
                    var hashedGuid = GlobalUtils.HashAlgorithmUtils.computeHash(guid)
                    if (hashedGuid == qrHashedGuid) {
                        userName = ac.userName.toString()
                    }
                }
                EventLogger.getInstance().logEventWithReason("phnx_qr_flow_failure", "phnx_qr_no_account")

                if (userName.isNotBlank()) {
                    AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_account_disabled_title),
                            getString(R.string.phoenix_qr_error_account_disabled_message))
                } else {
                    AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_no_account_title),
                            getString(R.string.phoenix_qr_error_no_account_message))
                }
            }
        } else {
            showInvalidQRError()
        }
    }

    private fun showInvalidQRError() {
        EventLogger.getInstance().logEventWithReason("phnx_qr_flow_failure", "phnx_qr_invalid_url")
        AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_invalid_qr_title),
                getString(R.string.phoenix_qr_error_invalid_qr_message))
    }

    protected open fun isQREnabled(): Boolean = PhoenixRemoteConfigManager.getInstance(this).
                                        isFeatureEnabled(PhoenixRemoteConfigManager.Feature.QR_SCANNING)

    /**
     * Builds the authorization URL on the login host with the done URL and the session id as sid.
     * It adds tcrumb only when the account has one, hands the URL to QRWebviewActivity and
     * finishes this activity.
     */
    fun startYesNoFlowForQR(sessionId: String, matchedAccount: Account) {
        val qrAuthorizeApiUrl = BaseUri(Uri.Builder())
                        .appendQueryParameters(this)
                        .scheme("https")
                        .authority(AuthConfig.buildLoginHost(this))
                        .appendEncodedPath(ACCOUNT_AUTHORIZATION_PATH)
                        .appendQueryParameter("done", BaseWebViewActivity.getDoneUrl(this))
                        .appendQueryParameter(SID_KEY, sessionId)

        val tcrumb = matchedAccount.tcrumb
        if (tcrumb.isNotEmpty()) {
            qrAuthorizeApiUrl.appendQueryParameter("tcrumb", matchedAccount.tcrumb)
        }
        val i = Intent(this, QRWebviewActivity::class.java)
        val url = qrAuthorizeApiUrl.build()
        i.putExtra(QRWebviewActivity.KEY_QRAR_URL, url.toString())
        i.putExtra("userName", matchedAccount.userName)
        startActivity(i)
        EventLogger.getInstance().logBreadCrumb("phnx_qr_confirmation_page_launched", null)
        finish()
    }
}
