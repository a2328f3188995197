/*
 * Builds the settings screen from the ecstore_pref XML and stores its values in the "app_setting"
 * shared-preferences file. The activity registers itself as the change listener for the switches
 * and as the click listener for the action rows. It reacts to changes by subscribing to or
 * unsubscribing from push topics, logging notification choices to analytics, and offering to clear
 * stored search or browsing history. onCreate fills in defaults, points the preference manager at
 * "app_setting" and only then inflates the XML. It then drops rows whose bucket flags are off, and
 * onDestroy detaches the switch listeners it attached.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.notification.PushManager
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.share.logging.Log
import java.util.HashMap

/**
 * Settings screen built on PreferenceActivity.
 */

class ECStorePreferenceActivity : AppCompatPreferenceActivity(), Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {
    /**
     * Switch references kept so onPreferenceChange can tell the source by identity (===) and
     * onDestroy can detach listeners; each is assigned in onCreate.
     */
    private var enableSearchHistory: SwitchPreference? = null
    private var enableAnnouncementNotification: SwitchPreference? = null
    private var enableVoucherNotification: SwitchPreference? = null
    private var enableChatNotification: SwitchPreference? = null
    private var enableRecentBrowsed: SwitchPreference? = null

    /**
     * The summary format depends on build type: a release or dogfood build with versionName "1.2"
     * and versionCode 34 shows "1.2 (34)", and any other build shows the name, a space and the
     * build type. If the package lookup throws, the summary is left as it was and only an error is
     * logged.
     */
    private fun displayAppVersion() {
        val appVersion = findPreference("app_version")
        try {
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            appVersion.summary = if (ECSuperEnvironment.getBuildType().isReleaseOrDogfood)
                versionName + " (" + versionCode + ")"
            else
                versionName + " " + ECSuperEnvironment.getBuildType()
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Strange! Unable to get current app version!")
        }
    }

    private fun getPrefs(context: Context) {
        // With readAgain false, the XML defaults are written into "app_setting" only once and
        // never overwrite values already stored, so user choices survive reopening the screen.
        PreferenceManager.setDefaultValues(context, "app_setting", Context.MODE_PRIVATE, R.xml.ecstore_pref, false)
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set Toolbar
        setContentView(R.layout.sto_custom_preference_list)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            this@ECStorePreferenceActivity.setTitle(R.string.sto_setting_title)
        }

        getPrefs(this)
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // "app_setting", the same file getPrefs just seeded with defaults, rather than the default
        // shared-preferences file.
        preferenceManager.sharedPreferencesName = "app_setting"
        addPreferencesFromResource(R.xml.ecstore_pref)
        displayAppVersion()
        enableSearchHistory =
            findPreference(PreferenceUtils.PREF_ENABLE_SEARCH_HISTORY) as SwitchPreference
        enableSearchHistory?.onPreferenceChangeListener = this
        val clearSearchHistory = findPreference("search_history_clear")
        clearSearchHistory.onPreferenceClickListener = this
        val notificationCategory = findPreference("pref_notification_category") as PreferenceCategory
        enableAnnouncementNotification =
            findPreference(PreferenceUtils.PREF_ENABLE_ANNOUNCEMENT_NOTIFICATION) as SwitchPreference
        enableAnnouncementNotification?.onPreferenceChangeListener = this
        enableVoucherNotification =
            findPreference(PreferenceUtils.PREF_ENABLE_VOUCHER_NOTIFICATION) as SwitchPreference
        enableVoucherNotification?.onPreferenceChangeListener = this
        enableChatNotification = findPreference(PreferenceUtils.PREF_ENABLE_CHAT_NOTIFICATION) as SwitchPreference
        // The chat switch is declared in the XML under the notification category; when the chat
        // bucket is off it is removed from the screen and gets no listener, so it can never reach
        // onPreferenceChange.
        if (BucketUtils.isEnableChat()) {
            notificationCategory.addPreference(enableChatNotification)
            enableChatNotification?.onPreferenceChangeListener = this
        } else {
            notificationCategory.removePreference(enableChatNotification)
            enableChatNotification?.onPreferenceChangeListener = null
        }

        enableRecentBrowsed = findPreference(PreferenceUtils.PREF_ENABLE_RECENT_BROWSED) as SwitchPreference
        enableRecentBrowsed?.onPreferenceChangeListener = this
        // Pushes the stored switch state into ECStoreClient whenever the screen opens, treating a
        // missing switch as off.
        ECStoreClient.setRecentBrowsedEnable(enableRecentBrowsed?.isChecked ?: false)
        val clearRecentBrowsed = findPreference("recent_browsed_clear")
        clearRecentBrowsed.onPreferenceClickListener = this

        // The do-not-sell row needs both its bucket flag and PrivacyTrapsManager's decision for
        // the current account; the dashboard needs only its bucket flag.
        val isEnablePrivacyDashboard = BucketUtils.isEnablePrivacyDashboard()
        val shouldShowDoNotSellLink =
            PrivacyTrapsManager.with(this).shouldShowDoNotSellLink(ECAccountUtils.currentAccount)
        val isEnablePrivacyDoNotSell =
            BucketUtils.isEnablePrivacyDoNotSell() && shouldShowDoNotSellLink
        val privacyCategory = findPreference("privacy_dashboard_category") as PreferenceCategory
        val privacyDashboard = findPreference("privacy_dashboard")
        privacyDashboard.title = PrivacyManager.getPrivacyDashboardLinkText(applicationContext)
        privacyDashboard.onPreferenceClickListener = this
        val privacyDoNotSell = findPreference("privacy_do_not_sell")
        privacyDoNotSell.title = PrivacyManager.getDoNotSellLinkText(applicationContext)
        privacyDoNotSell.onPreferenceClickListener = this
        // Four outcomes: both off removes the whole privacy category; only the dashboard off
        // removes just that row; only do-not-sell off removes just that row; both on keeps both
        // rows.
        if (!isEnablePrivacyDashboard && !isEnablePrivacyDoNotSell) {
            preferenceScreen.removePreference(privacyCategory)
        } else if (!isEnablePrivacyDashboard) {
            privacyCategory.removePreference(privacyDashboard)
        } else if (!isEnablePrivacyDoNotSell) {
            privacyCategory.removePreference(privacyDoNotSell)
        }
    }

    /**
     * Clears the listeners set in onCreate so the preference objects stop pointing back at this
     * activity once it is destroyed.
     */
    override fun onDestroy() {
        enableSearchHistory?.onPreferenceChangeListener = null
        enableAnnouncementNotification?.onPreferenceChangeListener = null
        enableVoucherNotification?.onPreferenceChangeListener = null
        enableChatNotification?.onPreferenceChangeListener = null
        enableRecentBrowsed?.onPreferenceChangeListener = null
        super.onDestroy()
    }

    /**
     * The toolbar's up arrow behaves like back; the item is still passed to super and its result
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finds the source by comparing references with the stored switches. Returning true lets the
     * framework save the new value, and the false at the end rejects changes from any other
     * preference. This runs before the value is saved, so the ECStoreClient and push calls act
     * ahead of storage.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        ECLog.v(TAG, "onPreferenceChange: " + preference.key)
        if (preference === enableSearchHistory) {
            val enable = newValue as Boolean
            // The clear dialog appears only when the new value differs from MonocleEnvironment's
            // current flag, the switch is being turned off, and some history exists; turning it on
            // never prompts.
            if (enable != MonocleEnvironment.config.isEnableSearchHistory) {
                if (!enable && MonocleEnvironment.haveSearchHistory()) {
                    showClearSearchHistoryDialog()
                }
            }
            return true
        } else if (preference === enableAnnouncementNotification) {
            val enable = newValue as Boolean
            if (enable) {
                PushManager.subscribeBroadcast()
                PushManager.subscribeUser()
                // Saved in whole seconds: for example 12_345_678 ms becomes 12_345.
                PreferenceUtils.enableAnnouncementNotificationTimestamp = System.currentTimeMillis() / 1000
            } else {
                PushManager.unsubscribeBroadcast()
                PushManager.unsubscribeUser()
            }
            // Logged against the default channel name with an empty attribute map, once for each
            // toggle direction.
            ShadowfaxAnalytics.logNotificationPermissionChanged(enable, ECConstants.defaultNotificationChannelName, HashMap<String, String>())
            return true
        } else if (preference === enableChatNotification) {
            val enable = newValue as Boolean
            if (enable) {
                PushManager.subscribeChat()
            } else {
                PushManager.unsubscribeChat()
            }
            // Same pattern as announcements, but a single chat topic is subscribed and the chat
            // channel name is logged.
            ShadowfaxAnalytics.logNotificationPermissionChanged(enable, ECConstants.chatNotificationChannelName, HashMap<String, String>())
            return true
        } else if (preference === enableVoucherNotification) {
            val enable = newValue as Boolean
            if (enable) {
                PushManager.subscribeVoucher()
            } else {
                PushManager.unsubscribeVoucher()
            }
            ShadowfaxAnalytics.logNotificationPermissionChanged(enable, ECConstants.voucherNotificationChannelName, HashMap<String, String>())
            return true
        } else if (preference === enableRecentBrowsed) {
            val enable = newValue as Boolean

            // ECStoreClient is switched right away; the clear prompt appears only when turning off
            // and PreferenceUtils reports stored data.
            ECStoreClient.setRecentBrowsedEnable(enable)
            if (!enable && PreferenceUtils.hasRecentBrowsedData()) {
                showClearRecentBrowsedDialog()
            }
            return true
        }

        return false
    }

    /**
     * Dispatches on the preference key, so these strings must match the keys in ecstore_pref. True
     * marks the click as handled; any other key returns false and falls back to default handling.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "search_history_clear" -> {
                showClearSearchHistoryDialog()
                return true
            }
            "privacy_dashboard" -> {
                showPrivacyDashBoard()
                return true
            }
            "privacy_do_not_sell" -> {
                showPrivacyDoNotSell()
                return true
            }
            "recent_browsed_clear" -> {
                showClearRecentBrowsedDialog()
                return true
            }
        }

        return false
    }

    /**
     * Shared by the clear-history row and by turning search history off; history is erased only on
     * the positive button, and cancel just dismisses.
     */
    private fun showClearSearchHistoryDialog() {
        val alertDialogBuilder = ECAlertDialogBuilder(this)
        alertDialogBuilder
            .setTitle(R.string.sto_setting_item_search_history_clear)
            .setMessage(R.string.sto_setting_item_search_history_clear_dialog_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                MonocleEnvironment.clearSearchHistory()
                showToast(R.string.sto_setting_item_search_history_clear_toast)
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .show()
    }

    /**
     * Account, login hint and brand are attached only when present; with no signed-in account the
     * request carries just the callback, and PrivacySessionCallback is given this activity.
     */
    private fun showPrivacyDashBoard() {
        val builder = PrivacySession.Request.builder(this)
        val currentAccount = ECAccountUtils.currentAccount
        if (currentAccount != null) {
            builder.privacyAccount(currentAccount)
            if (null != currentAccount.userName) {
                builder.loginHint(currentAccount.userName)
            }
            if (null != currentAccount.brand) {
                builder.brand(currentAccount.brand)
            }
        }
        val request = builder.callback(PrivacySessionCallback(this)).build()
        PrivacyManager.prepareDashboard(request)
    }

    /**
     * Builds the same request as showPrivacyDashBoard but hands it to prepareDoNotSellLink
     * instead.
     */
    private fun showPrivacyDoNotSell() {
        val builder = PrivacySession.Request.builder(this)
        val currentAccount = ECAccountUtils.currentAccount
        if (currentAccount != null) {
            builder.privacyAccount(currentAccount)
            if (null != currentAccount.userName) {
                builder.loginHint(currentAccount.userName)
            }
            if (null != currentAccount.brand) {
                builder.brand(currentAccount.brand)
            }
        }
        val request = builder.callback(PrivacySessionCallback(this)).build()
        PrivacyManager.prepareDoNotSellLink(request)
    }

    /**
     * Reached from the clear row and from turning recent-browsed off; data is cleared and the
     * toast shown only after the user confirms.
     */
    private fun showClearRecentBrowsedDialog() {
        val alertDialogBuilder = ECAlertDialogBuilder(this)
        alertDialogBuilder
            .setTitle(R.string.sto_setting_item_recent_browsed_clear)
            .setMessage(R.string.sto_setting_item_recent_browsed_clear_dialog_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                ECStoreClient.clearRecentBrowsedData()
                showToast(R.string.sto_setting_item_recent_browsed_clear_toast)
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .show()
    }

    companion object {
        private const val TAG = "ECStorePreferenceActivity"
    }
}
