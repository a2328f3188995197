/*
 * Answers the restricted-content policy's questions for this app: the signed-in account's GUID,
 * whether the member is of age, and how to sign in. The activity is held through a WeakReference
 * so the delegate does not keep it alive. A login request made after the activity has been
 * collected is silently dropped.
 */
package com.yahoo.mobile.client.android.ecstore.search

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate

import java.lang.ref.WeakReference

internal class StoRestrictedContentPolicyDelegate(fragmentActivity: FragmentActivity) :
    RestrictedContentPolicyDelegate {

    private val activityRef = WeakReference(fragmentActivity)

    override val activeAccountGuid: String?
        get() = ECAccountUtils.currentAccount?.getGUID()

    /**
     * The age answer comes from the member info returned by ECStoreClient, not from a lookup keyed
     * by the given guid.
     */
    override suspend fun isMemberComeOfAge(guid: String): Boolean {
        with(ECStoreClient.getMemberInfo()) {
            // a missing member info or an unknown adult flag counts as not of age
            return this?.isAdult() ?: false
        }
    }

    override fun requestLogin(onSuccess: (String) -> Unit, onFailure: () -> Unit) {
        val activity = activityRef.get() ?: return
        ECAccountUtils.displaySignInActivity(
            activity,
            object : ECAccountUtils.OnAccountSignInResponse {
                override fun onSignInSuccess() {
                    // The GUID is read again after sign-in. requireNotNull throws
                    // IllegalArgumentException if no account is current at that moment.
                    onSuccess(requireNotNull(this@StoRestrictedContentPolicyDelegate.activeAccountGuid) { "guid should not be null" })
                }
            },
            object : ECAccountUtils.OnAccountSignOutResponse {
                // A sign-out callback is reported to the policy as a login failure.
                override fun onSignOut() {
                    onFailure()
                }
            })
    }
}
