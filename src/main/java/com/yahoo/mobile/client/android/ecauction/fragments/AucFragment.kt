/*
 * Serves as a base fragment that sets the window gradient on create, clears its shared disposables
 * when the view is destroyed, forces portrait orientation on resume, and logs instead of throwing
 * when no activity can handle an intent. Subclasses add Rx subscriptions to compositeDisposable so
 * that they end with the view. When the parent fragment is being removed, a child's exit animation
 * becomes a no-op alpha animation. That animation lasts as long as the parent's next animation,
 * which is found through reflection, so the child stays drawn until the parent finishes leaving.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmField

open class AucFragment : ECSuperFragment() {

    companion object {
        private const val TAG = "AucFragment"

        const val ARG_2LC_COME_FROM = "2lc_from"
        const val VAL_2LC_COME_FROM_COMMON_FRAGMENT = "common_fragment"

        private const val DEFAULT_CHILD_ANIMATION_DURATION = 250L

        /**
         * Reads the private mNextAnim resource id from the fragment and returns the duration of
         * that animation. If reflection fails, the field is missing, or the id does not load, it
         * returns 250 ms. For example, an id of 0 fails to load and yields 250.
         */
        fun getNextAnimationDuration(fragment: Fragment): Long {
            var childExitAnimationDuration: Long = DEFAULT_CHILD_ANIMATION_DURATION
            try {
                val declaredField = Fragment::class.java.getDeclaredField("mNextAnim")
                declaredField.isAccessible = true
                val nextAnimIdx = declaredField.getInt(fragment)
                val childExitAnimation = AnimationUtils.loadAnimation(fragment.activity, nextAnimIdx)
                if (childExitAnimation != null) {
                    childExitAnimationDuration = childExitAnimation.duration
                }
            } catch (e: Exception) {
                // reflection might crash, just use default
            }
            return childExitAnimationDuration
        }
    }

    @JvmField
    protected val compositeDisposable = CompositeDisposable()

    private var deepLinkChildFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSetupWindowBackground()
    }

    /**
     * Tries three sources in order: the hold animation when the parent is leaving, then the
     * superclass result, then loading nextAnim directly if it is non-zero. A null result means no
     * animation is played.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation: Animation? = null
        val parentFragment = parentFragment
        if (!enter && parentFragment != null && parentFragment.isRemoving) {
            // keep this child visible while the parent runs its exit animation
            animation = AlphaAnimation(1f, 1f)
            animation.duration = getNextAnimationDuration(parentFragment)
        }
        if (animation == null) {
            animation = super.onCreateAnimation(transit, enter, nextAnim)
        }
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(activity, nextAnim)
        }
        return animation
    }

    override fun onDestroyView() {
        // Clearing here ends every subscription added during this view's life.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Make sure the orientation is always portrait
        if (activity != null && requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The check above avoids reassigning the orientation when it is already portrait.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun updateNotificationStatus() {

    }

    /**
     * Called from onCreate; it does nothing when there is no activity or window yet.
     */
    protected open fun onSetupWindowBackground() {
        activity?.window?.let {
            WindowBackgroundUtils.setGradient(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This only warns, so layouts without R.id.no_result_view still work.
        if (view.findViewById<View>(R.id.no_result_view) == null) {
            Log.w(TAG, "This fragment does not include @layout/empty_content, suggest including that.")
        }
    }

    /**
     * A missing handler is logged and ignored instead of crashing, so callers get no signal that
     * nothing was started.
     */
    override fun startActivity(intent: Intent, options: Bundle?) {
        try {
            super.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Could not found appropriate application to handle the intent: $intent")
        }
    }
}
