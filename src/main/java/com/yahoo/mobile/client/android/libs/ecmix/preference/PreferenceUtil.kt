/*
 * Keeps app-wide flags in a plain SharedPreferences file and per-guid age and consent data in an
 * encrypted one, both opened lazily from the application context. Per-guid keys come from
 * formatting the guid into a key template. Writes store Instant.now() as text, and reads parse it
 * back with Instant.parse, treating missing or unparsable text as absent. If the encrypted file
 * cannot be created, reads return null or false and writes do nothing.
 */
package com.yahoo.mobile.client.android.libs.ecmix.preference

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.logging.Log

import java.io.IOException
import java.security.GeneralSecurityException

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

internal object PreferenceUtil {
    private const val PREF_FILE_KEY = "com.yahoo.mobile.client.android.ecmix"
    private val defaultPreference by lazy { context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE) }
    private val encryptedPreference by lazy {
        try {
            MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build().run {
                        EncryptedSharedPreferences.create(
                                context,
                                "$PREF_FILE_KEY.encrypted",
                                this,
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    }
        } catch (e: GeneralSecurityException) {
            // Both failures are logged and give null. lazy keeps that null, so later calls never
            // retry creating the file.
            Log.e(TAG, "Init encrypted preference failed:$e")
            null
        } catch (e: IOException) {
            Log.e(TAG, "Init encrypted preference failed:$e")
            null
        }
    }

    /**
     * Looked up on each access rather than stored.
     */
    private val context get() = ContextRegistry.getApplicationContext()

    private const val TAG = "PreferenceUtil"

    private const val PREF_TIME_AGREE_TO_RESTRICTED_CONTENT_POLICY = "last_agreement_time_of_%s"
    private const val PREF_IS_MEMBER_COME_OF_AGE = "is_member_%s_come_of_age"
    private const val PREF_LAST_UPDATE_OF_MEMBER_COME_OF_AGE = "last_update_of_member_%s_come_of_age"
    private const val PREF_IS_EXTRA_NAV_ITEM_TUTORIAL_DISPLAYED = "is_extra_nav_item_tutorial_displayed"
    /**
     * The delegate receives defaultPreference when this object initializes, so the plain file is
     * opened on the first use of PreferenceUtil.
     */
    var isExtraNavItemTutorialDisplayed: Boolean by SharedPreferenceDelegates.BooleanType(
        defaultPreference,
        PREF_IS_EXTRA_NAV_ITEM_TUTORIAL_DISPLAYED,
        false
    )

    private const val PREF_IS_EXTRA_NAV_ITEM_HINT_DISPLAYED = "is_extra_nav_item_hint_displayed"
    var isExtraNavItemHintDisplayed: Boolean by SharedPreferenceDelegates.BooleanType(
        defaultPreference,
        PREF_IS_EXTRA_NAV_ITEM_HINT_DISPLAYED,
        false
    )

    private const val PREF_IS_EXTRA_NAV_ITEM_HINT_THREE_TIMES_DISPLAYED = "is_extra_nav_item_hint_three_times_displayed"
    var isExtraNavItemHintThreeTimesDisplayed: Boolean by SharedPreferenceDelegates.BooleanType(
        defaultPreference,
        PREF_IS_EXTRA_NAV_ITEM_HINT_THREE_TIMES_DISPLAYED,
        false
    )
    private const val PREF_WEB_VIEW_SUFFIX_INDEX = "pref_web_view_suffix_index"
    /**
     * Reads -1 until a value is written.
     */
    var webViewSuffixIndex: Int by SharedPreferenceDelegates.IntType(defaultPreference, PREF_WEB_VIEW_SUFFIX_INDEX, -1)


    /**
     * Null both when encrypted storage is unavailable and when no agreement was saved for guid.
     */
    private fun getAgreeToRestrictedContentPolicy(guid: String): String? {
        return encryptedPreference?.let {
            val key = String.format(PREF_TIME_AGREE_TO_RESTRICTED_CONTENT_POLICY, guid)
            it.getString(key, null)
        }
    }

    /**
     * Gives three states. Null means unknown: no storage, no stored answer, or a stored false that
     * is undated or stale. A stored true is returned whatever its age. False is returned only when
     * the stored false was dated today or later in local time.
     */
    @JvmStatic
    fun isMemberComeOfAge(guid: String): Boolean? {
        return when (val preference = encryptedPreference) {
            null -> null
            else -> {
                val isMemberComeOfAgeKey = String.format(PREF_IS_MEMBER_COME_OF_AGE, guid)
                if (!preference.contains(isMemberComeOfAgeKey)) {
                    null
                } else {
                    when (preference.getBoolean(isMemberComeOfAgeKey, false)) {
                        true -> true
                        else -> isMemberComeOfAgeOutOfDate(preference, guid)?.run {
                            if (this) {
                                null
                            } else {
                                false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when the timestamp is missing or does not parse, since runCatching absorbs the failure.
     * True when the stamp's local date is before today, so a stamp at 23:59 is already stale one
     * minute later.
     */
    private fun isMemberComeOfAgeOutOfDate(preference: SharedPreferences, guid: String): Boolean? {
        val memberComeOfAgeDateKey = String.format(PREF_LAST_UPDATE_OF_MEMBER_COME_OF_AGE, guid)
        val memberComeOfAgeDate = runCatching { Instant.parse(preference.getString(memberComeOfAgeDateKey, null)) }.getOrNull()
        return memberComeOfAgeDate?.let {
            val memberComeOfAgeDay = LocalDateTime.ofInstant(it, ZoneId.systemDefault()).toLocalDate()
            return memberComeOfAgeDay.isBefore(LocalDate.now())
        }
    }

    /**
     * True only when the stored agreement is within 24 hours of now, in either direction because
     * of abs(). For example, 23h59m ago truncates to 23 hours and is unlocked, while exactly 24h
     * ago is locked.
     */
    @JvmStatic
    fun isUnlockedRestrictedContent(guid: String): Boolean {
        return runCatching { Instant.parse(getAgreeToRestrictedContentPolicy(guid)) }
                .getOrNull()?.let { Duration.between(it, Instant.now()).abs().toHours() < 24 }
                ?: false
    }

    /**
     * Overwrites the agreement time, which restarts the 24-hour window.
     */
    @JvmStatic
    fun setAgreeToRestrictedContentPolicy(guid: String) {
        encryptedPreference?.let {
            val key = String.format(PREF_TIME_AGREE_TO_RESTRICTED_CONTENT_POLICY, guid)
            val value = Instant.now().toString()
            it.edit {
                putString(key, value)
            }
        }
    }

    /**
     * The flag and its date are written in one edit, so isMemberComeOfAge never sees a new flag
     * with an old date.
     */
    fun setMemberComeOfAge(guid: String, hasComeOfAge: Boolean) {
        encryptedPreference?.let {
            val isMemberComeOfAgeKey = String.format(PREF_IS_MEMBER_COME_OF_AGE, guid)
            val memberComeOfAgeDateKey = String.format(PREF_LAST_UPDATE_OF_MEMBER_COME_OF_AGE, guid)
            val memberComeOfAgeDate = Instant.now().toString()
            it.edit {
                putBoolean(isMemberComeOfAgeKey, hasComeOfAge)
                putString(memberComeOfAgeDateKey, memberComeOfAgeDate)
            }
        }
    }

}
