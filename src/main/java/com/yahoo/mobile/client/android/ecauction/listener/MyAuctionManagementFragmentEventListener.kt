/*
 * Declares the callbacks a host supplies so the auction management screen can hand off navigation,
 * login prompts, dialogs, fragments, intents and error reporting. Each method returns nothing, so
 * the caller only issues the request.
 */
package com.yahoo.mobile.client.android.ecauction.listener

import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import org.threeten.bp.Instant

interface MyAuctionManagementFragmentEventListener {
    fun startPreferenceActivity(type: Int)
    fun askUserLogin()
    fun showDialogFragment(dialogFragment: DialogFragment)
    fun showFragment(fragment: ECSuperFragment)

    fun showError(errors: List<ECError>?)

    /**
     * Unlike showError, this list may contain null entries as well as be null itself.
     */
    fun handleBuyerRoleFail(errors: List<ECError?>?)

    fun onPowerPackPermissionCheckFailed(
        status: CmsSocialServiceDialogManager.Status, expiryInstant: Instant
    )

    fun startIntent(uri: String)

    fun showLinkFragment(url: String)
    fun showCreateBroadcastFragment()
    fun showPostFragment()
    fun showNotificationLauncher()
}
