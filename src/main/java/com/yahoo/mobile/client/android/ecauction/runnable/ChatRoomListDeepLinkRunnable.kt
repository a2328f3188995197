/*
 * Deep-link handler that only switches to the chat tab, with login and 2LC required, and needs no
 * fetched data or fragments.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

/**
 * Every hook is empty, and it always passes false to the base class as the redirect flag.
 */
class ChatRoomListDeepLinkRunnable(
    activity: FragmentActivity,
    isSplashEnd: Boolean): AbsDeepLinkRunnable(activity, isSplashEnd, "tab_chat", false) {

    override val isRequiredLogin = true
    override val isRequired2LC = true

    override fun cleanVariable() {
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
    }

    override fun pushFragmentAfterAnimation() {
    }
}
