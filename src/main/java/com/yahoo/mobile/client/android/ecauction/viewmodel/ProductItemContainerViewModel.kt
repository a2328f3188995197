/*
 * Decides whether the age verification page should be shown, using the account guid from the
 * delegated policy and a flag that is set while a response is pending.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate

class ProductItemContainerViewModel(delegate: RestrictedContentPolicyDelegate) : ViewModel(),
    RestrictedContentPolicyDelegate by delegate {

    /**
     * Set to true while waiting for the r18 api response.
     */
    private var isWaitForR18Response = false

    private fun isUnlockedRestrictedContent(): Boolean {
        return activeAccountGuid?.let {
            PreferenceUtil.isUnlockedRestrictedContent(it)
        } ?: false
    }

    fun setWaitForR18Response() {
        isWaitForR18Response = true
    }

    /**
     * With no active account guid the content counts as locked, so this returns true until
     * setWaitForR18Response is called. Nothing here clears the flag.
     */
    fun shouldAgeVerificationPage(): Boolean {
        return !isWaitForR18Response && !isUnlockedRestrictedContent()
    }
}
