/*
 * Decides when to show feature cues on the search fragment. Several triggers call
 * showFeatureCueIfRequired: the end of a fragment Animation or Animator, the filter bar's first
 * global layout, and ON_RESUME after an ON_STOP. That method returns early unless any animation
 * has finished, the fragment is still referenced and valid, setup data is present and the empty
 * view is not visible. A cue carried in the condition data is shown once and then cleared. With no
 * such cue, the Auction app property hands off to AuctionFeatureCueBehavior, and every other
 * property shows nothing.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.CustomFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueBuilder
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCCustomFeatureCue
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import java.lang.ref.WeakReference

/**
 * Holds the fragment weakly, so this object does not keep it alive.
 */
internal class SrpFeatureCueBehavior(private val fragmentRef: WeakReference<MNCSearchFragment>) {

    private var conditionData: MNCSearchConditionData? = null
    private var emptyView: View? = null
    private var filterBar: FilterBar? = null

    /**
     * Starts true so a cue can still show when no fragment animation runs; an animation start
     * blocks cues until its end.
     */
    private var isAnimationCompleted = true
    /**
     * Set to true on ON_STOP and never reset, so every resume after the first stop checks again.
     */
    private var fromBackStack = false
    val onFragmentAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            isAnimationCompleted = true
            showFeatureCueIfRequired()
        }

        override fun onAnimationStart(animation: Animation?) {
            isAnimationCompleted = false
        }
    }

    val onFragmentAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            isAnimationCompleted = true
            showFeatureCueIfRequired()
        }

        override fun onAnimationStart(animation: Animator?) {
            isAnimationCompleted = false
        }
    }

    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before showing so it fires only once, on the first layout pass after setup.
            clearLayoutListener()
            showFeatureCueIfRequired()
        }
    }

    private fun clearLayoutListener() {
        filterBar?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * An annotation-based lifecycle observer; ON_DESTROY detaches the filter-bar layout listener.
     */
    private val onLifecycleChanged = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            fromBackStack = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (fromBackStack) {
                showFeatureCueIfRequired()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            clearLayoutListener()
        }
    }

    init {
        // Registered at construction; if the fragment is already gone, nothing is observed.
        getLifecycle()?.addObserver(onLifecycleChanged)
    }

    private fun getLifecycle(): Lifecycle? {
        return fragmentRef.get()?.lifecycle
    }

    fun setup(filterBar: FilterBar, emptyView: View, conditionData: MNCSearchConditionData) {
        this.filterBar = filterBar
        this.emptyView = emptyView
        this.conditionData = conditionData
        // The filter bar's first layout is what triggers the first attempt to show a cue.
        filterBar.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    private fun showCustomizedFeatureCue(parent: View, featureCueWrapper: MNCFeatureCueWrapper) {
        featureCueWrapper.customFeatureCue?.let {
            when (it) {
                MNCCustomFeatureCue.FilterBarAllFilters -> {
                    // The cue is anchored to the filter bar's filters button inside the fragment
                    // view.
                    val anchor = parent.findViewById<View>(R.id.ymnc_filter_bar_filters)
                    val cueConfiguration = DefaultFeatureCueConfiguration(
                        anchor.context,
                        listOf(CustomFeatureCueConfiguration(featureCueWrapper))
                    )
                    DefaultFeatureCueBuilder().build(anchor, cueConfiguration).show()
                }
            }
        }
    }

    fun showFeatureCueIfRequired() {
        if (!isAnimationCompleted) return
        val fragment = fragmentRef.get() ?: return
        if (!fragment.isValid()) return
        val lifecycle = getLifecycle() ?: return
        val conditionData = conditionData ?: return
        val emptyView = emptyView ?: return
        val fragmentView = fragment.view ?: return
        // No cue is shown while the empty-results view is visible.
        if (emptyView.visibility == View.VISIBLE) return
        val featureCue = conditionData.uiSpec.featureCueWrapper

        if (featureCue != null) {
            showCustomizedFeatureCue(fragmentView, featureCue)
            // Cleared after showing, so this cue appears once per condition data.
            conditionData.uiSpec.featureCueWrapper = null
        } else {
            // Only Auction has default cues; both the promo-button and price-compare cues are
            // requested.
            when (MonocleEnvironment.appProperty) {
                MNCAppProperty.Auction -> {
                    AuctionFeatureCueBehavior(lifecycle, fragmentView, conditionData).apply {
                        showFeatureCueForPromoButton()
                        showFeatureCueForPriceCompareButton()
                    }
                }
                else -> {
                }
            }
        }
    }
}
