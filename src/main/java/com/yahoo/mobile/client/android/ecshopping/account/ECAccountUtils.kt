/*
 * Wraps an auth manager to open account screens, read their activity results, build cookie header
 * strings and keep the WebView cookie store, the MonocleEnvironment user profile and a timed
 * cookie refresh in step with the current account. Results from the sign-in, manage-accounts and
 * switcher screens come back through handleAccountSignInResponse, which updates the stored current
 * username and then runs doOnSignIn or doOnSignOut. Those methods share one pipeline: reschedule
 * the refresh job, update or clear the profile, then rewrite WebView cookies. Listener callbacks
 * are posted to the main dispatcher. A one-shot observer set by displaySignInActivity or
 * refreshCookies is called first and cleared, then the weakly held registered listeners are
 * called.
 */
package com.yahoo.mobile.client.android.ecshopping.account

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.webkit.CookieManager
import androidx.annotation.NonNull
import androidx.annotation.UiThread
import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity
import com.quatador.mobile.platform.phoenix.core.Auth
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.FakeAccountManager
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.platform.phoenix.core.IAuthManager
import com.quatador.mobile.platform.phoenix.core.IntentBuilder
import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.util.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import java.net.HttpCookie
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Account helpers built on the Phoenix auth SDK: sign-in flows, account screens,
 * cookies and listener notifications.
 */
@Suppress("TooManyFunctions")
object ECAccountUtils : CoroutineScope {

    /**
     * handleAccountSignInResponse matches results to these codes, so each screen started here
     * needs a distinct code.
     */
    private const val REQUEST_CODE_FOR_SIGN_IN = 9000
    private const val REQUEST_CODE_FOR_MANAGE_ACCOUNTS = 4321
    private const val REQUEST_CODE_FOR_SWITCHER = 13321

    /**
     * Holds a one-shot observer. The next sign-in success or failure notification calls it once
     * and then sets it to null.
     */
    @Volatile
    private var disposableAccountSignInResponse: OnAccountSignInResponse? = null

    /**
     * Holds a one-shot observer, used the same way for the next cookie-refresh result.
     */
    @Volatile
    private var disposableRefreshCookiesResponse: OnCookiesRefreshResponse? = null

    /**
     * Listeners are held weakly, so registering does not keep them alive. A collected listener
     * reads as null and is skipped when notifications go out.
     */
    private val accountSignInListeners: ConcurrentLinkedQueue<WeakReference<OnAccountSignInResponse>> = ConcurrentLinkedQueue()

    private val accountSignOutListeners: ConcurrentLinkedQueue<WeakReference<OnAccountSignOutResponse>> = ConcurrentLinkedQueue()

    private val cookiesRefreshListeners: ConcurrentLinkedQueue<WeakReference<OnCookiesRefreshResponse>> = ConcurrentLinkedQueue()

    /**
     * The choice between the fake and the real manager is made once, on first access, and kept for
     * the life of the process.
     */
    private val authManager: IAuthManager by lazy {
        when {
            ActivityManager.isUserAMonkey() -> FakeAccountManager()
            else -> AuthManager.getInstance(ECShoppingApplication.context)
        }
    }

    /**
     * A SupervisorJob lets one failing launched coroutine fail without cancelling the others or
     * this scope.
     */
    private var job = SupervisorJob()

    /**
     * Holds the pending timed refresh so that the next reschedule can cancel it before starting
     * another.
     */
    private var scheduledCookieRefreshJob: Job? = null

    /**
     * Holds the username from before the switcher opened. The switcher result is compared against
     * it to tell whether the account changed.
     */
    private var usernameBeforeSwitcher: String? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + defaultCoroutineExceptionHandler()

    @JvmStatic
    fun addAccountSignInListener(observer: OnAccountSignInResponse) {
        accountSignInListeners.add(WeakReference(observer))
    }

    @JvmStatic
    fun addAccountSignOutListener(observer: OnAccountSignOutResponse) {
        accountSignOutListeners.add(WeakReference(observer))
    }

    @JvmStatic
    fun addCookiesRefreshListener(observer: OnCookiesRefreshResponse) {
        cookiesRefreshListeners.add(WeakReference(observer))
    }

    /**
     * Does nothing when no hint delegate is configured.
     */
    private fun clearExtraNavigationItemHintDisplayed() {
        ShpEnvironment.config.extraNavigationItemHintDelegate
            ?.clearExtraNavigationItemHintDisplayed()
    }

    private fun clearSdkUserProfile() {
        MonocleEnvironment.clearUserProfile()
    }

    /**
     * Returns silently when there is no activity, no account or no username, or when running under
     * a monkey test.
     */
    @JvmStatic
    @JvmOverloads
    fun displayAccountInfoActivity(activity: Activity?, account: IAccount? = currentAccount) {
        activity ?: return
        account ?: return
        if (ActivityManager.isUserAMonkey()) {
            return
        }
        account.getUserName()?.let { userName ->
            activity.startActivity(
                IntentBuilder.AccountInfoActivityIntent(userName)
                    .build(activity)
            )
        }
    }

    /**
     * Follows the same early returns as displayAccountInfoActivity, but opens the account key
     * screen.
     */
    @JvmStatic
    @JvmOverloads
    fun displayAccountKeyActivity(activity: Activity?, account: IAccount? = currentAccount) {
        activity ?: return
        account ?: return
        if (ActivityManager.isUserAMonkey()) {
            return
        }
        account.getUserName()?.let { userName ->
            activity.startActivity(
                IntentBuilder.AccountKeyActivityIntent(userName)
                    .build(activity)
            )
        }
    }

    /**
     * The result arrives under REQUEST_CODE_FOR_MANAGE_ACCOUNTS and is handled in the second
     * branch of handleAccountSignInResponse.
     */
    @JvmStatic
    fun displayManageAccountsActivity(activity: Activity?) {
        activity ?: return
        if (ActivityManager.isUserAMonkey()) {
            return
        }
        activity.startActivityForResult(
            IntentBuilder.ManageAccountsActivityIntent()
                .enableDismissOnAddAccount()
                .build(activity),
            REQUEST_CODE_FOR_MANAGE_ACCOUNTS
        )
    }

    /**
     * A null observer leaves any earlier one-shot observer in place, so that observer still
     * receives the next sign-in result.
     */
    @JvmStatic
    @JvmOverloads
    fun displaySignInActivity(activity: Activity?, observer: OnAccountSignInResponse? = null) {
        activity ?: return
        if (ActivityManager.isUserAMonkey()) {
            return
        }
        when {
            observer != null -> disposableAccountSignInResponse = observer
        }
        // The current username, if any, is passed as the login hint so the sign-in screen can
        // prefill it.
        activity.startActivityForResult(
            Auth.SignIn()
                .apply { currentAccount?.getUserName()?.let { setLoginHint(it) } }
                .build(activity),
            REQUEST_CODE_FOR_SIGN_IN
        )
    }

    @JvmStatic
    fun displaySwitcherActivity(activity: Activity?) {
        activity ?: return
        if (ActivityManager.isUserAMonkey()) {
            return
        }
        // The snapshot must be taken before the switcher starts, because the switcher can change
        // the stored current account.
        usernameBeforeSwitcher = CurrentAccount.get(ECShoppingApplication.context)
        activity.startActivityForResult(
            AccountSwitcherActivity.IntentBuilder()
                .build(activity),
            REQUEST_CODE_FOR_SWITCHER
        )
    }

    /**
     * Only resyncs WebView cookies from the current state. The failure paths use it so WebView
     * stays consistent with whatever account is now stored.
     */
    private fun doOnCookiesMaybeClean() {
        updateWebViewCookies()
    }

    /**
     * Leaves a crash-report breadcrumb for each listed error code. Any other code leaves nothing.
     */
    private fun doOnCookiesRefreshError(errorCode: Int) {
        when (errorCode) {
            -22 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check your app's client secret configuration")
            -21 -> YCrashManager.leaveBreadcrumb("The refresh token for the user is rejected by the server, ask the user to log in again")
            -25 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Server is having some issues")
            -24 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check network connection")
            -20 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check configuration, mainly the configuration of values with the SDK")
            -50 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: An unknown error has occurred")
            -23 -> YCrashManager.leaveBreadcrumb("onCookiesRefreshError: Check scope request to make sure the identity provider is understood")
        }
    }

    /**
     * Joins the A1 and A3 cookies as "name=value" pairs, for example "A1=x;A3=y". Returns an empty
     * string when the provider or its data is null.
     */
    @JvmStatic
    fun getACookies(): String {
        val aCookieData: ACookieData? = ACookieProvider.getInstance(ECShoppingApplication.context)?.getACookie()
        val aCookies = mutableListOf<String>()
        aCookieData?.a1CookieHttpCookie?.let {
            aCookies.add("${it.name}=${it.value}")
        }
        aCookieData?.a3CookieHttpCookie?.let {
            aCookies.add("${it.name}=${it.value}")
        }
        return aCookies.joinToString(separator = ";")
    }

    /**
     * Read from the auth manager on every access, so the set is never cached here.
     */
    @JvmStatic
    val accounts: Set<IAccount>
        get() = authManager.getAllAccounts()

    @Deprecated("""
        Google has announced changes to Chrome to improve privacy and security on the web. 
        In order to retain our ability to personalize content and ads for our members, 
        we must make significant changes now to Contoso backend systems. 
        Specifically, we will begin retiring B and BX cookies, 
        and introduce a new set of resilient cookies called A1, A3, and A1S.
    """)
    @JvmStatic
    fun getBCookie(account: IAccount? = currentAccount): String {
        account?.getCookies()?.forEach { cookie ->
            if ("B".equals(cookie.name, ignoreCase = true)) {
                return "${cookie.name}=${cookie.value}"
            }
        }

        return BCookieProviderFactory.getDefault(ECShoppingApplication.context)
            .getCachedCookieData()
            ?.bCookie
            ?.let { "${it.name}=${it.value}" } ?: ""
    }

    @JvmStatic
    val currentAccount: IAccount?
        get() {
            // Only the username is stored. Each read resolves it through the auth manager, so the
            // result is null if no name is stored or the manager no longer knows that account.
            return when {
                ActivityManager.isUserAMonkey() -> authManager.getAccount("")
                else -> CurrentAccount.get(ECShoppingApplication.context)?.let(authManager::getAccount)
            }
        }

    @JvmOverloads
    @JvmStatic
    @NonNull
    fun getFullCookies(account: IAccount? = currentAccount): String {
        // Produces, for example, "T=a;Y=b;A1=x;A3=y": the account cookies first, then the A cookie
        // string. The blank check keeps an empty A string from adding a trailing ";".
        val cookies = buildList {
            account?.getCookies()?.forEach { add("${it.name}=${it.value}") }

            // skip the A cookies when none are available
            getACookies()
                .let {
                    if (it.isNotBlank()) add(it)
                }
        }

        return cookies.joinToString(";")
    }

    @JvmStatic
    fun getTCookie(account: IAccount? = currentAccount): String {
        account?.getCookies()?.forEach { cookie ->
            if ("T".equals(cookie.name, ignoreCase = true)) {
                return "${cookie.name}=${cookie.value}"
            }
        }
        return ""
    }

    @JvmStatic
    fun getTrapIntent(activity: Activity?): Intent? {
        activity ?: return null
        // The current account may be null here, and it is passed to the manager as it is.
        return authManager.getTrapIntent(activity, currentAccount)
    }

    @JvmStatic
    fun getYCookie(account: IAccount? = currentAccount): String {
        account?.getCookies()?.forEach { cookie ->
            if ("Y".equals(cookie.name, ignoreCase = true)) {
                return "${cookie.name}=${cookie.value}"
            }
        }
        return ""
    }

    @JvmStatic
    fun handleAccountSignInResponse(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when {
            // Masking keeps the low 16 bits. For example, 0x10000 + 9000 is 74536, and 74536 and
            // 0xffff gives 9000, so a code with high bits set still matches.
            requestCode == REQUEST_CODE_FOR_SIGN_IN || REQUEST_CODE_FOR_SIGN_IN == (requestCode and 0xffff) -> {
                // the request code is also matched on its lower 16 bits
                if (resultCode == Activity.RESULT_OK) {
                    // On success, the returned username becomes the current account. It counts as
                    // a sign-in only if the manager can resolve it; otherwise error 9001 is
                    // reported.
                    data?.getStringExtra("username")?.let { userName ->
                        CurrentAccount.set(ECShoppingApplication.context, userName)
                        if (authManager.getAccount(userName) != null) {
                            doOnSignIn()
                            notifySignInSuccess()
                        } else {
                            doOnCookiesMaybeClean()
                            notifySignInError(9001)
                        }
                    } ?: let {
                        // An OK result without a username clears the stored account before the
                        // error is reported.
                        CurrentAccount.set(ECShoppingApplication.context, null)
                        doOnCookiesMaybeClean()
                        notifySignInError(9001)
                    }
                } else {
                    // A non-OK result code is passed on as the error code, so a cancelled screen
                    // reports Activity.RESULT_CANCELED.
                    doOnCookiesMaybeClean()
                    notifySignInError(resultCode)
                }
                return true
            }
            requestCode == REQUEST_CODE_FOR_MANAGE_ACCOUNTS || REQUEST_CODE_FOR_MANAGE_ACCOUNTS == (requestCode and 0xffff) -> {
                if (resultCode == Activity.RESULT_OK) {
                    // IAccount was added/removed
                    val addedAccounts =
                        data?.getStringArrayListExtra("added_accounts_list")
                            ?: emptyList<String>()

                    val removedAccounts =
                        data?.getStringArrayListExtra("removed_accounts_list")
                            ?: emptyList<String>()

                    // The branches are tested in order: no accounts left means sign out; no stored
                    // user means take the first account; a removed current user means take the
                    // first account; any addition means take the first added name. If none
                    // applies, nothing changes.
                    accounts.toList().let { accountList ->
                        val currentAccountUsername = CurrentAccount.get(ECShoppingApplication.context)
                        if (accountList.isEmpty()) {
                            CurrentAccount.set(ECShoppingApplication.context, null)
                            doOnSignOut()
                            notifySignOut()
                        } else if (currentAccountUsername.isNullOrEmpty()) {
                            CurrentAccount.set(
                                ECShoppingApplication.context,
                                accountList[0].getUserName()
                            )
                            doOnSignIn()
                            notifySignInSuccess()
                        } else if (removedAccounts.contains(currentAccountUsername)) {
                            // Current IAccount was removed, so make IAccount at index 0 the default
                            CurrentAccount.set(
                                ECShoppingApplication.context,
                                accountList[0].getUserName()
                            )
                            doOnSignIn()
                            notifySignInSuccess()
                        } else if (addedAccounts.isNotEmpty()) {
                            // New IAccount was added, make the new IAccount default
                            CurrentAccount.set(ECShoppingApplication.context, addedAccounts[0])
                            doOnSignIn()
                            notifySignInSuccess()
                        }
                    }
                } else {
                    doOnCookiesMaybeClean()
                }
                return true
            }
            // The result code is ignored here. Only the account now current, compared with the
            // snapshot, decides the outcome.
            requestCode == REQUEST_CODE_FOR_SWITCHER || REQUEST_CODE_FOR_SWITCHER == (requestCode and 0xffff) -> {
                currentAccount?.let {
                    if (it.getUserName() == usernameBeforeSwitcher) {
                        doOnCookiesMaybeClean()
                    } else {
                        doOnSignIn()
                        notifySignInSuccess()
                    }
                } ?: let {
                    doOnSignOut()
                    notifySignOut()
                }
                return true
            }
        }
        return false
    }

    @JvmOverloads
    @JvmStatic
    fun isCredentialsExpired(account: IAccount? = currentAccount): Boolean {
        // Expiry is stored in seconds and compared in milliseconds. For example, an expiry of 1000
        // s becomes 1,000,000 ms, and the account counts as expired once the clock reaches it. A
        // null account is never expired.
        return account != null && System.currentTimeMillis() >= account.getCredentialsExpiryTimeInSeconds() * 1000
    }

    @JvmStatic
    fun isGDPR(accountGDPRStatusCallback: AccountGDPRStatusCallback) {
        authManager.isGDPR(currentAccount, accountGDPRStatusCallback)
    }

    @JvmStatic
    fun isLogin(): Boolean {
            // Counts as signed in only when a current account resolves and reports itself active.
            val account = currentAccount
            return account != null && account.isActive()
        }

    @JvmStatic
    internal fun notifyCookiesRefreshError(errorCode: Int) {
        // The one-shot observer is called before the registered listeners. An observer that is
        // also registered is therefore called twice.
        launch {
            disposableRefreshCookiesResponse?.onCookiesRefreshError(errorCode)
            disposableRefreshCookiesResponse = null

            cookiesRefreshListeners.forEach {
                it.get()?.onCookiesRefreshError(errorCode)
            }
        }
    }

    @JvmStatic
    internal fun notifyCookiesRefreshSuccess() {
        // Same order as notifyCookiesRefreshError, but it reports success.
        launch {
            disposableRefreshCookiesResponse?.onCookiesRefreshSuccess()
            disposableRefreshCookiesResponse = null

            cookiesRefreshListeners.forEach {
                it.get()?.onCookiesRefreshSuccess()
            }
        }
    }

    @JvmStatic
    internal fun notifySignInError(errorCode: Int) {
        // The one-shot sign-in observer runs first and is cleared; the registered listeners
        // follow.
        launch {
            disposableAccountSignInResponse?.onSignInFailure(errorCode)
            disposableAccountSignInResponse = null

            accountSignInListeners.forEach {
                it.get()?.onSignInFailure(errorCode)
            }
        }
    }

    @JvmStatic
    internal fun notifySignInSuccess() {
        // Same order as notifySignInError, but it reports success.
        launch {
            disposableAccountSignInResponse?.onSignInSuccess()
            disposableAccountSignInResponse = null

            accountSignInListeners.forEach {
                it.get()?.onSignInSuccess()
            }
        }
    }

    @JvmStatic
    internal fun notifySignOut() {
        // There is no one-shot observer for sign-out; only registered listeners are called.
        launch {
            accountSignOutListeners.forEach {
                it.get()?.onSignOut()
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun refreshCookies(observer: OnCookiesRefreshResponse? = null) {
        // As with sign-in, a null observer keeps any pending one-shot observer.
        when {
            observer != null -> disposableRefreshCookiesResponse = observer
        }
        currentAccount?.let { account ->
            account.refreshToken(
                ECShoppingApplication.context,
                object : OnRefreshTokenResponse {

                    override fun onError(errorCode: Int) {
                        doOnCookiesRefreshError(errorCode)
                        notifyCookiesRefreshError(errorCode)
                    }

                    override fun onSuccess() {
                        // On success the pipeline runs before listeners are notified, so they see
                        // the updated WebView cookies and the new schedule.
                        doOnCookiesRefresh()
                        notifyCookiesRefreshSuccess()
                    }
                }
            )
        } ?: let {
            // With no current account, the SDK is not called. WebView cookies are resynced and
            // error 9001 is reported instead.
            doOnCookiesMaybeClean()
            notifyCookiesRefreshError(9001)
        }
    }

    @JvmStatic
    fun removeAccountSignInListener(observer: OnAccountSignInResponse) {
        // Removes only the first entry that refers to this exact instance. An observer added twice
        // needs two removals.
        accountSignInListeners.iterator().apply {
            while (hasNext()) {
                if (observer === next().get()) {
                    remove()
                    break
                }
            }
        }
    }

    @JvmStatic
    fun removeAccountSignOutListener(observer: OnAccountSignOutResponse) {
        // Removes the first identical entry only, as removeAccountSignInListener does.
        accountSignOutListeners.iterator().apply {
            while (hasNext()) {
                if (observer === next().get()) {
                    remove()
                    break
                }
            }
        }
    }

    @JvmStatic
    fun removeCookiesRefreshListener(observer: OnCookiesRefreshResponse) {
        // Removes the first identical entry only, as removeAccountSignInListener does.
        cookiesRefreshListeners.iterator().apply {
            while (hasNext()) {
                if (observer === next().get()) {
                    remove()
                    break
                }
            }
        }
    }

    private fun updateScheduleCookieRefreshJob() {
        // The previous job is always cancelled first. With no active account, or with expired
        // credentials, no new job is scheduled, so this call also stops refreshing.
        scheduledCookieRefreshJob?.cancel(CancellationException("schedule cookie-refresh job again, so cancel previous one"))

        currentAccount?.let {
            val durationToExpireInMs = it.getCredentialsExpiryTimeInSeconds() * 1000 -
                System.currentTimeMillis()

            // For example, with 60 minutes left and a random offset of 10 minutes, the refresh
            // runs after 50 minutes. If the offset is larger than the time left, the delay is
            // negative and delay returns at once.
            if (it.isActive() && durationToExpireInMs >= 0) {
                // refresh at a random point up to 15 minutes before the credentials expire
                val diff = (0L..TimeUnit.MINUTES.toMillis(15)).random()
                val delayInMs = durationToExpireInMs - diff
                scheduledCookieRefreshJob = launch {
                    delay(delayInMs)
                    // A successful refresh runs doOnCookiesRefresh, which calls this method again,
                    // so the refresh keeps rescheduling itself.
                    refreshCookies()
                }
            }
        }
    }

    private fun updateSdkUserProfile(account: IAccount?) {
        // Without a GUID the profile is left unchanged. The cookie string is built from the
        // current account, not from the parameter.
        val guid = account?.getGUID() ?: return
        val userProfile = MonocleEnvironment.UserProfile(
            guid, getFullCookies(), account.getUserName(), account.getImageUri()
        )
        MonocleEnvironment.updateUserProfile(userProfile)
    }

    private fun updateWebViewCookies() {
        try {
            CookieManager.getInstance().apply {
                setAcceptCookie(true)

                // clear, then sync the current cookies
                removeSessionCookies(null)
                removeAllCookies(null)

                // Each account cookie is set under its own domain, with the HttpCookie string form
                // as the value.
                currentAccount?.getCookies()?.forEach { cookie ->
                    setCookie(cookie.domain, cookie.toString())
                }

                val cookieProvider = ACookieProvider.getInstance(ECShoppingApplication.context)
                val aCookies = cookieProvider?.getACookieForAllTLDs()
                if (aCookies != null) {
                    for (aCookie in aCookies) {
                        val a1Cookie: HttpCookie = aCookie.a1CookieHttpCookie
                        // An A cookie without a domain has nowhere to be set, so it is skipped.
                        if (a1Cookie.getDomain() == null) {
                            continue
                        }
                        // The A1, A3 and A1S strings are all set under the A1 cookie's domain.
                        setCookie(
                            a1Cookie.getDomain(),
                            aCookie.a1CookieString
                        )
                        setCookie(
                            a1Cookie.getDomain(),
                            aCookie.a3CookieString
                        )
                        setCookie(
                            a1Cookie.getDomain(),
                            aCookie.a1sCookieString
                        )
                    }
                }

                // Writes the changes to persistent storage instead of waiting for the store's own
                // timing.
                flush()
            }
        } catch (e: RuntimeException) {
            // A failure is logged and otherwise swallowed. In debug or dogfood builds a toast is
            // shown as well, launched on the main thread.
            YCrashManager.logHandledException(e)
            // Show exceptions raise for dev/dogfood purpose
            if (ECShoppingApplication.isDebugOrDogfood()) {
                launch {
                    ViewUtils.showFujiToast("Refresh WebView Cookies failed", 1)
                }
            }
        }
    }

    @JvmStatic
    fun verifyStatus() {
        // Runs on the main thread and replays the sign-in or sign-out pipeline for whatever state
        // is current, notifying listeners either way.
        launch {
            when {
                isLogin() -> {
                    doOnSignIn()
                    notifySignInSuccess()
                }
                else -> {
                    doOnSignOut()
                    notifySignOut()
                }
            }
        }
    }

    /**
     * This is the post-refresh pipeline: reschedule the next refresh, then push the new cookies to
     * the SDK profile and to WebView.
     */
    internal fun doOnCookiesRefresh() {
        updateScheduleCookieRefreshJob()
        updateSdkUserProfile(currentAccount)
        updateWebViewCookies()
    }

    internal fun doOnSignIn() {
        // The local copy reads the current account once, so every step below works on the same
        // account.
        val currentAccount = currentAccount
        if (currentAccount != null) {
            if (isCredentialsExpired(currentAccount)) {
                // Expired credentials are refreshed first. The success path of that refresh then
                // runs the same three updates through doOnCookiesRefresh.
                refreshCookies()
            } else {
                updateScheduleCookieRefreshJob()
                updateSdkUserProfile(currentAccount)
                updateWebViewCookies()
            }
        }

        // Runs on every sign-in, whether or not an account resolved.
        clearExtraNavigationItemHintDisplayed()
    }

    internal fun doOnSignOut() {
        // With no current account, this only cancels the pending refresh. The WebView update then
        // clears account cookies, but any available A cookies are written again.
        updateScheduleCookieRefreshJob()
        clearSdkUserProfile()
        updateWebViewCookies()
    }

    /**
     * Only onSignInSuccess is abstract, so a lambda can implement this. Failures then go to
     * AccountSignInResponseDefaults.
     */
    fun interface OnAccountSignInResponse {

        @UiThread
        fun onSignInFailure(errorCode: Int) = AccountSignInResponseDefaults.onSignInFailure(this, errorCode)

        @UiThread
        fun onSignInSuccess()
    }

    interface OnAccountSignOutResponse {

        @UiThread
        fun onSignOut()
    }

    interface OnCookiesRefreshResponse {

        /**
         * Implementers that do not override this get the handling in
         * AccountCookiesRefreshResponseDefaults.
         */
        @UiThread
        fun onCookiesRefreshError(errorCode: Int) = AccountCookiesRefreshResponseDefaults.onCookiesRefreshError(this, errorCode)

        @UiThread
        fun onCookiesRefreshSuccess()
    }
}
