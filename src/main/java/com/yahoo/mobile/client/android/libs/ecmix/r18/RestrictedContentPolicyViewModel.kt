/*
 * Exposes the member's over-18 status as a state flow and forwards the delegate's members through
 * this view model. Construction looks up the active account, and later calls can refresh it for
 * another guid. A value stored in preferences is used first; the delegate is asked only when none
 * is stored, and its answer is then saved.
 */
package com.yahoo.mobile.client.android.libs.ecmix.r18

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RestrictedContentPolicyViewModel(private val accountInfoDelegate: RestrictedContentPolicyDelegate) : ViewModel(),
    RestrictedContentPolicyDelegate by accountInfoDelegate {

    /**
     * Stays null until the background lookup ends, so observers must treat null as unknown.
     */
    val isMemberComeOfAge = MutableStateFlow<Boolean?>(null)

    init {
        setupMemberComeOfAge()
    }

    /**
     * Updates [isMemberComeOfAge] with whether the member is above 18 years of age;
     * null means there is no account or the information query failed.
     */
    fun setupMemberComeOfAge(guid: String? = accountInfoDelegate.activeAccountGuid) {
        if (guid == null) {
            isMemberComeOfAge.value = null
            return
        }
        // The result arrives asynchronously on the IO dispatcher after this method has returned.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var isAbove18years = PreferenceUtil.isMemberComeOfAge(guid)
                if (isAbove18years == null) {
                    isAbove18years = accountInfoDelegate.isMemberComeOfAge(guid)
                    PreferenceUtil.setMemberComeOfAge(guid, isAbove18years)
                }
                isMemberComeOfAge.value = isAbove18years
            } catch (_: Throwable) {
                isMemberComeOfAge.value = null
            }
        }
    }
}
