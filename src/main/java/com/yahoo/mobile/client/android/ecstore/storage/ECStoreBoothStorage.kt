package com.yahoo.mobile.client.android.ecstore.storage

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

/**
 * What the device remembers about each store booth: how often it was browsed, whether the "add to
 * favorites / shortcut" reminder was shown for it, and whether its shortcut was added. A store
 * browsed [REMIND_BROWSE_COUNT] times gets the reminder once; "never remind" turns it off for all.
 */
class ECStoreBoothStorage private constructor(private val preferences: SharedPreferences) {

    fun recordBrowseStore(storeId: String?) {
        val key = KEY_BROWSE_COUNT + storeId.orEmpty()
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply()
    }

    fun isNeedRemind(storeId: String?): Boolean =
        preferences.getInt(KEY_BROWSE_COUNT + storeId.orEmpty(), 0) >= REMIND_BROWSE_COUNT

    fun isReminded(storeId: String?): Boolean =
        preferences.getBoolean(KEY_NEVER_REMIND, false) || preferences.getBoolean(KEY_REMINDED + storeId.orEmpty(), false)

    fun setReminded(storeId: String?) {
        preferences.edit().putBoolean(KEY_REMINDED + storeId.orEmpty(), true).apply()
    }

    fun setNeverRemind() {
        preferences.edit().putBoolean(KEY_NEVER_REMIND, true).apply()
    }

    fun isShortCutAdded(storeId: String?): Boolean = preferences.getBoolean(KEY_SHORTCUT_ADDED + storeId.orEmpty(), false)

    fun setShortCutAdded(storeId: String?) {
        preferences.edit().putBoolean(KEY_SHORTCUT_ADDED + storeId.orEmpty(), true).apply()
    }

    companion object {
        const val REMIND_BROWSE_COUNT = 3
        private const val KEY_BROWSE_COUNT = "browse_count_"
        private const val KEY_REMINDED = "reminded_"
        private const val KEY_SHORTCUT_ADDED = "shortcut_added_"
        private const val KEY_NEVER_REMIND = "never_remind"

        private val sharedInstance by lazy {
            ECStoreBoothStorage(ECSuperEnvironment.getContext().getSharedPreferences("app_store_booth", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): ECStoreBoothStorage = sharedInstance
    }
}
