/*
 * Slides the small promo cover down by its measured height while fading it out, then hides it and
 * restores its position and opacity.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.view.View

internal fun ECShoppingActivity.hideSmallPromoCoverView() {
  smallPromoCoverView?.let {
    it.animate()
      .translationY(it.measuredHeight.toFloat())
      .alpha(0f)
      .withEndAction {
        isSmallPromoCoverDisplay = false
        it.visibility = View.GONE
        it.translationY = 0f
        it.alpha = 1f
      }.start()
  }
}
