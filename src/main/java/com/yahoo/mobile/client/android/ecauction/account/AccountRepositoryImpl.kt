/*
 * Keeps the signed-in account's state for the app and turns account-provider changes into cookie,
 * WSSID and event updates. refreshActiveAccountInfo compares the provider's active user with the
 * cached user name. It then routes to log-out, log-in, account switch or a plain refresh, all on a
 * background coroutine. Log-in and refresh both run the cookie refresh first and then the WSSID
 * refresh, while log-out clears the cached account, WSSID and cookie stream. Cookie strings reach
 * observers through a replaying subject, and WSSIDs reach callers through a deferred that
 * awaitWssId suspends on. News of a log-out goes out through the event bus and the registered
 * listeners.
 */
package com.yahoo.mobile.client.android.ecauction.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.net.HttpCookie
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.properties.Delegates
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class AccountRepositoryImpl(
    private val context: Context,
    private val accountApi: AccountApi
) : AccountRepository {
    companion object {
        private const val EMPTY_COOKIES = ""
        private const val EMPTY_WSSID = ""
        private const val TAG = "AccountRepositoryImpl"
    }

    /**
     * Handle of the last job launched by refreshActiveAccountInfo; while it is still active,
     * further refresh requests are dropped.
     */
    private var accountJob: Job? = null
    /**
     * Non-null while a token refresh is running, guarded by synchronized(this), and cleared by the
     * callback that completes it; concurrent refreshCookiesIfExpired calls share it.
     */
    private var refreshCookiesDefer: CompletableDeferred<Boolean>? = null
    /**
     * Set once sign-in is started so repeated login calls do not open it again; it stays true
     * until setLoginShowed(false) is called.
     */
    private var isLoginShowed: Boolean = false

    @VisibleForTesting
    internal var currentActiveAccount: IAccount? by Delegates.observable(null)
    { prop, old, new ->
    }

    /**
     * Completed with the first non-empty WSSID from a refresh; refreshWssId swaps in a new
     * instance once it has completed, so later awaitWssId callers wait for the next value.
     */
    internal var wssidCompletableDeferred: CompletableDeferred<String> =
        CompletableDeferred()
    /**
     * Last WSSID received, returned by wssId; it is reset to the empty constant by invalidWssId
     * and on log-out.
     */
    internal var cachedAccountWssId: String = EMPTY_WSSID
    /**
     * Holds the latest (user present, cookie string) pair and replays it to each new subscriber.
     */
    private val cookiesSubject: BehaviorSubject<Pair<Boolean, String>> = BehaviorSubject.create()
    /**
     * A set, so adding the same listener twice registers it only once.
     */
    internal val accountLoginStatusListeners = HashSet<AccountStatusListener>()

    @VisibleForTesting
    internal var currentActiveUserName: String? = null

    /**
     * Seeds the cache from the provider, so the first refresh compares against the session that
     * already existed when the repository was built.
     */
    init {
        currentActiveAccount = accountApi.getCurrentActiveAccount()
        currentActiveUserName = accountApi.activeUserName
    }

    /**
     * Joins three parts with ";": the account's cookies, the aCookies string and the
     * getParsedAucCsCookies list (itself ";"-joined); an empty part still contributes its
     * separator.
     */
    private fun generateCookies(account: IAccount): String {
        val cookieList = listOf(accountApi.getCookies(account), aCookies,
                ECAccountManager.getInstance().getParsedAucCsCookies().joinToString(separator = ";"))
        val cookies = cookieList.joinToString(separator = ";")
        Log.v(TAG, "cookies successfully received.")
        return cookies
    }

    /**
     * Treats cookies as expired from three minutes before credential expiry. Example: an expiry of
     * 1,700,000,000 s becomes 1,700,000,000,000 ms, giving a threshold of 1,699,999,820,000 ms,
     * and any current time above that counts as expired. The comparison assumes
     * TimesUtils.getCurrentTime(true) returns milliseconds.
     */
    private fun hasExpiredCookies(account: IAccount): Boolean {
        val tokenExpiryTimeMiliSecond = account.credentialsExpiryTimeInSeconds * 1000
        val refreshThreadHold = tokenExpiryTimeMiliSecond - TimeUnit.MINUTES.toMillis(3)
        return TimesUtils.getCurrentTime(true) > refreshThreadHold
    }

    /**
     * Clears only the cached string; wssidCompletableDeferred is left as it is.
     */
    internal fun invalidWssId() {
        Log.d(TAG, "WSSID invalidated")
        cachedAccountWssId = EMPTY_WSSID
    }

    /**
     * Returns null when no user is active. It re-fetches the account only when the provider's
     * active user name differs from the cached one, otherwise it returns the cached account. The
     * cache itself is not updated here; onLoggedIn does that.
     */
    private fun resolveActiveAccount(): IAccount? {
        if (!accountApi.isActiveUserAvailable()) {
            Log.d(TAG, "No active user available. So resolveActiveAccount returning null")
            return null
        }

        if (currentActiveUserName != accountApi.activeUserName) {
            Log.d(TAG, "refresh active account started")
            accountApi.getCurrentActiveAccount().let {
                if (it == null) {
                    Log.d(TAG, "there is no current active account")
                }
                return it
            }
        }
        return currentActiveAccount
    }

    private fun updateCookieSubject(cookies: String) {
        // The first element reflects whether the provider currently reports an active user name,
        // regardless of whether the cookie string is empty.
        cookiesSubject.onNext((activeUserName != null) to cookies)
    }

    override fun accountSSOFinished() {
        refreshActiveAccountInfo()
    }

    override fun addAccountLoginStatusListener(listener: AccountStatusListener) {
        accountLoginStatusListeners.add(listener)
    }

    /**
     * Suspends until refreshWssId completes the current deferred; if the last refresh got an empty
     * value or failed, this keeps waiting for a later successful one.
     */
    override suspend fun awaitWssId(): String = wssidCompletableDeferred.await()

    /**
     * Returns null on a malformed URL, a missing provider instance or a URL without a host.
     */
    override fun getACookieDataByUrl(url: String): ACookieData? {
        val urlObj: URI
        try {
            urlObj = URI(url)
        } catch (use: URISyntaxException) {
            Log.d(TAG, "Syntax error for URL: $url")
            return null
        }
        val accountCookieProvider = ACookieProvider.getInstance(context) ?: return null
        var domain = urlObj.host ?: return null
        if (domain.lowercase(Locale.getDefault()).startsWith("www.")) {
            domain = domain.substring(4)
        }
        return accountCookieProvider.getACookieByDomain(domain)
    }

    /**
     * Joins the three A-cookie strings from the provider with ";", or returns the empty constant
     * when no provider instance exists.
     */
    override val aCookies: String get() {
        val cookies = mutableListOf<String>()
        val accountCookieProvider = ACookieProvider.getInstance(context) ?: return EMPTY_COOKIES
        accountCookieProvider.getACookie().run {
            cookies.add(a1CookieString)
            cookies.add(a1sCookieString)
            cookies.add(a3CookieString)
        }
        return cookies.joinToString(separator = ";")
    }

    /**
     * This getter and the ones below read the provider's current account on each call, not the
     * cached currentActiveAccount, so they can differ from it until the next refresh.
     */
    override val accountHttpCookies: List<HttpCookie>? get() {
        val account = accountApi.getCurrentActiveAccount()
        return account?.cookies
    }

    override val activeAccountGuid: String? get() {
        val account = accountApi.getCurrentActiveAccount()
        return account?.guid
    }

    override val activeUserEmail: String? get() {
        val account = accountApi.getCurrentActiveAccount()
        return account?.email
    }

    override val activeUserName: String? get() {
        return accountApi.activeUserName
    }

    override val activeUserNickname: String? get() {
        val account = accountApi.getCurrentActiveAccount()
        return account?.nickname
    }

    /**
     * Built fresh on every read; it is empty when no user is active or the provider returns no
     * account.
     */
    override val cookies: String get() {
        if (!accountApi.isActiveUserAvailable()) {
            Log.v(TAG, "there is no current active user. return empty cookies")
            return EMPTY_COOKIES
        }
        val account = accountApi.getCurrentActiveAccount()

        return account?.let { generateCookies(it) } ?: EMPTY_COOKIES
    }

    /**
     * hide() exposes the subject only as an Observable, so callers cannot push values into it.
     */
    override val cookiesObservable: Observable<Pair<Boolean, String>> get() {
        return cookiesSubject.hide()
    }

    override val trapsIntent: Intent? get() {
        return accountApi.getTrapsIntent(context)
    }

    /**
     * Returns the cached value without refreshing; it is the empty constant until refreshWssId
     * succeeds and again after invalidation.
     */
    override val wssId: String get() {
        return cachedAccountWssId
    }

    override val isActiveUserAvailable: Boolean get() {
        return accountApi.isActiveUserAvailable()
    }

    override val isExpiryCookies: Boolean get() {
        if (!accountApi.isActiveUserAvailable()) {
            Log.w(TAG, "there is no current active user. ignore the check")
            return false
        }

        // The inner return leaves the getter with hasExpiredCookies' result; only a null account
        // reaches the == true check, which then yields false.
        return accountApi.getCurrentActiveAccount()?.let {
            return hasExpiredCookies(it)
        } == true
    }

    override fun login(activity: Activity) {
        // Detect if loginActivity is already showed.
        if (!isLoginShowed) {
            accountApi.signIn(activity)
            // The flag is set after signIn returns, and only setLoginShowed(false) allows another
            // sign-in screen.
            setLoginShowed(true)
        }
    }

    override fun manageAccounts(activity: Activity) {
        accountApi.manageAccounts(activity)
    }

    override fun onCancelled() {
        accountLoginStatusListeners.forEach { it.onCancelled() }
    }

    /**
     * Updates the cache before refreshing, so both refreshes and the main-thread notification see
     * the new account.
     */
    private suspend fun onLoggedIn(account: IAccount) {
        currentActiveAccount = account
        currentActiveUserName = account.userName
        refreshCookiesIfExpired()
        refreshWssId()
        withContext(Dispatchers.Main) {
            BehaviorSubjectPool.loggedInOnMain(this@AccountRepositoryImpl)
        }
    }

    /**
     * Clears state on the calling dispatcher, then posts the signed-out event and notifies
     * listeners on the main thread. The flag is passed into the event, and account switches send
     * false.
     */
    private suspend fun onLoggedOut(shouldBroadcastFinishEvent: Boolean = true) {
        currentActiveAccount = null
        currentActiveUserName = null
        invalidWssId()
        updateCookieSubject(EMPTY_COOKIES)
        PreferenceUtils.saveUserPreferenceSetting()
        withContext(Dispatchers.Main) {
            EventBus.getDefault().post(ECEventObject(
                ECEventObject.EcEventType.ACTION_ACCOUNT_SIGNED_OUT, shouldBroadcastFinishEvent))
            accountLoginStatusListeners.forEach { listener ->
                listener.onLoggedOut()
            }
        }
    }

    /**
     * Runs the main-thread switch hook first, then a log-out without the finish flag, then a
     * log-in with the new account, so listeners also get onLoggedOut during a switch.
     */
    private suspend fun onSwitchAccount(newAccount: IAccount) {
        withContext(Dispatchers.Main) { BehaviorSubjectPool.switchAccountOnMain() }
        onLoggedOut(false)
        onLoggedIn(newAccount)
    }

    override fun openPrivacyPolicyScreen(activity: Activity) {
        accountApi.openPrivacyPolicyScreen(activity)
    }

    override fun openTermOfServiceScreen(activity: Activity) {
        accountApi.openTermOfServiceScreen(activity)
    }

    /**
     * Only one refresh job runs at a time: a call made while the previous job is active returns at
     * once, so newer state is picked up only by a later call.
     */
    override fun refreshActiveAccountInfo() {
        if (accountJob?.isActive == true) return
        Log.d(TAG, "refreshing account")

        accountJob = GlobalScope.launch(Dispatchers.IO + SupervisorJob()) {
            val account = resolveActiveAccount()
            // Branches in order: no account; same user name as cached (including both null); no
            // cached user; otherwise a different user, handled as a switch.
            when {
                account == null -> {
                    onLoggedOut()
                }
                account.userName == currentActiveUserName -> {
                    Log.d(TAG, "simplify refresh the Cookies and WssId since user has " +
                            "already logged in")
                    refreshCookiesIfExpired()
                    refreshWssId()
                }
                currentActiveUserName == null -> {
                    onLoggedIn(account)
                }
                else -> {
                    onSwitchAccount(account)
                }
            }
        }
    }

    @WorkerThread
    override suspend fun refreshCookiesIfExpired(isCallSignInWhenReAuthError: Boolean): Boolean {
        val account = accountApi.getCurrentActiveAccount()
        // An inactive account is treated like a missing one: the cookie stream gets the empty
        // string, and re-authorization is requested only when the caller asked for it.
        if (account == null || !account.isActive) {
            Log.d(TAG, "refresh cookies for a Null active account")
            updateCookieSubject(EMPTY_COOKIES)
            if (isCallSignInWhenReAuthError) {
                EventBus.getDefault().post(
                        ECEventObject(ECEventObject.EcEventType.REAUTHORIZE_USER_REQUIRED))
            }
            return false
        }

        // isExpiryCookies fetches the account from the provider again rather than reusing the one
        // above.
        if (!isExpiryCookies) {
            return true
        }

        // Wait for the refresh already in progress instead of starting another one
        val newDefer = CompletableDeferred<Boolean>()
        // Under the lock, this either installs newDefer as the running refresh or returns the one
        // already running.
        val runningDefer = synchronized(this) {
            val running = refreshCookiesDefer
            if (running == null) refreshCookiesDefer = newDefer
            running
        }
        runningDefer?.run { return await() }
        account.refreshToken(context, object : OnRefreshTokenResponse {
            // An event is posted only for error codes -21 and -50, and only when the caller asked
            // for it; any other code just empties the cookie stream.
            override fun onError(errorCode: Int) {
                ErrorHandleUtils.sendSplunkTrack(
                        "loggedInWithoutUserName",
                        "errorCode:$errorCode",
                        TAG, null
                )
                updateCookieSubject(EMPTY_COOKIES)
                when (errorCode) {
                    -21 -> {
                        if (isCallSignInWhenReAuthError) {
                            EventBus.getDefault().post(
                                    ECEventObject(ECEventObject.EcEventType.REAUTHORIZE_USER_REQUIRED))
                        }
                    }
                    -50 -> {
                        if (isCallSignInWhenReAuthError) {
                            EventBus.getDefault()
                                .post(ECEventObject(ECEventObject.EcEventType.COOKIES_REFRESH_LOGIN_FAILED))
                        }
                    }
                }
                newDefer.complete(false)
                // The identity check keeps this callback from clearing the deferred of a later
                // refresh.
                synchronized(this@AccountRepositoryImpl) {
                    if (refreshCookiesDefer === newDefer) refreshCookiesDefer = null
                }
            }

            override fun onSuccess() {
                // cookies is rebuilt after the token refresh, so observers receive the new string.
                updateCookieSubject(cookies)
                EventBus.getDefault()
                    .post(ECEventObject(ECEventObject.EcEventType.FINISH_REFRESH_COOKIES))
                newDefer.complete(true)
                synchronized(this@AccountRepositoryImpl) {
                    if (refreshCookiesDefer === newDefer) refreshCookiesDefer = null
                }
            }
        })
        // Either callback completes newDefer, so the result is read from it even when
        // refreshToken calls back before this line runs.
        return newDefer.await()
    }

    @WorkerThread
    override suspend fun refreshWssId(): Boolean {
        Log.d(TAG, "in refresh WSSID")
        if (!isActiveUserAvailable) {
            Log.w(TAG, "there is no current active user. abort WSSID refresh")
            return false
        }

        // Replacing a completed deferred makes awaitWssId wait for this refresh; an incomplete one
        // is reused so callers already waiting get this result.
        if (wssidCompletableDeferred.isCompleted) {
            wssidCompletableDeferred = CompletableDeferred()
        }
        return suspendCoroutine { cont ->
            ApiClient.accountWssid.subscribe(
                { newWssid ->
                    (if (newWssid.isNotEmpty()) newWssid else null)?.let { nexWssid ->
                        Log.d(TAG, "WSSID successfully received. $cachedAccountWssId")
                        wssidCompletableDeferred.complete(nexWssid)
                        cachedAccountWssId = nexWssid
                        cont.resume(true)
                    } ?: cont.resume(false)
                },

                {
                    // Only an interruption clears the cached WSSID; other errors keep the previous
                    // value.
                    if (it is InterruptedException) {
                        Log.w(TAG, "refresh WSSID request was interrupted")
                        invalidWssId()
                    }
                    cont.resume(false)
                }
            )
        }
    }

    override fun removeAccountLoginStatusListener(listener: AccountStatusListener) {
        accountLoginStatusListeners.remove(listener)
    }

    override fun setLoginShowed(isShowed: Boolean) {
        isLoginShowed = isShowed
    }

    override fun signUp(activity: Activity) {
        accountApi.signUp(activity)
    }

    override fun switchAccount(activity: Activity) {
        accountApi.switchAccount(activity)
    }

    /**
     * Starts the suspending version on IO without asking for re-authorization and returns at once;
     * exceptions are logged by the handler instead of propagating.
     */
    override fun refreshCookiesIfExpired() {
        GlobalScope.launch(
            Dispatchers.IO + SupervisorJob() + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    Log.e("AccountRepositoryImpl", "error happened when refreshCookies: $exception")
                }
            }
        ) {
            refreshCookiesIfExpired(false)
        }

    }
}
