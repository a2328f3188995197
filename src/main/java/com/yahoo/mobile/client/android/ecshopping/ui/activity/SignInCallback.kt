/*
 * Sign-in callback that, on success, waits half a second on the activity's lifecycle scope and
 * then pushes the given fragment; a failure does nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pushes the fragment shortly after a successful sign in
 */
class SignInCallback(
  private val activity: ECShoppingActivity,
  private val fragment: ECFragment,
  private val isDeepLinkMode: Boolean
) : ECAccountUtils.OnAccountSignInResponse {
  override fun onSignInSuccess() {
    activity.lifecycleScope.launch {
      // Because the coroutine runs in lifecycleScope, it is cancelled if the activity is destroyed
      // during the 500 ms wait.
      delay(500L)

      // Deep-link mode passes 0 as the enter animation, so the fragment appears with no enter
      // animation, while the exit animation stays the same.
      activity.pushChildFragment(
        fragment,
        if (isDeepLinkMode) 0 else R.anim.shp_enter,
        R.anim.shp_exit
      )
    }
  }

  override fun onSignInFailure(errorCode: Int) {
    // no-op
  }
}
