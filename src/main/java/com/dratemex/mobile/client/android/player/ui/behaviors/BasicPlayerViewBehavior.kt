/*
 * Extends the auto-managed player behavior with rules that gate playback on activity lifecycle,
 * view visibility and, once a fragment reference is set, fragment lifecycle. The activity and
 * visibility rules are registered once at construction, while the fragment rule is swapped each
 * time setFragmentRef is called. Scroll handling reports the visible fraction of the view through
 * updateScrollVisibilityRule.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.AttributeSet

import androidx.annotation.FloatRange
import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads

/**
 * Adds support to [BaseAutoManagedPlayerViewBehavior] to respond to [Activity] and
 * optional [Fragment] lifecycle changes
 */
open class BasicPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = ActivityUtil.scanForActivity(playerView.context)
) : BaseAutoManagedPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {

    protected var fragmentLifecycleRule: FragmentLifecycleRule? = null
    protected val activityLifecycleRule =
        ActivityLifecycleRule(autoPlayControls, backgroundAudioPreferenceManager)

    protected val viewVisibilityRule : ViewVisibilityRule = ViewVisibilityRule(autoPlayControls)

    val networkAutoConnectionRuleType: NetworkAutoPlayConnectionRule.Type
        get() = networkAutoPlayConnectionRule.type

    init {
        registerRule(activityLifecycleRule)
        registerRule(viewVisibilityRule)
    }

    /**
     * Unregisters any previous fragment rule first, so two fragment rules are never registered
     * together; the new rule is registered only after the superclass has stored the new reference.
     */
    override fun setFragmentRef(newRef: WeakReference<Fragment>?) {
        fragmentLifecycleRule?.let { unregisterRule(it) }
        // A null reference only clears the superclass reference, and no replacement rule is
        // created.
        if (newRef == null) {
            super.setFragmentRef(newRef)
            return
        }

        val newRule =
            FragmentLifecycleRule(newRef, autoPlayControls, backgroundAudioPreferenceManager)
        fragmentLifecycleRule = newRule
        super.setFragmentRef(newRef)
        registerRule(newRule)
    }

    /**
     * Passes the new visibility ratio on to the view visibility rule.
     */
    fun updateScrollVisibilityRule(@FloatRange(from = 0.0, to = 1.0) newPercent : Float) {
        viewVisibilityRule.updateRule(newPercent)
    }
}
