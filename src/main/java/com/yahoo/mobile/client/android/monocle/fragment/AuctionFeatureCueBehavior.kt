package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueBuilder
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureCueManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureCueType
import com.yahoo.mobile.client.android.monocle.featurecue.MetroExpressFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.PriceCompareFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

/**
 * Renders feature cues on the filter bar buttons. The internal layout listener, if any, is cleared
 * whenever the lifecycle callback `onDestroy` comes.
 */
internal class AuctionFeatureCueBehavior constructor(
    lifecycle: Lifecycle,
    private val parent: View,
    private val conditionData: MNCSearchConditionData
) {
  /**
   * Passed to MNCFeatureCueManager.getConfig together with the cue type.
   */
  private val property = MNCAppProperty.Auction
  /**
   * Set together by the show methods. A later call overwrites them, so only one cue is ever
   * pending.
   */
  private var anchorView: Button? = null
  private var type: MNCFeatureCueType? = null
  private var config: DefaultFeatureCueConfiguration? = null

  /**
   * Clears the layout listener when `onDestroy` is called by the host.
   */
  private val onLifecycleChanged = object : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
      clearLayoutListener()
    }
  }

  init {
    // Registered at construction so that ON_DESTROY detaches any pending layout listener before
    // the host goes away.
    lifecycle.addObserver(onLifecycleChanged)
  }

  /**
   * Reset the internal layout listener.
   */
  private fun clearLayoutListener() {
    anchorView?.viewTreeObserver?.run {
      removeOnGlobalLayoutListener(promoButtonLayoutListener)
    }
  }

  /**
   * Set up a layout listener to the [anchorView].
   */
  private fun setupLayoutListener() {
    anchorView?.viewTreeObserver?.run {
      // Removing before adding keeps repeated show calls from registering the listener twice,
      // which would show the cue twice.
      removeOnGlobalLayoutListener(promoButtonLayoutListener)
      addOnGlobalLayoutListener(promoButtonLayoutListener)
    }
  }

  /**
   * Layout listener to monitor layout changes to [anchorView]. It shows the feature cue on top of
   * [anchorView] once laid out and then removes itself.
   */
  private val promoButtonLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // Bail out until a show method has set all three fields.
      val anchor = anchorView ?: return
      val type = this@AuctionFeatureCueBehavior.type ?: return
      val config = this@AuctionFeatureCueBehavior.config ?: return

      val featureCue = DefaultFeatureCueBuilder().build(anchor, config)
      featureCue.show()
      // Records the cue as shown, so later show calls for this type return false early.
      PreferenceUtils.setIsFeatureCueDisplayed(type.name, true)
      // One-shot: detaching after the first layout pass stops the cue from reappearing on every
      // relayout.
      clearLayoutListener()
    }
  }

  /**
   * Show feature cue for [R.id.ymnc_filter_bar_price_compare].
   *
   * @return true if the feature cue is set up to be shown; otherwise false.
   */
  fun showFeatureCueForPriceCompareButton(): Boolean {
    val type = MNCFeatureCueType.PriceCompareButton

    // A cue already shown once is skipped without changing any state.
    val isDisplay = PreferenceUtils.isFeatureCueDisplayed(type.name)
    if (isDisplay) {
      return false
    }

    // Returns false if the parent has no such button.
    val button = parent.findViewById<Button>(R.id.ymnc_filter_bar_price_compare) ?: return false
    this.type = type
    anchorView = button
    // listOfNotNull drops a null config from getConfig, leaving only the built-in configuration.
    config = DefaultFeatureCueConfiguration(
        button.context,
        listOfNotNull(
            PriceCompareFeatureCueConfiguration(),
            MNCFeatureCueManager.getConfig(property, type)
        )
    )
    setupLayoutListener()
    return true
  }

  /**
   * Show feature cue for [R.id.ymnc_filter_bar_promo_button].
   *
   * @return true if the feature cue is set up to be shown; otherwise false.
   */
  fun showFeatureCueForPromoButton(): Boolean {
    // This cue is offered only when the UI spec shows the promo button.
    val hasCoupon = conditionData.uiSpec.showFilterBarPromoButton
    if (!hasCoupon) {
      return false
    }
    val type = MNCFeatureCueType.PromoButton

    val isDisplay = PreferenceUtils.isFeatureCueDisplayed(type.name)
    if (isDisplay) {
      return false
    }

    val button = parent.findViewById<Button>(R.id.ymnc_filter_bar_promo_button) ?: return false
    this.type = type
    anchorView = button
    config = DefaultFeatureCueConfiguration(
        button.context,
        listOfNotNull(
            MetroExpressFeatureCueConfiguration(),
            MNCFeatureCueManager.getConfig(property, type)
        )
    )
    setupLayoutListener()
    return true
  }
}
