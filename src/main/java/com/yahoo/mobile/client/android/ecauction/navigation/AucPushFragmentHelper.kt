/*
 * Intercepts child-fragment pushes in a tab: a pending ECMainPostFragment is not pushed, and the
 * post page is shown through the post controller instead. For every other fragment the override
 * returns false.
 */
package com.yahoo.mobile.client.android.ecauction.navigation

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.controller.findPostController
import com.yahoo.mobile.client.android.ecauction.fragments.ECMainPostFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PushFragmentHelper

/**
 * A [PushFragmentHelper]
 * if have [ECMainPostFragment], we will show the post page through the post controller instead
 */
class AucPushFragmentHelper(tabFragment: ECSuperTabFragment) : PushFragmentHelper(tabFragment) {

    override fun onPushChildFragment(topFragment: Fragment, pendingFragment: Fragment): Boolean {
        return when (pendingFragment) {
            is ECMainPostFragment -> {
                // The pending fragment instance itself is not used; true is returned even when the
                // activity or post controller is null, in which case nothing is shown.
                topFragment.activity?.findPostController()?.showPostFragment(null)
                true
            }
            else -> false
        }
    }

}
