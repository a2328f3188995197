package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.privacy.PrivacyRemoteConfigManager
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Singleton holding A1/A3 cookie pairs per account guid, with "device" as the fallback account. It
 * also caches copies of those cookies with the Domain attribute rewritten per top-level domain.
 * Public mutators are synchronized on the instance.
 */
@OpenForTesting
class ACookieProvider private constructor(pContext: Context) {
    private val TAG = "ACookieProvider"

    companion object {
        private val ONE_YEAR_IN_SECONDS = TimeUnit.DAYS.toSeconds(365L)
        const val COOKIE_PATH = "Path"
        const val COOKIE_SECURE = "Secure"
        const val COOKIE_HTTPONLY = "HttpOnly"
        const val COOKIE_DOMAIN = "Domain"
        const val COOKIE_SAMESITE = "SameSite"
        const val COOKIE_MAX_AGE = "Max-Age"
        const val COOKIE_SAMESITE_LAX = "Lax"
        const val COOKIE_SAMESITE_NONE = "None"

        const val YCONFIG_SDK_NAME = "com.evnolin.mobile.acookieprovider"

        /**
         * Default TLDs, used until a configuration provides others
         */
        private val defaultTopLevelDomains = setOf(
            "yahoo.com", "flickr.com", "yahoo.net", "yahoo.com.tw", "yahoo.com.hk",
            "aol.com", "leaguetv.com", "advertising.com", "247.vacations",
            "anyprice.com", "aol.ca", "aol.co.uk", "aol.de", "aol.fr", "aol.jp",
            "aolcdn.com", "aollistens.com", "aolsearch.com", "autos.parts",
            "autos24-7.com", "baby.guide", "cambio.com", "chowist.com",
            "citypedia.com", "compuserve.com", "couponbear.com", "dailyfinance.com",
            "diylife.com", "enow.com", "fashion.life", "fast.rentals",
            "find.furniture", "foodbegood.com", "furniture.deals", "gamer.site",
            "getnetscape.com", "glamorbank.com", "going.com", "golocal.guru",
            "greendaily.com", "health.zone", "health247.com", "homesessive.com",
            "housingwatch.com", "insurance24-7.com", "intoautos.com", "job-sift.com",
            "jsyk.com", "kitchepedia.com", "know-legal.com", "learn-247.com",
            "luxist.com", "money-a2z.com", "mydaily.com", "netdeals.com", "netfind.com",
            "netscape.com", "onebyaol.com", "pets.world", "see-it.live",
            "shopfone.com", "sport-king.com", "tech24.deals", "tech247.co",
            "thegifts.co", "think24-7.com", "viral.site", "when.com", "wow.com",
            "talktalk.co.uk", "tiscali.co.uk", "huffingtonpost.ca", "huffingtonpost.com",
            "huffpost.com", "huffingtonpost.com.au", "huffingtonpost.in",
            "huffingtonpost.co.uk", "huffpostbrasil.com", "ryot.com", "fearuswomen.com",
            "ryotlab.com", "ryotstudio.co.uk", "autoblog.com", "buildseries.com",
            "builtbygirls.com", "engadget.com", "makers.com", "mapquest.com",
            "rivals.com", "techcrunch.com", "quatador.com"
        )

        /**
         * One thread for all instances, so observer callbacks run off the caller's thread and in
         * the order the changes were submitted.
         */
        private val notificationExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        @VisibleForTesting
        @Volatile
        internal var sInstance: ACookieProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ACookieProvider? {
            if (sInstance == null) {
                synchronized(ACookieProvider::class.java) {
                    ACPLog.initDebugFlag(context)
                    if (sInstance == null) {
                        sInstance = ACookieProvider(context)
                    }
                }
            }
            return sInstance
        }
    }

    private var observers: MutableList<ACookieChangeObserver> = mutableListOf()
    private var currentAccount: String? = null
    private val contextRef: WeakReference<Context>
    @VisibleForTesting
    internal var topLevelDomains: Set<String>
        private set
    private val accountCookies: ConcurrentHashMap<String, ACookieData> = ConcurrentHashMap()
    private val domainCookies: ConcurrentHashMap<String, ACookieData> = ConcurrentHashMap()
    private var allTldCookies: HashSet<ACookieData> = HashSet()

    init {
        // Holds the application context weakly. Once it is collected, preference reads return null
        // and every storage write is silently skipped.
        contextRef = WeakReference(pContext.applicationContext)

        // Restore current account and top level domains from preferences
        currentAccount = getDefaultPreferences()?.getString("acookie_provider_current_account", "device")
        // The throw fires only when preferences cannot be opened, so a provider is never built
        // without a TLD set.
        topLevelDomains =
            getDefaultPreferences()?.getStringSet("acookie_provider_top_level_domains", defaultTopLevelDomains)
                ?: throw NullPointerException()
    }

    /**
     * Drops only the per-domain copies derived from the current account's cookies. accountCookies
     * is the source data and stays.
     */
    private fun clearCaches() {
        allTldCookies.clear()
        domainCookies.clear()
    }

    /**
     * Builds a full cookie string with all required attributes
     */
    private fun buildCookieString(
        cookieType: String,
        aCookie: ACookie
    ): String {
        // Produces e.g. "A1=<serialized>; Path=/; Domain=<default>; Secure; HttpOnly;
        // SameSite=Lax". The Domain value is later replaced per TLD via
        // updateAttributeInCookieString.
        val base = "$cookieType=${aCookie.serialize()}; Path=/; Domain=yahoo.com; Secure; HttpOnly"

        // SameSite policy: A1 is Lax, A3 is None, other cookies get no SameSite attribute
        val sameSiteAttr = when (cookieType) {
            "A1" -> "Lax"
            "A3" -> "None"
            else -> null
        }

        return if (sameSiteAttr != null) {
            "$base; $COOKIE_SAMESITE=$sameSiteAttr"
        } else {
            base
        }
    }

    private fun getDefaultPreferences(): SharedPreferences? {
        val context = contextRef.get()
        return context?.getSharedPreferences("acookie_provider_default", Context.MODE_PRIVATE)
    }

    private fun getCookieDataPreferences(): SharedPreferences? {
        val context = contextRef.get()
        return context?.getSharedPreferences(
            "acookie_provider_cookie_data",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Returns the key for persisting [ACookieData] given the [guid]
     */
    private fun getStorageKey(guid: String): String {
        return "ACookieProvider_CookieData_$guid"
    }

    /**
     * Splits the given string into a list of cookie attributes.
     * If an attribute is blank, it is not included in the list.
     */
    private fun splitCookieAttributes(aCookieString: String): List<String> {
        val list = mutableListOf<String>()
        // Pieces are not trimmed, only blank ones dropped: "A1=x; Path=/;" gives ["A1=x", "
        // Path=/"].
        val attributes = aCookieString.split(";")
        for (attr in attributes) {
            if (attr.trim().isNotEmpty()) {
                list.add(attr)
            }
        }
        return list
    }

    /**
     * Returns the given guid if it is not null; otherwise, it is "device"
     */
    private fun resolveAccountGuid(guid: String?) = guid ?: "device"

    @Synchronized
    fun addACookieChangeObserver(observer: ACookieChangeObserver) {
        observers.add(observer)
    }

    /**
     * Clears the saved cookies for the given [guid].
     * Note this will NOT notify any observers
     */
    @Synchronized
    fun clearACookieDataForAccount(guid: String) {
        // Removes the persisted entry and any copy already loaded into accountCookies, and drops
        // the per-domain caches.
        getCookieDataPreferences()?.edit()?.remove(getStorageKey(guid))?.apply()
        accountCookies.remove(guid)
        clearCaches()
    }

    /**
     * Generates a new set of [ACookieData].
     */
    @VisibleForTesting
    internal fun generateCookies(): ACookieData {
        // Two separate instances, so A1 and A3 each serialize their own ACookie rather than
        // sharing one value.
        val aCookieV0 = ACookie()
        val aCookieV0FP = ACookie()

        val a1String = buildCookieString("A1", aCookieV0)
        val a3String = buildCookieString("A3", aCookieV0FP)

        val aCookieData = ACookieData(a1String, a3String)
        ACPLog.d(TAG, "New V0 A Cookie generated: ${aCookieData.a1CookieString}; ${aCookieData.a3CookieString}")
        return aCookieData
    }

    @Synchronized
    fun getACookie(): ACookieData {
        ACPLog.d(TAG, "Getting A Cookie for current account: $currentAccount")
        return getACookieForAccount(currentAccount)
    }

    @Synchronized
    fun getACookieByDomain(domain: String): ACookieData? {
        // Only matched domains are cached, so a domain outside every TLD is recomputed on each
        // call and yields null.
        var cookieData = domainCookies[domain]

        if (cookieData == null) {
            val baseCookies = getACookie()
            val a1CookieAttr = splitCookieAttributes(baseCookies.a1CookieString)
            val a3CookieAttr = splitCookieAttributes(baseCookies.a3CookieString)

            var updated = false
            for (tld in topLevelDomains) {
                // Exact match or a dot-bounded suffix: "news.example.com" matches "example.com",
                // but "myexample.com" does not. If several entries match, the first in set
                // iteration order is used.
                if (domain == tld || domain.endsWith(".$tld")) {
                    val updatedA1 =
                        ACookieData.updateAttributeInCookieString(a1CookieAttr, COOKIE_DOMAIN, tld)
                    val updatedA3 =
                        ACookieData.updateAttributeInCookieString(a3CookieAttr, COOKIE_DOMAIN, tld)
                    cookieData = ACookieData(updatedA1, updatedA3)
                    updated = true
                    break
                }
            }
            if (updated) {
                // store into hashMap for cache
                domainCookies[domain] = cookieData!!
            }
        }

        return cookieData
    }

    @Synchronized
    fun getACookieByUrl(url: String): ACookieData? {
        try {
            // URLs without a host have no matching domain
            val hostname = URI(url).host ?: return null
            // Strip any leading "www." from the hostname
            val domain = if (hostname.startsWith("www.")) {
                hostname.substring(4)
            } else {
                hostname
            }

            return getACookieByDomain(domain)
        } catch (e: URISyntaxException) {
            ACPLog.d(TAG, "Syntax error for URL: $url")
            return null
        }
    }

    @VisibleForTesting
    internal fun getACookieChangeObservers(): MutableList<ACookieChangeObserver> {
        return observers
    }

    /**
     * Retrieves the current cookies that are assigned to the given [accountGuid] (i.e., account).
     * If there are no cookies cached for the account, they are read from storage; an account without
     * saved cookies gets the device cookies from [getACookieForDeviceFromStorage], which generates
     * new cookies if none exist.
     */
    @Synchronized
    fun getACookieForAccount(accountGuid: String?): ACookieData {
        // A null guid and "device" share one cache and storage entry.
        val guid = resolveAccountGuid(accountGuid)

        var cookieData = accountCookies[guid]
        if (cookieData == null) {
            cookieData = if (guid == "device") {
                // The device path generates and persists fresh cookies when none are stored. An
                // account with nothing stored instead copies the device cookies and saves them
                // under its own key.
                getACookieForDeviceFromStorage()
            } else {
                getACookieForAccountFromStorage(guid)
            }
            accountCookies[guid] = cookieData
        }
        // return a copy of the cookie data
        return ACookieData(cookieData.a1CookieString, cookieData.a3CookieString)
    }

    @VisibleForTesting
    internal fun getACookieForAccountFromStorage(accountGuid: String): ACookieData {
        var cookieData = retrieveCookieDataFromStorage(accountGuid)
        if (cookieData == null) {
            // No cookies saved for this account: use the device cookies and save them for the account
            cookieData = getACookieForDeviceFromStorage()
            // Persisted immediately, so the account keeps these values even if the device cookies
            // change later.
            saveCookieDataToStorage(accountGuid, cookieData)
        }
        return cookieData
    }

    /**
     * Get A Cookie for all top level domains (TLDs). Will look for cache first to optimize performance.
     *
     * @return a new copy of the cookies
     */
    @Synchronized
    fun getACookieForAllTLDs(): Set<ACookieData> {
        // Check cache
        if (allTldCookies.isNotEmpty()) {
            // An empty cache means "not built yet", so it is rebuilt here. After clearCaches the
            // next call recomputes it from the current account.
            return allTldCookies.toSet()
        }
        val tldCookies: MutableSet<ACookieData> = HashSet()
        val baseCookie = getACookie()
        val aCookie = splitCookieAttributes(baseCookie.a1CookieString)
        val aaCookie = splitCookieAttributes(baseCookie.a3CookieString)

        for (top in topLevelDomains) {
            val newACookie = ACookieData.updateAttributeInCookieString(aCookie, COOKIE_DOMAIN, top)
            val newAaCookie = ACookieData.updateAttributeInCookieString(aaCookie, COOKIE_DOMAIN, top)
            tldCookies.add(ACookieData(newACookie, newAaCookie))
        }
        // Kept as a separate set from the one returned, so callers cannot reach the cache.
        allTldCookies = HashSet(tldCookies)
        return tldCookies.toSet()
    }

    /**
     * Retrieves the current cookies that are assigned to the device.
     * If there are no cookies, new cookies will be generated.
     */
    @VisibleForTesting
    internal fun getACookieForDeviceFromStorage(): ACookieData {
        var cookieData = retrieveCookieDataFromStorage("device")
        if (cookieData == null) {
            cookieData = generateCookies()
            saveCookieDataToStorage("device", cookieData)
        }
        return cookieData
    }

    /**
     * Retrieves the cookie data for the last promoted account, which is persisted under the
     * "last_promoted" key.
     */
    @Synchronized
    fun getACookieForPromotion(): ACookieData? {
        ACPLog.d(TAG, "Getting A Cookie for account: last_promoted")
        // Reads storage directly and bypasses accountCookies. With nothing saved, the device
        // cookies are copied into "last_promoted" and persisted.
        return getACookieForAccountFromStorage("last_promoted")
    }

    fun getCurrentAccount(): String? {
        return currentAccount
    }

    @Synchronized
    fun getTopLevelDomains(): Set<String> {
        return topLevelDomains
    }

    /**
     * Notifies observers of any change in the given [newCookieData].
     */
    @VisibleForTesting
    internal fun notifyACookieDataChange(newCookieData: ACookieData) {
        ACPLog.d(
            TAG,
            "Trying to notify cookie change. New A1 Cookie: ${newCookieData.a1CookieString}. New A3 Cookie: ${newCookieData.a3CookieString}. New A1S Cookie: ${newCookieData.a1sCookieString}"
        )
        // Run the notification on a background thread
        val currentObservers = synchronized(this) { getACookieChangeObservers().toList() }
        notificationExecutor.execute {
            for (observer in currentObservers) {
                observer.onACookieChange(newCookieData)
            }
        }
    }

    @Synchronized
    fun onConfigurationChanged(config: JSONObject) {
        // The privacy config is forwarded before the TLDs are parsed. The context may already be
        // null here.
        PrivacyRemoteConfigManager.updatePrivacyConfig(contextRef.get(), config)

        val tlds = mutableSetOf<String>()
        val jsonArray = config.optJSONArray("top_level_domains")
        if (jsonArray != null) {
            for (index in 0 until jsonArray.length()) {
                // Empty entries are skipped. A missing or empty array yields an empty set, which
                // setTopLevelDomains ignores, keeping the current TLDs.
                if (jsonArray.optString(index).isNotEmpty()) {
                    tlds.add(jsonArray.optString(index))
                }
            }
        }
        setTopLevelDomains(tlds)
    }

    @Synchronized
    fun removeACookieChangeObserver(observer: ACookieChangeObserver) {
        observers.remove(observer)
    }

    @VisibleForTesting
    internal fun retrieveCookieDataFromStorage(guid: String): ACookieData? {
        val stringSet =
            getCookieDataPreferences()?.getStringSet(getStorageKey(guid), null)
        return if (stringSet != null) {
            ACookieData.fromStringSet(stringSet)
        } else {
            null
        }
    }

    @VisibleForTesting
    internal fun saveCookieDataToStorage(guid: String, cookieData: ACookieData) {
        getCookieDataPreferences()?.edit()
            ?.putStringSet(getStorageKey(guid), cookieData.toStringSet())
            ?.apply()
    }

    @VisibleForTesting
    internal fun setACookieChangeObservers(observers: MutableList<ACookieChangeObserver>) {
        this.observers = observers
    }

    /**
     * Updates the cookie data for the given [guid] with values parsed from [a1CookieString] and [a3CookieString].
     * If [guid] is null, the device cookie data will be updated.
     *
     * Note: This will notify the change listener if the [guid] corresponds to the [currentAccount]
     */
    @Synchronized
    fun setACookieForAccount(guid: String?, a1CookieString: String, a3CookieString: String) {
        // Strip Max-Age from the cookies
        val filteredA1 = ACookieData.removeAttributeFromCookieString(a1CookieString, COOKIE_MAX_AGE)
        val filteredA3 = ACookieData.removeAttributeFromCookieString(a3CookieString, COOKIE_MAX_AGE)

        val cookies = ACookieData(filteredA1, filteredA3)
        ACPLog.d(
            TAG,
            "Saving A Cookie of account: last_promoted. Cookie: ${cookies.a1CookieString};${cookies.a3CookieString}"
        )
        // Every call overwrites "last_promoted", whichever guid is given, and this happens before
        // the account's own entry is written.
        saveCookieDataToStorage("last_promoted", cookies)
        accountCookies[resolveAccountGuid(guid)] = cookies
        saveCookieDataToStorage(resolveAccountGuid(guid), cookies)
        ACPLog.d(
            TAG,
            "Saving A Cookie of account: ${resolveAccountGuid(guid)}. Cookie: ${cookies.a1CookieString}; ${cookies.a3CookieString}"
        )
        // Notify the change only if the cookies are for the current account
        if (resolveAccountGuid(guid) == currentAccount) {
            notifyACookieDataChange(cookies)
            // Also sync the device cookies with the current account
            if (currentAccount != "device") {
                // Mirrors the current account into the device entry. A later account with nothing
                // stored then inherits these cookies via getACookieForAccountFromStorage.
                accountCookies["device"] = cookies
                saveCookieDataToStorage("device", cookies)
                ACPLog.d(TAG, "Sync device cookie with current account: $currentAccount")
                ACPLog.d(
                    TAG,
                    "Saving A Cookie of account: device. Cookie: ${cookies.a1CookieString}; ${cookies.a3CookieString}"
                )
            }

            // Domain and all-TLD caches were built from the previous cookies of this account and
            // must be rebuilt.
            clearCaches()
        }
    }

    /**
     * Sets the current account to the given [accountGuid].
     * This will also call the [notifyACookieDataChange] with the retrieved [ACookieData] object.
     */
    @Synchronized
    fun setCurrentAccount(accountGuid: String?) {
        val guid = resolveAccountGuid(accountGuid)

        // Switching to the account that is already current does nothing: no notification, sync or
        // cache clear.
        if (guid != currentAccount) {
            ACPLog.d(TAG, "Current account changed. Before: $currentAccount. After: $guid")
            // The guid is passed explicitly, so loading the new account's cookies does not depend
            // on currentAccount, which is updated last.
            val newCookieData = getACookieForAccount(guid)

            notifyACookieDataChange(newCookieData)
            // Sync the device cookies with the new account when it is not the device itself
            if (guid != "device") {
                ACPLog.d(TAG, "Sync device cookie with current account: $guid")
                ACPLog.d(
                    TAG,
                    "Save A Cookie of account: device. Cookie: ${newCookieData.a1CookieString}; ${newCookieData.a3CookieString}"
                )
                // Same device sync as in setACookieForAccount, so the device entry always follows
                // the latest non-device account.
                accountCookies["device"] = newCookieData
                saveCookieDataToStorage("device", newCookieData)
            }
            // Cache current account guid to shared preferences
            getDefaultPreferences()?.edit()
                ?.putString("acookie_provider_current_account", guid)
                ?.apply()

            // Caches derive from getACookie(), which reads currentAccount. Both change together
            // inside the lock, so no caller sees a mixed state.
            clearCaches()
            currentAccount = guid
        }
    }

    /**
     * Sets the top level domains (TLDs) to be serviced by the Cookie Provider.
     * Empty or unchanged sets are ignored.
     */
    @Synchronized
    internal fun setTopLevelDomains(value: Set<String>) {
        // Set equality ignores order. Rejecting an empty set keeps a config without TLDs from
        // disabling domain matching.
        if (value.isNotEmpty() && value != this.topLevelDomains) {
            clearCaches()
            this.topLevelDomains = value
            // Cache TLDs into shared preferences
            getDefaultPreferences()?.edit()
                ?.putStringSet("acookie_provider_top_level_domains", value)
                ?.apply()
        }
    }
}
