/*
 * Wraps the account SDK behind one singleton that opens the sign-in, switcher and
 * account-management screens, reads the signed-in account's cookies and profile, and passes
 * account events on to callers. The screens are started for result, and their results come back
 * through handleAccountSignInResponse. That method sets the current account and runs doOnSignIn or
 * doOnSignOut before it notifies anyone. Those hooks reset the network client, refresh store data,
 * push the profile to the search and chat clients and rebuild the WebView cookie jar. Cookie
 * refreshes go through refreshCookies, whose token callback ends in notifyCookiesRefreshSuccess or
 * notifyCookiesRefreshError. Every notify method posts to the main scope, where a caller's
 * one-shot response runs first and is cleared, then the registered listeners run.
 */
package com.yahoo.mobile.client.android.ecstore.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.CookieManager
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity
import com.quatador.mobile.platform.phoenix.core.Auth
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.IAuthManager
import com.quatador.mobile.platform.phoenix.core.IntentBuilder
import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.coroutine.receiveCoupon
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.error.ErrorManager
import com.yahoo.mobile.client.android.ecstore.error.VisibleException
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tasks.RemoveAllTempCouponsTask
import com.yahoo.mobile.client.android.ecstore.tasks.TrackDeviceTask
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * All state lives in memory: the pending one-shot responses, the listener lists and the username
 * captured before the switcher opens.
 */
object ECAccountUtils {

    /**
     * Each screen has its own request code, so handleAccountSignInResponse can tell which screen
     * returned a result.
     */
    private const val REQUEST_CODE_FOR_SIGN_IN = 9000
    private const val REQUEST_CODE_FOR_SWITCHER = 13321
    private const val REQUEST_CODE_FOR_MANAGE_ACCOUNTS = 4321

    /**
     * Created on first access with the application context, so no account call can run before
     * ECSuperEnvironment supplies a context.
     */
    private val authManager: IAuthManager by lazy {
        AuthManager.getInstance(applicationContext)
    }

    /**
     * One-shot callback for the next sign-in result. displaySignInActivity overwrites it, and
     * notifySignInSuccess or notifySignInError calls it once and then sets it back to null.
     */
    @Volatile
    private var disposableAccountSignInResponse: OnAccountSignInResponse? = null

    /**
     * Same one-shot pattern for the next sign-out; notifySignOut fires it and then clears it.
     */
    private var disposableAccountSignOutResponse: OnAccountSignOutResponse? = null

    /**
     * One-shot callback for the next cookie refresh. refreshCookies only replaces it when given a
     * non-null response, so a pending callback survives a later call made without one.
     */
    @Volatile
    private var disposableRefreshCookiesResponse: OnCookiesRefreshResponse? = null

    /**
     * Username that was current when the switcher opened. The switcher branch of
     * handleAccountSignInResponse compares it with the account that is current afterwards to
     * decide whether anything changed.
     */
    private var usernameBeforeSwitcher: String? = null

    /**
     * Long-lived observers, called after the one-shot response on every event. Iteration works on
     * a snapshot, so a listener may remove itself from inside its callback without disturbing the
     * loop.
     */
    private val accountSignInListeners = CopyOnWriteArrayList<OnAccountSignInResponse>()
    private val accountSignOutListeners = CopyOnWriteArrayList<OnAccountSignOutResponse>()
    private val cookiesRefreshListeners = CopyOnWriteArrayList<OnCookiesRefreshResponse>()

    /**
     * Main-dispatcher scope used for listener callbacks and SDK profile updates, so they run on
     * the UI thread. Nothing in this object cancels it.
     */
    private val mainScope = MainScope()

    @JvmStatic
    val accounts: Set<IAccount>
        get() = authManager.allAccounts

    @JvmStatic
    val currentAccount: IAccount?
        get() {
            // Looks up the stored current username in the auth manager. Returns null when no name
            // is stored or when the manager no longer knows that account.
            val accountName = CurrentAccount.get(applicationContext)
            return accountName?.let { name ->
                authManager.getAccount(name)
            }
        }

    /**
     * A stored account that is not active counts as signed out.
     */
    @JvmStatic
    fun isLogin(): Boolean = currentAccount?.isActive ?: false

    @JvmStatic
    fun isNotLogin(): Boolean = !isLogin()

    /**
     * Joins the A1 and A3 cookies as name=value with a bare semicolon, e.g. "A1=x;A3=y". Gives a
     * single entry when only one cookie exists, and an empty string when the provider or both
     * cookies are missing.
     */
    val aCookies: String
        @JvmStatic
        get() {
            val aCookieData = ACookieProvider.getInstance(applicationContext)?.getACookie()
            val cookieStrings = arrayListOf<String>()

            aCookieData?.let {
                it.a1CookieHttpCookie?.apply {
                    cookieStrings.add(name + "=" + value)
                }
            }

            aCookieData?.let {
                it.a3CookieHttpCookie?.apply {
                    cookieStrings.add(name + "=" + value)
                }
            }

            return cookieStrings.joinToString(";")
        }

    private val applicationContext: Context
        get() = ECSuperEnvironment.getContext()

    @JvmStatic
    fun addAccountSignInListener(observer: OnAccountSignInResponse) {
        accountSignInListeners.add(observer)
    }

    @JvmStatic
    fun addAccountSignOutListener(observer: OnAccountSignOutResponse) {
        accountSignOutListeners.add(observer)
    }

    @JvmStatic
    fun addCookiesRefreshListener(observer: OnCookiesRefreshResponse) {
        cookiesRefreshListeners.add(observer)
    }

    /**
     * Runs only when chat is enabled in the bucket settings. The clear is a suspend call, so it is
     * launched on the main scope and the sign-out path does not wait for it.
     */
    private fun cleanUserProfileForImSdk() {
        if (!BucketUtils.isEnableChat()) return
        mainScope.launch {
            ChatClient.getInstance().cleanUserProfileSuspend()
        }
    }

    /**
     * Called on every sign-in, even when no account is current, so the reward flag, its daily time
     * and the navigation hint never carry over from an earlier sign-in.
     */
    private fun clearSwitchPropertyReward() {
        PreferenceUtils.isSwitchPropertyRewardRewarded = false
        PreferenceUtils.switchPropertyRewardDailyOutDataTime = null
        StoEnvironment.config.extraNavigationItemHintDelegate?.clearExtraNavigationItemHintDisplayed()
    }

    /**
     * Does nothing when the activity is null, or when the account (the current one by default) has
     * no username.
     */
    @JvmStatic
    @JvmOverloads
    fun displayAccountInfoActivity(activity: Activity?, account: IAccount? = currentAccount) {
        val notNullActivity = activity ?: return
        val notEmptyName = account?.userName ?: return

        IntentBuilder.AccountInfoActivityIntent(notEmptyName).build(notNullActivity).let {
            notNullActivity.startActivity(it)
        }
    }

    /**
     * Uses the same guards as displayAccountInfoActivity and opens the account key screen for that
     * username.
     */
    @JvmStatic
    @JvmOverloads
    fun displayAccountKeyActivity(activity: Activity?, account: IAccount? = currentAccount) {
        val notNullActivity = activity ?: return
        val notEmptyName = account?.userName ?: return

        IntentBuilder.AccountKeyActivityIntent(notEmptyName).build(notNullActivity).let {
            notNullActivity.startActivity(it)
        }
    }

    /**
     * Started for result so that the added and removed account lists come back to
     * handleAccountSignInResponse. The intent asks the screen to close once an account is added.
     */
    @JvmStatic
    fun displayManageAccountsActivity(activity: Activity?) {
        val notNullActivity = activity ?: return
        IntentBuilder.ManageAccountsActivityIntent().enableDismissOnAddAccount()
            .build(notNullActivity).let {
                notNullActivity.startActivityForResult(it, REQUEST_CODE_FOR_MANAGE_ACCOUNTS)
            }
    }

    /**
     * Stores both responses as the one-shot callbacks, replacing any pending ones even with null.
     * With no accounts on the device it opens sign-in. Otherwise it opens the switcher, so the
     * result then arrives through the switcher branch, not the sign-in branch.
     */
    @JvmStatic
    @JvmOverloads
    fun displaySignInActivity(
        activity: FragmentActivity?,
        signInResponse: OnAccountSignInResponse? = null,
        signOutResponse: OnAccountSignOutResponse? = null
    ) {
        val notNullActivity = activity ?: return
        disposableAccountSignInResponse = signInResponse
        disposableAccountSignOutResponse = signOutResponse

        if (accounts.isEmpty()) {
            Auth.SignIn().build(notNullActivity).let {
                notNullActivity.startActivityForResult(it, REQUEST_CODE_FOR_SIGN_IN)
            }
        } else {
            displaySwitcherActivity(notNullActivity)
        }
    }

    /**
     * Captures the current username before starting, because the handler reads no data from the
     * switcher result. The later comparison with this name is how a change is detected.
     */
    @JvmStatic
    fun displaySwitcherActivity(activity: Activity?) {
        val notNullActivity = activity ?: return
        usernameBeforeSwitcher = CurrentAccount.get(applicationContext)
        AccountSwitcherActivity.IntentBuilder().build(notNullActivity).let {
            notNullActivity.startActivityForResult(it, REQUEST_CODE_FOR_SWITCHER)
        }
    }

    /**
     * Used on the cancel, failure and no-change paths. It only rebuilds the WebView cookies from
     * whatever account is still current.
     */
    private fun doOnCookiesMaybeClean() {
        refreshWebViewCookies()
    }

    /**
     * Follow-up to a successful token refresh. It does the cookie-dependent part of doOnSignIn:
     * rescheduling, resetting the client, updating both SDK profiles and rebuilding WebView
     * cookies. It skips the coupon, collection and device-tracking work.
     */
    @JvmStatic
    internal fun doOnCookiesRefresh() {
        scheduleCookieRefresh()

        ECStoreClient.reset()
        updateUserProfileForSearchSdk()
        updateUserProfileForImSdk()

        refreshWebViewCookies()
    }

    /**
     * Only -21 reaches the user, as a broadcast visible error; the other listed codes only leave
     * crash breadcrumbs. Codes not listed, such as the 9001 sent when there is no account, have no
     * effect here.
     */
    private fun doOnCookiesRefreshError(errorCode: Int) {
        when (errorCode) {
            -24 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check network connection")
            -20 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check configuration, mainly the configuration of values with the SDK")
            -23 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check scope request to make sure the identity provider is understood")
            -25 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Server is having some issues")
            -22 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check your app's client secret configuration")
            -21 -> {
                val e = VisibleException(
                    RuntimeException(),
                    4,
                    applicationContext.getString(R.string.sto_error_auth_problem)
                )
                ErrorManager.getInstance().broadcastError(e)
                YCrashManager.leaveBreadcrumb("The refresh token for the user is rejected by the server, ask the user to log in again")
            }
            -50 ->
                YCrashManager.leaveBreadcrumb("onCookiesRefreshError: An unknown error has occurred")
        }
    }

    @JvmStatic
    internal fun doOnSignIn() {
        // If the current account's credentials have already expired, it only starts a refresh; the
        // success path then runs the cookie-dependent subset through doOnCookiesRefresh. Otherwise
        // it runs the full sequence directly. With no current account, only the reward reset below
        // runs.
        val account = currentAccount
        account?.let {
            if (isCredentialsExpired(it)) {
                refreshCookies()
            } else {
                scheduleCookieRefresh()

                ECStoreClient.reset()
                StoCollectionManager.getStoreCollection().preloadItems()
                UserCouponManager.refreshUserCoupons(true)
                updateUserProfileForSearchSdk()
                updateUserProfileForImSdk()

                refreshWebViewCookies()
                // Device tracking runs on the shared thread pool and coupon receiving runs as a
                // main-scope coroutine, so neither blocks the caller.
                TrackDeviceTask().executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)

                mainScope.launch {
                    receiveCoupon()
                }
            }
        }

        clearSwitchPropertyReward()
    }

    @JvmStatic
    internal fun doOnSignOut() {
        // Mirror of the sign-in hook: it resets the client, clears temporary coupons on the thread
        // pool, clears both SDK profiles and rebuilds the WebView cookies. With no current
        // account, that rebuild leaves only the A-cookies.
        ECStoreClient.reset()
        RemoveAllTempCouponsTask().executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        MonocleEnvironment.clearUserProfile()
        cleanUserProfileForImSdk()
        refreshWebViewCookies()
    }

    @JvmStatic
    @JvmOverloads
    fun getAccountName(account: IAccount? = currentAccount): String {
        // Returns an empty string, not null, when there is no account.
        return account?.userName ?: ""
    }

    @Deprecated(
        message =
        """
        Google has announced changes to Chrome to improve privacy and security on the web. 
        In order to retain our ability to personalize content and ads for our members, 
        we must make significant changes now to Verizon Media backend systems. 
        Specifically, we will begin retiring B and BX cookies, 
        and introduce a new set of resilient cookies called A1, A3, and A1S."""
    )
    @JvmStatic
    @JvmOverloads
    fun getBCookie(account: IAccount? = currentAccount): String {
        // Takes the first B cookie on the account, matched case-insensitively, and falls back to
        // the device's cached B cookie. Returns an empty string when neither exists.
        var bCookie: String? = null

        if (account != null) {
            val cookieList = account.cookies
            if (cookieList != null) {
                for (cookie in cookieList) {
                    if ("B".equals(cookie.name, ignoreCase = true)) {
                        bCookie = cookie.name + "=" + cookie.value
                        break
                    }
                }
            }
        }
        if (bCookie == null) {
            val cookieProvider = BCookieProviderFactory.getDefault(applicationContext)
            val cookieData = cookieProvider.cachedCookieData
            if (cookieData != null) {
                bCookie = cookieData.bCookie?.let { it.name + "=" + it.value }
            }
        }

        return bCookie ?: ""
    }

    @JvmStatic
    @JvmOverloads
    fun getDisplayName(account: IAccount? = currentAccount): String {
        return account?.displayName ?: ""
    }

    @JvmStatic
    @JvmOverloads
    fun getEmail(account: IAccount? = currentAccount): String {
        return account?.email ?: ""
    }

    @JvmStatic
    fun getFormattedYTCookie(account: IAccount? = currentAccount): String {
        // Unlike getYCookie and getTCookie, this loop does not stop at a match, so the last Y and
        // the last T cookie win. A slot stays null when its cookie is missing and is still passed
        // to the join with a "; " separator.
        val array: Array<String?> = arrayOfNulls(2)
        if (account != null) {
            val cookieList = account.cookies
            if (cookieList != null) {
                for (c in cookieList) {
                    if ("Y".equals(c.name, ignoreCase = true)) {
                        array[0] = "Y=" + c.value
                    } else if ("T".equals(c.name, ignoreCase = true)) {
                        array[1] = "T=" + c.value
                    }
                }
            }
        }
        return TextUtils.join("; ", array)
    }

    @JvmStatic
    @JvmOverloads
    fun getFullCookies(account: IAccount? = currentAccount): String {
        // Account cookies come first as name=value, then the whole aCookies string as one element
        // if it is not blank, all joined with a bare semicolon. For example, Y=1 and T=2 plus
        // "A1=x;A3=y" give "Y=1;T=2;A1=x;A3=y". With no account the result is only the A-cookies,
        // or an empty string.
        return buildList {
            account?.cookies?.forEach {
                add("${it.name}=${it.value}")
            }

            aCookies.takeIf {
                it.isNotBlank()
            }?.let {
                add(it)
            }
        }.joinToString(";")
    }

    @JvmStatic
    @JvmOverloads
    fun getMboxUserInfo(account: IAccount? = currentAccount): MboxUserInfo? {
        // Requires a guid: returns null without one, and otherwise pairs the guid with the full
        // cookie string.
        val guid = account?.guid
        return if (guid != null) {
            val fullCookies = getFullCookies(account)
            MboxUserInfo(fullCookies, guid)
        } else {
            null
        }
    }

    @JvmStatic
    fun getTCookie(account: IAccount? = currentAccount): String {
        // The first T cookie wins, matched case-insensitively; returns an empty string when none
        // is found.
        var tCookie: String? = null

        if (account != null) {
            val cookies = account.cookies
            if (cookies != null) {
                for (cookie in cookies) {
                    if ("T".equals(cookie.name, ignoreCase = true)) {
                        tCookie = cookie.name + "=" + cookie.value
                        break
                    }
                }
            }
        }
        return tCookie ?: ""
    }

    @JvmStatic
    fun getTrapIntent(activity: Activity?): Intent? {
        // Returns null when no activity is given. Otherwise the auth manager decides, using the
        // current account, which may itself be null.
        val notNullActivity = activity ?: return null
        return authManager.getTrapIntent(notNullActivity, currentAccount)
    }

    @JvmStatic
    fun getYCookie(account: IAccount? = currentAccount): String {
        // The first Y cookie wins, matched case-insensitively; returns an empty string when none
        // is found.
        var yCookie: String? = null

        if (account != null) {
            val cookieList = account.cookies
            if (cookieList != null) {
                for (cookie in cookieList) {
                    if ("Y".equals(cookie.name, ignoreCase = true)) {
                        yCookie = cookie.name + "=" + cookie.value
                        break
                    }
                }
            }
        }
        return yCookie ?: ""
    }

    @JvmStatic
    fun handleAccountSignInResponse(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Request codes routed through fragments may carry extra high bits
        val maskedRequestCode = requestCode and 0xFFFF
        // Returns true for any of the three screens' codes, even when no state changed, and false
        // for any other code. Example: a code of 0x10000 + 9000 fails the plain check but masks to
        // 9000, so it is handled as sign-in.
        when {
            requestCode == REQUEST_CODE_FOR_SIGN_IN || maskedRequestCode == REQUEST_CODE_FOR_SIGN_IN -> {
                // On success, the returned username must still resolve to a known account. Only
                // then is it made current, before the hooks run, because doOnSignIn reads
                // currentAccount.
                if (resultCode == Activity.RESULT_OK) {
                    val account = data?.getStringExtra("username")?.let {
                        authManager.getAccount(it)
                    }
                    if (account != null) {
                        CurrentAccount.set(applicationContext, account.userName)
                        doOnSignIn()
                        notifySignInSuccess()
                    } else {
                        doOnCookiesMaybeClean()

                        // No account: report a mock error code.
                        notifySignInError(9001)
                    }
                } else {
                    // On cancellation, the result code itself is passed to the sign-in callbacks
                    // as the error code.
                    doOnCookiesMaybeClean()
                    notifySignInError(resultCode)
                }
                return true
            }

            requestCode == REQUEST_CODE_FOR_MANAGE_ACCOUNTS || maskedRequestCode == REQUEST_CODE_FOR_MANAGE_ACCOUNTS -> {
                // The checks run in order and only the first match acts. No accounts left means
                // sign-out. No current name, or a current name that was removed, picks the first
                // account. Otherwise a newly added account becomes current. If none applies, e.g.
                // only a non-current account was removed, nothing is notified.
                if (resultCode == Activity.RESULT_OK) {
                    val addedAccounts =
                        data?.getStringArrayListExtra("added_accounts_list")
                            ?: mutableListOf()
                    val removedAccounts =
                        data?.getStringArrayListExtra("removed_accounts_list")
                            ?: mutableListOf()
                    // The set is copied to a list only to take its first element, so which account
                    // counts as first depends on the set's iteration order.
                    val accounts = accounts.toList()
                    val currentUsername = CurrentAccount.get(applicationContext)
                    if (accounts.isEmpty()) {
                        CurrentAccount.set(applicationContext, null)
                        doOnSignOut()
                        notifySignOut()
                    } else if (currentUsername.isNullOrEmpty()) {
                        CurrentAccount.set(applicationContext, accounts.first().userName)
                        doOnSignIn()
                        notifySignInSuccess()
                    } else if (removedAccounts.contains(currentUsername)) {
                        CurrentAccount.set(applicationContext, accounts.first().userName)
                        doOnSignIn()
                        notifySignInSuccess()
                    } else if (addedAccounts.isNotEmpty()) {
                        CurrentAccount.set(applicationContext, addedAccounts.first())
                        doOnSignIn()
                        notifySignInSuccess()
                    }
                } else {
                    doOnCookiesMaybeClean()
                }
                return true
            }

            requestCode == REQUEST_CODE_FOR_SWITCHER || maskedRequestCode == REQUEST_CODE_FOR_SWITCHER -> {
                // Compares against the username captured when the switcher opened. The same
                // account means only a WebView cookie rebuild, a different account runs the
                // sign-in hook, and no current account is treated as sign-out.
                currentAccount.let {
                    if (it != null) {
                        if (it.userName == usernameBeforeSwitcher) {
                            doOnCookiesMaybeClean()
                        } else {
                            doOnSignIn()
                            notifySignInSuccess()
                        }
                    } else {
                        doOnSignOut()
                        notifySignOut()
                    }
                }

                return true
            }

            else -> return false
        }
    }

    @JvmStatic
    fun handleAccountSwitch() {
        // Does not change the current account itself. It runs the sign-in hook and notifies
        // listeners for whatever account is current.
        doOnSignIn()
        notifySignInSuccess()
    }

    @JvmStatic
    fun isCredentialsExpired(account: IAccount? = currentAccount): Boolean {
        // Compares the current time in milliseconds with the expiry converted from seconds. For
        // example, an expiry of 100 s and a time of 150000 ms give 150000 >= 100000, so the
        // credentials have expired. A missing account counts as not expired.
        return account?.let { it ->
            val currentTime = System.currentTimeMillis()
            currentTime >= 1000 * it.credentialsExpiryTimeInSeconds
        } ?: false
    }

    @JvmStatic
    fun isGDPR(accountGDPRStatusCallback: AccountGDPRStatusCallback) {
        authManager.isGDPR(currentAccount, accountGDPRStatusCallback)
    }

    @JvmStatic
    internal fun notifyCookiesRefreshError(errorCode: Int) {
        // Runs the error handling, then the one-shot response, then every listener, all on the
        // main thread.
        mainScope.launch {
            doOnCookiesRefreshError(errorCode)

            disposableRefreshCookiesResponse?.onCookiesRefreshError(errorCode)
            disposableRefreshCookiesResponse = null

            cookiesRefreshListeners.forEach {
                it.onCookiesRefreshError(errorCode)
            }
        }
    }

    @JvmStatic
    internal fun notifyCookiesRefreshSuccess() {
        mainScope.launch {
            // doOnCookiesRefresh runs before any callback, so callbacks see the rebuilt cookies
            // and the reset client.
            doOnCookiesRefresh()

            disposableRefreshCookiesResponse?.onCookiesRefreshSuccess()
            disposableRefreshCookiesResponse = null

            cookiesRefreshListeners.forEach {
                it.onCookiesRefreshSuccess()
            }
        }
    }

    @JvmStatic
    internal fun notifySignInError(errorCode: Int) {
        // Unlike the success path, no hook runs here; the callers run doOnCookiesMaybeClean
        // themselves before calling it.
        mainScope.launch {

            disposableAccountSignInResponse?.onSignInFailure(errorCode)
            disposableAccountSignInResponse = null

            accountSignInListeners.forEach {
                it.onSignInFailure(errorCode)
            }
        }
    }

    @JvmStatic
    internal fun notifySignInSuccess() {
        mainScope.launch {
            disposableAccountSignInResponse?.onSignInSuccess()
            disposableAccountSignInResponse = null

            accountSignInListeners.forEach {
                it.onSignInSuccess()
            }
        }
    }

    @JvmStatic
    internal fun notifySignOut() {
        mainScope.launch {
            // This response is cleared after it fires, so it is called back at most once.
            disposableAccountSignOutResponse?.onSignOut()
            disposableAccountSignOutResponse = null

            accountSignOutListeners.forEach {
                it.onSignOut()
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun refreshCookies(response: OnCookiesRefreshResponse? = null) {
        response?.let {
            disposableRefreshCookiesResponse = it
        }

        // Without a current account, it rebuilds the WebView cookies and fails at once with 9001.
        // With an account, the token refresh result goes to notifyCookiesRefreshSuccess or
        // notifyCookiesRefreshError.
        val account = currentAccount
        if (account != null) {
            account.refreshToken(applicationContext, object : OnRefreshTokenResponse {
                override fun onSuccess() {
                    notifyCookiesRefreshSuccess()
                }

                override fun onError(errorCode: Int) {
                    notifyCookiesRefreshError(errorCode)
                }
            })
        } else {
            doOnCookiesMaybeClean()
            notifyCookiesRefreshError(9001)
        }
    }

    @JvmStatic
    fun refreshWebViewCookies() {
        // Wipes both session and persistent WebView cookies, then installs the current account's
        // cookies under each cookie's domain. It also installs the A1, A3 and A1S cookies for
        // every top-level domain the provider returns, and finally flushes to storage.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookies(null)

            // Phoenix SDK Cookie
            val account = currentAccount
            account?.let {
                val httpCookies = it.cookies
                httpCookies?.forEach { cookie ->
                    cookieManager.setCookie(cookie.domain, cookie.toString())
                }
            }

            // ACookieProvider Cookie
            val aCookieDataList = ACookieProvider.getInstance(applicationContext)?.getACookieForAllTLDs()
            aCookieDataList?.forEach { aCookie ->
                val domain = aCookie.a1CookieHttpCookie.domain
                // Only the A1 cookie's domain is read, and all three strings are written under it;
                // entries whose domain is null are skipped.
                domain?.let {
                    cookieManager.setCookie(domain, aCookie.a1CookieString)
                    cookieManager.setCookie(domain, aCookie.a3CookieString)
                    cookieManager.setCookie(domain, aCookie.a1sCookieString)
                }
            }

            cookieManager.flush()
        } catch (e: RuntimeException) {
            // Any runtime failure in this sequence is logged and swallowed. Only debug or dogfood
            // builds also broadcast it.
            YCrashManager.logHandledException(e)
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                ErrorManager.getInstance().broadcastError(e)
            }
        }
    }

    @JvmStatic
    fun removeAccountSignInListener(observer: OnAccountSignInResponse) {
        accountSignInListeners.remove(observer)
    }

    @JvmStatic
    fun removeAccountSignOutListener(observer: OnAccountSignOutResponse) {
        accountSignOutListeners.remove(observer)
    }

    @JvmStatic
    fun removeCookiesRefreshListener(observer: OnCookiesRefreshResponse) {
        cookiesRefreshListeners.remove(observer)
    }

    private fun scheduleCookieRefresh(account: IAccount? = currentAccount) {
        account?.let {
            // The delay is the time left until expiry. For example, an expiry of 200 s and a time
            // of 150000 ms give 50000 ms. Already-expired credentials schedule nothing, while a
            // delay of exactly zero is still scheduled.
            val delay = it.credentialsExpiryTimeInSeconds * 1000 - System.currentTimeMillis()
            if (delay < 0) return

            mainScope.launch {
                // init is called before each scheduling call, so the scheduler is initialised
                // whichever path schedules first.
                CookieRefreshScheduler.init(applicationContext)
                CookieRefreshScheduler.scheduleCookieRefresh(delay, TimeUnit.MILLISECONDS)
            }
        }
    }

    private fun updateUserProfileForImSdk() {
        if (!BucketUtils.isEnableChat()) return

        // Gated by the chat bucket like the clean-up. The cookies, guid, name and email are all
        // read from the current account inside the coroutine, so the account that is current when
        // it runs is what gets sent.
        mainScope.launch {
            val imSdkCookie = getFullCookies()
            val account = currentAccount
            val guid = account?.guid
            ChatClient.getInstance().updateUserProfileSuspend(guid, getDisplayName(), imSdkCookie, getEmail())
        }
    }

    @JvmStatic
    private fun updateUserProfileForSearchSdk(account: IAccount? = currentAccount) {
        // A missing guid is sent as "default"; with no account, the profile is left unchanged.
        val notNullAccount = account ?: return
        val guid = notNullAccount.guid ?: "default"
        val cookies = getFullCookies(account)
        val displayName = notNullAccount.displayName
        val imageUri = notNullAccount.imageUri
        val userProfile = MonocleEnvironment.UserProfile(guid, cookies, displayName, imageUri)
        MonocleEnvironment.updateUserProfile(userProfile)
    }

    /**
     * Failure has an empty default, so an implementer may handle success only.
     */
    interface OnAccountSignInResponse {
        @UiThread
        fun onSignInSuccess()

        @UiThread
        fun onSignInFailure(errorCode: Int) {}
    }

    interface OnAccountSignOutResponse {
        @UiThread
        fun onSignOut()
    }

    /**
     * The error callback has an empty default. All callbacks are delivered from the main scope,
     * which matches the UiThread annotations.
     */
    interface OnCookiesRefreshResponse {
        @UiThread
        fun onCookiesRefreshSuccess()

        @UiThread
        fun onCookiesRefreshError(errorCode: Int) {}
    }
}
