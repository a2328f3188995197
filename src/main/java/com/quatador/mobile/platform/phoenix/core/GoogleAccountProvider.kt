/*
 * Runs one Google sign-in round trip. getGoogleSignInIntent builds a client from the web client id
 * and scopes in resources. The caller launches that intent and passes the returned Intent to
 * handleGoogleSignActivityResult. The account is unpacked into an id token, server auth code and
 * email, then wrapped in AccountTokenResult for the listener; otherwise a failure code is
 * reported. Each handled result ends with a sign-out through a newly built client, so the Google
 * session is not kept between attempts.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent

import androidx.annotation.VisibleForTesting

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.Log

/**
 * This Google Account Provider could do Google sign in and manage the corresponding information.
 * The below example shows how to use it,
 * <p>
 *  var provider: GoogleAccountProvider? = null
 *  provider = GoogleAccountProvider(object : GoogleAccountProvider.OnTokenReceivedListener {
 *      override fun onTokenReceived(result: AccountTokenResult) {
 *
 *      }
 *      override fun onFailure(statusCode: Int, msg: String?) {
 *
 *      }
 *  })
 * <p>
 * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *      provider?.handleGoogleSignActivityResult(activity, data)
 * }
 * <p>
 */
@OpenForTesting
open class GoogleAccountProvider(private val tokenListener : OnTokenReceivedListener) {

    companion object {
        const val TAG = "GoogleAccountProvider"
    }

    /**
     * Reports success, a null-account failure with the fixed code 12500, or the ApiException's
     * status code. The finally block signs out in all of these cases, and also when a listener
     * callback throws.
     */
    private fun handleSignInResult(activity: Activity, completedTask : Task<GoogleSignInAccount>) {

        try {
            val account = getSignInAccount(completedTask)
            if (account != null) {
                notifyInfoReceived(account)
                // Reached only after the listener's onTokenReceived has returned without throwing.
                EventLogger.getInstance().logEvent("phnx_gpst_sign_in_google_success", null)
                Log.debug(TAG, "Get token successfully")
            } else {
                Log.debug(TAG, "Google Account is null")
                tokenListener.onFailure(
                    12500,
                    "no google account signs in"
                )
            }
        } catch (e: ApiException) {
            tokenListener.onFailure(e.statusCode, e.message)
            Log.e(TAG, "ApiException: ${e.statusCode}")
        } finally {
            signOutGoogleAccount(activity)
        }
    }

    fun createScopes(scopes: Array<String>): Array<Scope> =
            scopes.map { Scope(it) }.toTypedArray()


    /**
     * Builds a new client on every call. Both the id token and the server auth code use the same
     * web client id.
     */
    fun createSignInClient(activity: Activity): GoogleSignInClient {

        val webClientId = activity.resources.getString(R.string.GOOGLE_OAUTH_CLIENT_ID)
        val requestScopes = activity.resources.getStringArray(R.array.GPST_REQUEST_SCOPES)

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestServerAuthCode(webClientId)
                .requestEmail()
                .requestProfile()

        // Request the additional scopes configured in resources
        requestScopes.forEach {
            gso.requestScopes(Scope(it))
        }

        return GoogleSignIn.getClient(activity, gso.build())
    }

    fun getGoogleSignInIntent(activity: Activity) : Intent {
        return createSignInClient(activity).signInIntent
    }

    /**
     * getResult rethrows a failed task's ApiException, which handleSignInResult catches and turns
     * into onFailure.
     */
    fun getSignInAccount(completedTask: Task<GoogleSignInAccount>): GoogleSignInAccount? =
             completedTask.getResult(ApiException::class.java)

    /**
     * Expects the Intent returned for the sign-in intent; it notifies the listener and then
     * triggers sign-out.
     */
    fun handleGoogleSignActivityResult(activity: Activity, data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(activity, task)
    }

    /**
     * The bearer map holds only the id token under "x-google-id-token". The cookie map holds the
     * server auth code as "authCode" and the email as "username". These are the values
     * createSignInClient requested.
     */
    @VisibleForTesting
    fun notifyInfoReceived(googleAccount: GoogleSignInAccount) {

        val idToken = googleAccount.idToken

        val bearerTokens = HashMap<String, String>()
        bearerTokens["x-google-id-token"] = idToken

        val cookies = HashMap<String, String>()
        cookies["authCode"] = googleAccount.serverAuthCode

        cookies["username"] = googleAccount.email

        val tokenResult = AccountTokenResult(bearerTokens, cookies)
        tokenListener.onTokenReceived(tokenResult)
    }

    /**
     * Sign-out runs asynchronously. The completion listener fires whether or not the task
     * succeeded, and only logs.
     */
    @VisibleForTesting
    fun signOutGoogleAccount(activity: Activity) {
        createSignInClient(activity).signOut()
                .addOnCompleteListener(OnCompleteListener {
                    Log.debug(TAG, "Sign out user successfully")
                })
    }

    /**
     * onTokenReceived is called on success. onFailure carries a status code and an optional
     * message.
     */
    interface OnTokenReceivedListener {

        fun onTokenReceived(result: AccountTokenResult)

        fun onFailure(statusCode: Int, msg: String?)
    }
}
