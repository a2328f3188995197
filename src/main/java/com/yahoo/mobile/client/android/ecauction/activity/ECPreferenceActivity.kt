/*
 * Builds each settings page in code: the activity sets a title and hosts one
 * PreferencePageFragment for the requested type, and the fragment fills an empty screen. The live
 * and search switches are not persisted by the preference framework; their changes go straight to
 * PreferenceUtils setters. The push switches are rebuilt from the view model's LiveData each time
 * the account's preferences arrive, and each toggle is sent through the view model.
 */
package com.yahoo.mobile.client.android.ecauction.activity

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.NotificationSettingsFragmentViewModel
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

/**
 * The settings pages that SettingsFragment opens, one per INTENT_PREFERENCE_TYPE: 0 notifications
 * (the account's push preferences), 1 live, 2 search record, 3 develop (non-release builds), 4 chat.
 * Settings without a setter of their own are written under their "pref_" keys to the default
 * shared preferences, where PreferenceUtils reads them.
 */
class ECPreferenceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to the notifications page.
        val type = intent.getIntExtra(INTENT_PREFERENCE_TYPE, TYPE_NOTIFICATION)
        // An unknown type such as 7 gets the notifications title, but the fragment's when matches
        // no branch and the page stays empty.
        setTitle(TITLES.getOrElse(type) { TITLES[TYPE_NOTIFICATION] })
        // On recreation the fragment manager restores the existing fragment; replacing it again
        // would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PreferencePageFragment.newInstance(type))
                .commit()
        }
    }

    /**
     * A nested (not inner) class, so the system can re-create it with the no-argument constructor;
     * the page type travels in its arguments instead.
     */
    class PreferencePageFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = preferenceManager.context
            // The screen starts empty each time, so every entry on the page comes from the
            // branches below.
            preferenceScreen = preferenceManager.createPreferenceScreen(context)
            when (requireArguments().getInt(INTENT_PREFERENCE_TYPE)) {
                // The notifications page lists every key in NotificationPreferences.KEYS; the chat
                // page reads the same account data but shows only KEY_CHAT.
                TYPE_NOTIFICATION -> addPushPreferences(NotificationPreferences.KEYS.toList())
                TYPE_LIVE -> {
                    addSwitch(context, R.string.auc_preference_live_low_quality, PreferenceUtils.getSpecifyLowQualityBroadcast()) {
                        PreferenceUtils.setSpecifyLowQualityBroadcast(it)
                    }
                    addSwitch(context, R.string.auc_preference_live_in_app_promo, PreferenceUtils.isEnableLiveInAppPromo) {
                        PreferenceUtils.setEnableLiveInAppPromo(it)
                    }
                }
                TYPE_SEARCH_RECORD -> {
                    addSwitch(context, R.string.auc_preference_search_history, PreferenceUtils.isSearchHistoryEnabled) {
                        PreferenceUtils.isSearchHistoryEnabled = it
                    }
                    preferenceScreen.addPreference(Preference(context).apply {
                        setTitle(R.string.auc_preference_search_history_clear)
                        isIconSpaceReserved = false
                        setOnPreferenceClickListener {
                            MonocleEnvironment.clearSearchHistory()
                            ToastUtils.showToast(R.string.auc_preference_search_history_cleared)
                            true
                        }
                    })
                }
                TYPE_DEVELOP -> {
                    // This list and the develop switches keep default persistence. setDefaultValue
                    // only counts while the key has no stored value yet.
                    preferenceScreen.addPreference(ListPreference(context).apply {
                        key = "pref_api_shoppingcart_env"
                        setTitle(R.string.auc_preference_develop_env)
                        // The entries double as the stored values, so the summary shows the raw
                        // value, e.g. "beta".
                        entries = ENVS
                        entryValues = ENVS
                        setDefaultValue("dev")
                        summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
                        isIconSpaceReserved = false
                    })
                    // Each pair gives a key and its default; the key itself is the visible title.
                    DEVELOP_SWITCHES.forEach { (key, default) ->
                        preferenceScreen.addPreference(SwitchPreferenceCompat(context).apply {
                            this.key = key
                            title = key
                            setDefaultValue(default)
                            isIconSpaceReserved = false
                        })
                    }
                }
                TYPE_CHAT -> addPushPreferences(listOf(NotificationPreferences.KEY_CHAT))
            }
        }

        /**
         * One push switch per key that the account's preferences hold, shown once they load;
         * a change is sent at once.
         */
        private fun addPushPreferences(keys: List<String>) {
            val viewModel = ViewModelProvider(this).get(NotificationSettingsFragmentViewModel::class.java)
            // The fragment is the lifecycle owner, so updates stop once it is destroyed.
            viewModel.userNotificationPreferences.observe(this) { preferences ->
                val context = preferenceManager.context
                // Each emission replaces the whole list, so a reload shows the new state without
                // duplicating switches.
                preferenceScreen.removeAll()
                keys.forEach { key ->
                    val preference = preferences.keyPreferenceMap[key] ?: return@forEach
                    preferenceScreen.addPreference(SwitchPreferenceCompat(context).apply {
                        // Not persisted: the state shown comes from the view model's data, not
                        // from shared preferences.
                        isPersistent = false
                        title = preference.title ?: key
                        // A null push value shows as off.
                        isChecked = preference.push == true
                        isIconSpaceReserved = false
                        setOnPreferenceChangeListener { _, newValue ->
                            viewModel.updatePreference(key, newValue as Boolean)
                            true
                        }
                    })
                }
            }
        }

        /**
         * Adds a non-persistent switch with the given starting state and forwards every change to
         * onChange, which is the only place the value is stored.
         */
        private fun addSwitch(context: Context, @StringRes title: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
            preferenceScreen.addPreference(SwitchPreferenceCompat(context).apply {
                isPersistent = false
                setTitle(title)
                isChecked = checked
                isIconSpaceReserved = false
                setOnPreferenceChangeListener { _, newValue ->
                    onChange(newValue as Boolean)
                    true
                }
            })
        }

        companion object {
            /**
             * Storing the type in the arguments lets it survive recreation through the no-argument
             * constructor.
             */
            fun newInstance(type: Int) = PreferencePageFragment().apply {
                arguments = Bundle().apply { putInt(INTENT_PREFERENCE_TYPE, type) }
            }
        }
    }

    companion object {
        const val INTENT_PREFERENCE_TYPE = "INTENT_PREFERENCE_TYPE"
        const val TYPE_NOTIFICATION = 0
        const val TYPE_LIVE = 1
        const val TYPE_SEARCH_RECORD = 2
        const val TYPE_DEVELOP = 3
        const val TYPE_CHAT = 4

        /**
         * Indexed by the type constants, so the order must stay 0 to 4.
         */
        private val TITLES = intArrayOf(
            R.string.auc_preference_notification,
            R.string.auc_preference_live,
            R.string.auc_preference_search_record,
            R.string.auc_preference_develop,
            R.string.auc_preference_chat
        )
        private val ENVS = arrayOf("dev", "beta", "prod")
        private val DEVELOP_SWITCHES = listOf(
            "pref_enable_power_pack" to true,
            "pref_escrow_debug_mode" to false,
            "pref_notification_cms_topicid" to true,
            "pref_notification_cms_topicid_pp" to false,
            "pref_booth_revamp" to true
        )
    }
}
