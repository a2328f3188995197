/*
 * Plays a red heart flying from a tapped like button to the favourite-store tab icon of a bottom
 * navigation bar. The tab icon and the heart view are each looked up or created once and cached on
 * the helper, so later calls reuse them. showHeartAnimation reads the on-screen positions of the
 * button and the icon and hands them to ECAnimationUtils, and its listener keeps the heart visible
 * only while the animation runs.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils
import com.yahoo.mobile.client.android.ecstore.util.getViewAtPosition

class HeartAnimationHelper {
    private var effectView: HeartAnimationImageView? = null
    private var tabIconView: ImageView? = null

    private fun findTabIconView(bottomNavigationView: BottomNavigationView): ImageView? {
        // Caches the icon only when the lookup succeeds; a missing tab or icon returns null and is
        // tried again on the next call. Once cached, the bottomNavigationView argument is no
        // longer read.
        return tabIconView ?: let {
            val tabView = bottomNavigationView.getViewAtPosition(ECConstants.ECStoreTab.FAVORITE_STORE.ordinal)
            (tabView as? ViewGroup)?.findViewById<ImageView>(R.id.icon)?.let {
                tabIconView = it
                it
            }
        }
    }

    private fun getOrCreateEffectView(context: Context): ImageView {
        return effectView
            ?: run {
                val view = HeartAnimationImageView(context)
                view.setImageResource(R.drawable.sto_heart_red)
                effectView = view
                view
            }
    }

    fun showHeartAnimation(context: Context, bottomNavigationView: BottomNavigationView, likeButton: View) {
        // Without a tab icon there is no target, so nothing is animated.
        val tabIconView = findTabIconView(bottomNavigationView) ?: return

        val animView = getOrCreateEffectView(context)
        val itemLocation = IntArray(2)
        likeButton.getLocationOnScreen(itemLocation)
        animView.x = itemLocation[0].toFloat()
        animView.y = itemLocation[1].toFloat()

        val endLocation = IntArray(2)
        tabIconView.getLocationOnScreen(endLocation)

        ECAnimationUtils.getCollectionAnimatorSet(animView, endLocation, tabIconView, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                animView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Hidden on both end and cancel so the reused heart does not stay on screen
                // between runs.
                animView.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                animView.visibility = View.INVISIBLE
            }
        }).start()
    }
}
