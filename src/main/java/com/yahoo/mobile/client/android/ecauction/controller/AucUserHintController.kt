/*
 * Shows onboarding cues anchored to the views given at construction. showNewPostingFeatureCue puts
 * a circular cue over the fake-home view, and every way of leaving it chains into a second cue
 * over the account tab, with the same size values. The two extra-navigation methods do nothing
 * unless the 3-in-1 feature check passes. When it does, they pass the placeholder view to a
 * delegate read from the shared config, and skip the call if that delegate is null. An Activity
 * extension finds the controller on activities that implement AucController.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import android.app.Activity
import android.view.View
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class AucUserHintController(
  private val ibFakeHome: View,
  private val extraNavigationItemPlaceholder: View,
  private val myAccountTab: View?,
) {

  /**
   * Second cue in the chain started by showNewPostingFeatureCue; it takes the first cue's resolved
   * sizes so both highlights match.
   */
  private fun showNewSettingsFeatureCue(activity: FragmentActivity, radius: Int, screenBoundary: Int, anchorGap: Int) {
    // With no account tab, the chain ends after the posting cue.
    myAccountTab ?: return
    FeatureCue.Builder(activity, myAccountTab)
      .setIcon(R.drawable.auc_tun_jiang_look_down_right)
      .setTitleText(string(R.string.auc_tutorial_new_settings))
      .showHighlightBackground()
      .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
      .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
      .setHighlightRadius(radius)
      .setScreenBoundary(screenBoundary)
      .setAnchorGap(anchorGap)
      .syncStatusBarColorWithHighlightBackgroundColor(activity.window)
      .build()
      .show()
  }

  fun showExtraNavItemHint(window: Window) {
    if (!FeatureControlUtils.isEnable3in1()) {
      return
    }
    // The delegate is read from config on each call, so a delegate set later is still used.
    val delegate = AucEnvironment.config.extraNavigationItemHintDelegate
    extraNavigationItemPlaceholder.let {
      delegate?.showExtraNavigationItemHint(window, it)
    }
  }

  fun showExtraNavItemTutorial() {
    if (!FeatureControlUtils.isEnable3in1()) {
      return
    }
    val delegate = AucEnvironment.config.extraNavigationItemTutorialDelegate
    extraNavigationItemPlaceholder.let {
      delegate?.showExtraNavigationItemTutorial(it)
    }
  }

  fun showNewPostingFeatureCue(activity: FragmentActivity) {
    // Sizes are resolved once here and captured by the listener below, so the follow-up settings
    // cue reuses them.
    val radius = pixelSize(R.dimen.auc_landing_tutorial_new_posting_settings_radius)
    val screenBoundary = pixelSize(R.dimen.common_space_8)
    val anchorGap = pixelSize(R.dimen.common_space_4)
    FeatureCue.Builder(
      activity,
      ibFakeHome,
    )
      .setIcon(R.drawable.auc_tun_jiang_look_up_left)
      .setTitleText(string(R.string.auc_tutorial_new_posting))
      .showHighlightBackground()
      .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
      .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
      .setHighlightRadius(radius)
      .setScreenBoundary(screenBoundary)
      .setAnchorGap(anchorGap)
      .syncStatusBarColorWithHighlightBackgroundColor(activity.window)
      .setListener(object : FeatureCue.FeatureCueClickListener {
        // All three callbacks do the same thing, so the settings cue follows however the user
        // dismisses this one.
        override fun onFeatureCueButtonClick() {
          showNewSettingsFeatureCue(activity, radius, screenBoundary, anchorGap)
        }

        override fun onFeatureCueCancelClick() {
          showNewSettingsFeatureCue(activity, radius, screenBoundary, anchorGap)
        }

        override fun onFeatureCueContentClick() {
          showNewSettingsFeatureCue(activity, radius, screenBoundary, anchorGap)
        }
      })
      .build()
      .show()
  }
}

/**
 * Returns null when the activity does not implement AucController.
 */
fun Activity.findAucUserHintController(): AucUserHintController? {
  return (this as? AucController)?.userHintController
}
