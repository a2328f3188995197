/*
 * Provides the restricted-content policy with auction account data. The user's age comes from the
 * account's user info, and login goes through the account manager's login prompt. The activity is
 * held weakly so this delegate does not keep it alive.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Activity
import com.yahoo.mobile.client.android.ecauction.account.AccountStatusListener
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate
import java.lang.ref.WeakReference

class AucRestrictedContentPolicyDelegate(activity: Activity) :
    RestrictedContentPolicyDelegate {
    private val activityRef = WeakReference(activity)

    override suspend fun isMemberComeOfAge(guid: String): Boolean {
        val ecid = ECAccountManager.instance.ecid
        // Age is read from the user info for the account manager's ecid. An age of 18 or more
        // counts as of age, so 18 passes and 17 fails.
        return ApiClient.getUserInfo(ecid).await().age >= 18
    }

    override val activeAccountGuid: String?
        get() = ECAccountManager.instance.activeAccountGuid

    override fun requestLogin(onSuccess: (String) -> Unit, onFailure: () -> Unit) {
        // If the activity has already been collected, no prompt appears and neither callback runs.
        activityRef.get()?.let { activity ->
            ECAccountManager.instance.askUserLogin(
                activity,
                object : AccountStatusListener {
                    override fun onLoggedIn() {
                        val guid = ECAccountManager.instance.activeAccountGuid
                            ?: error("GUID should not be null after logged in")
                        onSuccess(guid)
                    }

                    override fun onCancelled() {
                        onFailure()
                    }
                }
            )
        }
    }
}
