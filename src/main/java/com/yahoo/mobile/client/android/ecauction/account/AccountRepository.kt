/*
 * Declares the account operations the app relies on. These are read-only access to the active
 * user's identity, cookies and ids; actions that open screens from an Activity; refresh calls; and
 * registration of login-status listeners.
 */
package com.yahoo.mobile.client.android.ecauction.account

import android.app.Activity
import android.content.Intent

import androidx.annotation.WorkerThread

import com.evnolin.mobile.acookieprovider.ACookieData

import io.reactivex.Observable

import java.net.HttpCookie

interface AccountRepository {

    val wssId: String

    val aCookies: String

    val cookies: String

    val accountHttpCookies: List<HttpCookie>?

    val activeUserName: String?

    val activeUserNickname: String?

    val activeUserEmail: String?

    val activeAccountGuid: String?

    val trapsIntent: Intent?

    val cookiesObservable: Observable<Pair<Boolean, String>>

    val isActiveUserAvailable: Boolean

    val isExpiryCookies: Boolean

    fun openTermOfServiceScreen(activity: Activity)

    fun openPrivacyPolicyScreen(activity: Activity)

    fun refreshActiveAccountInfo()

    fun refreshCookiesIfExpired()

    @WorkerThread
    suspend fun refreshCookiesIfExpired(isCallSignInWhenReAuthError: Boolean): Boolean

    @WorkerThread
    suspend fun refreshWssId(): Boolean

    /**
     * Unlike the non-null wssId property, this may return null.
     */
    @WorkerThread
    suspend fun awaitWssId(): String?

    fun login(activity: Activity)

    fun switchAccount(activity: Activity)

    fun manageAccounts(activity: Activity)

    fun signUp(activity: Activity)

    fun addAccountLoginStatusListener(listener: AccountStatusListener)

    fun removeAccountLoginStatusListener(listener: AccountStatusListener)

    fun accountSSOFinished()

    fun onCancelled()

    fun setLoginShowed(isShowed: Boolean)

    fun getACookieDataByUrl(url: String): ACookieData?

}
