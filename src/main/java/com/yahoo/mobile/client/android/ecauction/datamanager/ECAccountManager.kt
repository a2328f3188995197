/*
 * Provides one shared account facade for the process. It forwards repository, SSO and traps calls
 * to implementations that are built lazily, and it holds the session's ECID, user info, activity
 * data and a cached B cookie itself. The first getInstance call builds the instance, and building
 * it registers the instance as a B cookie observer, so later cookie changes refresh that cache.
 * Login state comes from the account API, unless mock data is switched on for a build that is
 * neither release nor dogfood. It also reads and writes the auc_cs cookies in the WebView cookie
 * store and joins the A and B cookies into one tracking cookie.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.Activity
import android.content.Context
import android.webkit.CookieManager
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.privacy.IPrivacyAccount
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.CookieData
import com.yahoo.mobile.client.android.ecauction.account.AccountApi
import com.yahoo.mobile.client.android.ecauction.account.AccountApiImpl
import com.yahoo.mobile.client.android.ecauction.account.AccountRepository
import com.yahoo.mobile.client.android.ecauction.account.AccountRepositoryImpl
import com.yahoo.mobile.client.android.ecauction.account.AccountSSOController
import com.yahoo.mobile.client.android.ecauction.account.AccountSSOControllerImpl
import com.yahoo.mobile.client.android.ecauction.account.AccountStatusListener
import com.yahoo.mobile.client.android.ecauction.account.AccountTrapsController
import com.yahoo.mobile.client.android.ecauction.account.AccountTrapsControllerImpl
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECActCo
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ECAccountManager private constructor(
    private val accountApi: AccountApi,
    private val accountRepository: AccountRepository,
    private val accountSSOController: AccountSSOController,
    private val accountTrapsController: AccountTrapsController
) : AccountRepository by accountRepository,
    AccountSSOController by accountSSOController,
    AccountTrapsController by accountTrapsController,
    BCookieProvider.OnCookieChangeObserver {

    companion object {
        @Volatile
        private var manager: ECAccountManager? = null

        /** The shared manager in the property form that callers also use. */
        val instance: ECAccountManager
            @JvmName("instanceValue") get() = getInstance()

        @JvmStatic
        fun getInstance(): ECAccountManager {
            // Fast path reads the volatile field without locking; the synchronized block checks
            // again, so threads racing on first access still create only one instance.
            if (manager != null) return manager!!

            return synchronized(this) {
                // First use of the lazy companion properties happens here, so one AccountApiImpl
                // and one repository end up shared by the SSO and traps controllers.
                manager ?: ECAccountManager(
                    accountApiImpl,
                    accountRepositoryImpl,
                    accountSSOController,
                    accountTrapsControllerImpl
                ).also { manager = it }
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        @JvmStatic
        @Synchronized
        fun setMockInstance(mockInstance: ECAccountManager?) {
            // Passing null makes the next getInstance build a new real instance.
            manager = mockInstance
        }

        private val TAG = ECAccountManager::class.java.simpleName

        private val context: Context by lazy { ECSuperEnvironment.getContext() }

        private val accountApiImpl by lazy { AccountApiImpl() }

        private val accountRepositoryImpl by lazy { AccountRepositoryImpl(context, accountApiImpl) }

        private val accountSSOController by lazy { AccountSSOControllerImpl(accountRepositoryImpl) }

        private val accountTrapsControllerImpl by lazy {
            AccountTrapsControllerImpl(accountApiImpl, accountSSOController)
        }

        private const val EMPTY_ECID = ""

        private const val AUC_CS_COOKIE = "auc_cs="
        private const val AUC_CS2_COOKIE = "auc_cs2="
        private const val AUC_CS_DOMAIN = ".auction.example"
    }

    var actCo: ECActCo? = null

    lateinit var ecid: String

    /**
     * Falls back to the ECID only after it has been assigned and to an empty string before that,
     * so reading this before ecidSingle resolves does not throw.
     */
    val nickname: String
        get() = activeUserNickname ?: (if (::ecid.isInitialized) ecid else EMPTY_ECID) // ニックネーム又はECIDを使用
    private var _isUsingMockData: Boolean = false
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    var isMockLogin: Boolean = false
    var userInfo: UserInfo? = null
    private var bCookies: String? = null

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    var isUsingMockData: Boolean
        get() = ECSuperEnvironment.getBuildType().run { isNotRelease() && isNotDogfood() && _isUsingMockData }
        set(value) {
            _isUsingMockData = value
        }

    init {
        // From construction onward, onCookieChanged keeps the cached B cookie current.
        BCookieProviderFactory.getDefault(context).addCookieChangeObserver(this)
    }

    override fun onCookieChanged(sender: BCookieProvider?, cookieData: CookieData?) {
        // Null cookie data clears the cache, so the next bCookie read loads it from the provider
        // again.
        bCookies = cookieData?.bCookie?.toString()
    }

    @JvmOverloads
    fun askUserLogin(activity: Activity, listener: AccountStatusListener? = null) {
        // When the user is already logged in, the listener is not registered and login is not
        // started.
        if (this.isLogin) return
        listener?.let { addAccountLoginStatusListener(it) }
        login(activity)
    }

    fun clearData() {
        // The in-memory ecid property keeps its value; only the stored preference is cleared.
        PreferenceUtils.clearAccountEcid()
        clearActCo()
        clearBCookies()
        userInfo = null
    }

    fun getActiveAccount(): IAccount? = accountApi.currentActiveAccount

    val ecidSingle: Single<String>
        get() = ApiClient.getEcidObservable().doOnNext {
            Log.d(TAG, "ecid onNext = $it")
            // Assigns on the first value or when the value changed; an identical value leaves the
            // field as it is.
            when {
                !::ecid.isInitialized -> ecid = it
                ecid != it -> ecid = it
            }
        }.singleOrError().doOnError {
            Log.e(TAG, "failed to get ecid from ApiClient: $it")
            ecid = EMPTY_ECID
        }

    /**
     * ログインユーザのcookiesからauc_cs=とauc_cs2=に該当するCookieを取得
     */
    fun getParsedAucCsCookies(): List<String> {
        val results: MutableList<String> = arrayListOf()

        with(CookieManager.getInstance()) {
            // Expired cookies are removed first so that stale auc_cs entries are not returned.
            removeExpiredCookie() // まず期限切れのcookieを削除
            // Segments keep their leading space: "a=1; auc_cs=x" yields [" auc_cs=x"].
            getCookie(AUC_CS_DOMAIN)?.split(";")?.forEach {
                if (it.contains(AUC_CS_COOKIE) || it.contains(AUC_CS2_COOKIE)) {
                    results.add(it)
                }
            }
        }

        return results
    }

    /**
     * 取得したauc_csとauc_cs2cookieをログインユーザのブラウザCookieへ設定
     */
    fun setAucCsCookies(cookies: List<String?>?) {
        // A null or empty list does nothing.
        if (cookies.isNullOrEmpty()) return

        cookies.forEach {
            // Null entries and entries without either prefix are skipped without notice.
            if (it != null && (it.contains(AUC_CS_COOKIE) || it.contains(AUC_CS2_COOKIE))) {
                CookieManager.getInstance().setCookie(AUC_CS_DOMAIN, it)
            }
        }
    }

    fun getPrivacyAccount(): IPrivacyAccount? = accountApi.currentActiveAccount

    /**
     * The function to check if the current user is EU user
     */
    fun isGDPR(): Observable<Boolean> {
        // With EU blocking off, false is emitted at once and the account API is never called.
        if (!FeatureControlUtils.isEnableBlockEU()) return Observable.just(false)
        return Observable.create<Boolean> { emitter ->
            this.accountApi.isGDPR(object : AccountGDPRStatusCallback {
                override fun failure(e: Exception) {
                    Log.e(TAG, "Account GDPR Status Check failed: $e")
                    // tryOnError drops the error when the subscriber has already disposed, instead
                    // of sending it to the global error handler.
                    emitter.tryOnError(e)
                }

                override fun success(isGDPR: Boolean) {
                    emitter.onNext(isGDPR)
                    emitter.onComplete()
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    val isLogin: Boolean
        get() = if (!isUsingMockData) accountApiImpl.isActiveUserAvailable else isMockLogin

    val isNotLogin: Boolean
        get() = !isLogin

    private val bCookie: String?
        get() = if (bCookies == null) {
            val bCookieProvider = BCookieProviderFactory.getDefault(context)
            bCookies = bCookieProvider.cachedCookieData.bCookie?.toString()
            // If B Cookie value is null or empty, refresh
            if (bCookies.isNullOrEmpty()) {
                bCookieProvider.refresh(null)
            }

            bCookies
        } else {
            bCookies
        }

    val trackingCookie: String?
        get() {
            val aCookie = aCookies
            val bCookie = bCookie
            // With aCookie "A=1" and bCookie "B=2" the result is "A=1; B=2". An empty aCookie with
            // a null or empty bCookie gives null. "A=1" with an empty bCookie gives "A=1".
            return when {
                aCookie.isEmpty() -> bCookie.takeIf { !it.isNullOrEmpty() }
                !bCookie.isNullOrEmpty() -> listOf(aCookie, bCookie).joinToString("; ")
                else -> aCookie
            }
        }

    fun withValidEcid(): Boolean {
        val isInitialized = ::ecid.isInitialized
        // False both before ecidSingle has assigned a value and after it failed and set the empty
        // value.
        val result = isInitialized && ecid.isNotEmpty()
        Log.d(TAG, "withValidEcid() called: result = $result, is initialized = $isInitialized")
        return result
    }

    fun withoutValidEcid(): Boolean = !withValidEcid()

    fun isCurrentUser(ecidToCheck: String?): Boolean {
        // A null or empty argument never matches, even when ecid is empty as well.
        val result = ::ecid.isInitialized && ecid.isNotEmpty() && !ecidToCheck.isNullOrEmpty() && ecid == ecidToCheck
        Log.d(TAG, "isCurrentUser() called: result = $result")
        return result
    }

    private fun clearActCo() {
        actCo = null
    }

    private fun clearBCookies() {
        bCookies = null
    }
}
