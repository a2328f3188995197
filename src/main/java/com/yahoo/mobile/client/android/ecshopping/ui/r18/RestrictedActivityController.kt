/*
 * Opens the restricted-content screen from a fragment and handles its boolean result. The
 * constructor registers the launcher, so the controller must be built while the fragment is still
 * being created, before launch() is called. The result goes to the optional callback first; if
 * access was refused, the fragment is then popped from its ECShoppingActivity host.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.r18

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil

class RestrictedActivityController {

    companion object {
        @JvmStatic
        fun isUnlockedRestrictedContent(): Boolean = (ECAccountUtils.currentAccount?.guid?.let {
            PreferenceUtil.isUnlockedRestrictedContent(it)
        } ?: false)
    }


    constructor(fragment: Fragment) : this(fragment, null)

    constructor(fragment: Fragment, callback: ActivityResultCallback<Boolean>?) {
        launcher = fragment.registerForActivityResult(RestrictedAdultSettingActivity.StartActivityContract()) { result ->
            callback?.onActivityResult(result)
            val activity: ECShoppingActivity? = fragment.activity as? ECShoppingActivity;
            // The fragment is popped only when its host is a valid ECShoppingActivity and the
            // result is false.
            if (null != activity && !result && activity.isActivityValid()) {
                // Remove the fragment if access to the restricted contents was not granted.
                activity.popFragmentImmediate();
            }
        }
    }

    private val launcher: ActivityResultLauncher<Unit>

    fun launch() {
        launcher.launch(Unit)
    }
}
