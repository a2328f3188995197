/*
 * Converts the cached account list between CachedAccount objects and a JSON string. In that string
 * the GUID, ID token and device secret are each encrypted by EncryptionService with
 * AES/GCM/NoPadding, while the two flags stay plain booleans. serialize writes the string that
 * deserialize reads, and serialize's empty-string failure result reads back as an empty list. Both
 * directions are all-or-nothing: a caught key store or JSON failure logs an event and gives no
 * partial result.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Cached Multiple Accounts structure is as follows:
 * {
 *     "AccountList": [
 *      {
 *          "AccountGUID": "{guid_1_value}",
 *          "AccountIdToken": "{id_token_1_value}",
 *          "AccountDeviceSecret": "{device_secret_1_value}",
 *          "AccountAutoLoggedIn": {boolean_value_1}
 *          "AccountDeviceSessionState": {boolean_value_1} // this represents device session valid state
 *      },
 *      ...,
 *      {
 *          "AccountGUID": "{guid_n_value}",
 *          "AccountIdToken": "{id_token_n_value}",
 *          "AccountDeviceSecret": "{device_secret_n_value}",
 *          "AccountAutoLoggedIn": {boolean_value_n}
 *          "AccountDeviceSessionState": {boolean_value_n} // this represents device session valid state
 *      }
 *     ]
 * }
 *
 */

@RequiresApi(Build.VERSION_CODES.O)
internal class CachedAccountListUtils {

    companion object {

        @JvmStatic
        fun deserialize(cacheList: String): ArrayList<CachedAccount> {
            // The list is filled entry by entry but emptied again by any caught failure, so a
            // caught failure never returns a partial list.
            val accountList = ArrayList<CachedAccount>()

            try {
                // An empty cache string means there are no accounts, so parsing is skipped,
                // because JSONObject would reject that string.
                if (cacheList.isNotEmpty()) {
                    val jsonObject = JSONObject(cacheList)
                    val jsonAccountList = jsonObject.getJSONArray("AccountList")
                    val jsonAccountListSize = jsonAccountList.length()

                    for (jsonAccountIndex in 0 until jsonAccountListSize) {
                        val jsonAccount = jsonAccountList.getJSONObject(jsonAccountIndex)

                        val accountGuid = jsonAccount.getString("AccountGUID")
                        // Decryption uses the same transformation string that serialize encrypts
                        // with. A key store failure here is caught below and clears the list.
                        val decryptedAccountGuid = EncryptionService.decryptString(accountGuid,
                                "AES/GCM/NoPadding")

                        val accountIdToken = jsonAccount.getString("AccountIdToken")
                        val decryptedAccountIdToken = EncryptionService.decryptString(accountIdToken,
                                "AES/GCM/NoPadding")

                        val accountDeviceSecret = jsonAccount.getString("AccountDeviceSecret")
                        val decryptedAccountDeviceSecret = EncryptionService.decryptString(accountDeviceSecret,
                                "AES/GCM/NoPadding")

                        // Unlike the other keys, this one is optional: an entry without it is read
                        // as a valid device session, which matches the CachedAccount default.
                        val isDeviceSessionValidState = jsonAccount.optBoolean("AccountDeviceSessionState", true)

                        // getString and getBoolean throw JSONException on a missing key, and that
                        // discards the whole list. For example, if the second of two entries lacks
                        // AccountAutoLoggedIn, the first entry, already decoded, is cleared too
                        // and an empty list is returned.
                        val isAutoLoggedInEnabled = jsonAccount.getBoolean("AccountAutoLoggedIn")

                        accountList.add(CachedAccount(
                                decryptedAccountGuid,
                                decryptedAccountIdToken,
                                decryptedAccountDeviceSecret,
                                isDeviceSessionValidState,
                                isAutoLoggedInEnabled
                        ))
                    }
                }
            } catch (e: KeyStoreException) {
                // Each caught failure type is logged under the same event name with the exception
                // message, and then the list is emptied.
                EventLogger.getInstance().logEventWithMessage("phnx_authenticator_recovery_fail_deserialize", e.message)
                accountList.clear()
            } catch (e: UnrecoverableKeyException) {
                EventLogger.getInstance().logEventWithMessage("phnx_authenticator_recovery_fail_deserialize", e.message)
                accountList.clear()
            } catch (e: JSONException) {
                EventLogger.getInstance().logEventWithMessage("phnx_authenticator_recovery_fail_deserialize", e.message)
                accountList.clear()
            }

            return accountList
        }

        @JvmStatic
        fun serialize(listOfAccounts: List<CachedAccount>): String {
            val cachedList = JSONObject()
            val jsonAccountList = JSONArray()

            try {
                // Each account becomes one JSON object. The three identifying strings are
                // encrypted one by one, so a single key failure aborts the whole string.
                for (account in listOfAccounts) {
                    val jsonAccount = JSONObject()
                    val encryptedGuid = EncryptionService.encryptString(account.guid,
                            "AES/GCM/NoPadding")
                    val encryptedIdToken = EncryptionService.encryptString(account.idToken,
                            "AES/GCM/NoPadding")
                    val encryptedDeviceSecret = EncryptionService.encryptString(account.deviceSecret,
                            "AES/GCM/NoPadding")

                    jsonAccount.put("AccountGUID", encryptedGuid)
                    jsonAccount.put("AccountIdToken", encryptedIdToken)
                    jsonAccount.put("AccountDeviceSecret", encryptedDeviceSecret)
                    // Both flags are written for every account, so a list written here always
                    // carries AccountDeviceSessionState and AccountAutoLoggedIn.
                    jsonAccount.put("AccountDeviceSessionState", account.deviceSessionValidState)
                    jsonAccount.put("AccountAutoLoggedIn", account.autoLoggedIn)

                    jsonAccountList.put(jsonAccount)
                }

                // An empty input list still produces an object with an empty AccountList array,
                // and deserialize reads that back as an empty list.
                cachedList.put("AccountList", jsonAccountList)
            } catch (e: KeyStoreException) {
                EventLogger.getInstance().logEventWithMessage("phnx_authenticator_recovery_fail_serialize", e.message)
                // An empty string signals failure, and deserialize turns it into an empty list
                // without logging anything.
                return ""
            } catch (e: UnrecoverableKeyException) {
                EventLogger.getInstance().logEventWithMessage("phnx_authenticator_recovery_fail_serialize", e.message)
                return ""
            }

            return cachedList.toString()
        }
    }
}
