/*
 * Opens the user's lives page inside the account tab, with no login requirement and no background
 * data to load. Its fragments are created when the runnable is constructed.
 * pushFragmentsBeforeAnimation pushes the lives fragment with the requested push mode.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.ECMyLivesFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LiveTutorialPagersFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

/**
 * This runnable deep links to ECMyLivesFragment in the my account tab.
 */
class GrantLivePermissionDeepLinkRunnable(
        activity: FragmentActivity
) : AbsDeepLinkRunnable(
        activity,
        false,
        "tab_myaccount",
        false
) {

    private var requiredLogin = false
    private var required2LC = false

    /**
     * Created eagerly, so it is ready at push time; after cleanVariable sets it to null, a later
     * push does nothing.
     */
    private var myLivesFragment: ECMyLivesFragment? = ECMyLivesFragment.newInstance()
    private var liveTutorialPagersFragment: LiveTutorialPagersFragment? = LiveTutorialPagersFragment.newInstance()

    override val isRequiredLogin: Boolean get() {
        return requiredLogin
    }

    override val isRequired2LC: Boolean get() {
        return required2LC
    }

    override fun cleanVariable() {
        myLivesFragment = null
        liveTutorialPagersFragment = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // Nothing to do.
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Push mode is applied before the fragment is pushed, so the push uses it.
        myLivesFragment?.run {
            // deeplink to ECMyLivesFragment
            applyPushMode(pushMode)
            executeDeepLinkChildFragment(this)
        }
    }

    override fun pushFragmentAfterAnimation() {
        // nothing need to do
    }
}
