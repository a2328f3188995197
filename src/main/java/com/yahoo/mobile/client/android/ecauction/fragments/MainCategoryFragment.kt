/*
 * Shows the top-level category screen: a scroll view with three sections over a background
 * quadrangle that moves at half the scroll speed. onCreateView picks the tablet or phone layout
 * and copies its views into nullable fields. onViewCreated registers the scroll listener, sets the
 * starting offset and can slide all three sections up from below the screen. onDestroyView
 * unregisters the listener and clears the fields. A category button click records a view count and
 * pushes a subcategory screen that uses that category as its search condition.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainCategoryBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainCategoryTabletBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.MostViewedCategoryManager
import com.yahoo.mobile.client.android.ecauction.listener.SimpleAnimatorListener
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECQuadrangle
import com.yahoo.mobile.client.android.ecauction.ui.MainCategoryButton
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

class MainCategoryFragment : AucFragment(), MainCategoryButton.OnMainCategoryButtonClickListener {

    /**
     * Typed as the base ViewBinding because either of two generated bindings may be stored; the
     * views used later are copied out in onCreateView, so later code does not depend on which
     * layout was inflated.
     */
    private var _binding: ViewBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, which is why the scroll
     * listener and the posted callback check _binding first.
     */
    private val binding get() = _binding!!

    private var _quadrangle: ECQuadrangle? = null
    private val quadrangle get() = _quadrangle!!

    private var _scrollView: ScrollView? = null
    private val scrollView get() = _scrollView!!

    private var _sectionOne: LinearLayout? = null
    private val sectionOne get() = _sectionOne!!

    private var _sectionTwo: LinearLayout? = null
    private val sectionTwo get() = _sectionTwo!!

    private var _sectionThree: LinearLayout? = null
    private val sectionThree get() = _sectionThree!!

    /**
     * Becomes true once the content's measured height is at most scrollY plus the viewport height,
     * and becomes false again when the content extends past the viewport.
     */
    private var hasReachedBottom = false

    /**
     * Starts false in functional-test runs, so the entrance slide is skipped there; otherwise it
     * is cleared when the first section's slide ends, so later view creations on the same instance
     * do not replay it.
     */
    private var shouldAnimate = !AucEnvironment.isFunctionalTest

    private val onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener =
        object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The observer can still fire after onDestroyView has cleared the fields, so it
                // returns early instead of reaching the !! getters.
                if (_binding == null) return
                val scrollY = scrollView.scrollY
                // Parallax offset: with SCROLLING_SPEED 0.5, a scroll of 400 px sets the
                // quadrangle's y to 200, so it drifts at half the speed of the content.
                val imageOffset = (scrollY * SCROLLING_SPEED)
                quadrangle.y = imageOffset
                scrollView.getChildAt(0)?.run {
                    // The flag flips only on a transition. With a child 2000 px tall and a
                    // viewport of 800, it turns true once scrollY reaches 1200 and false again
                    // when scrollY drops below 1200.
                    if (hasReachedBottom) {
                        if (measuredHeight > scrollY + scrollView.height) {
                            hasReachedBottom = false
                        }
                    } else {
                        if (measuredHeight <= scrollY + scrollView.height) {
                            hasReachedBottom = true
                        }
                    }
                }
            }
        }

    override val actionbarStyle: ActionbarStyle get() = ActionbarStyle.NO_INDICATOR

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        activity?.let { activity ->
            ActionBarUtils.showHome(activity, actionbarStyle, this)
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.auc_tab_title_category)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAllowLivePromotion = true
        isNotificationCenterVisible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both layouts offer the same five views, so the same fields are filled whichever binding
        // is inflated.
        if (DeviceUtils.isTablet()) {
            _binding = AucFragmentMainCategoryTabletBinding.inflate(inflater).also {
                _scrollView = it.scrollview
                _quadrangle = it.quadrangle
                _sectionOne = it.sectionOne
                _sectionTwo = it.sectionTwo
                _sectionThree = it.sectionThree
            }
        } else {
            _binding = AucFragmentMainCategoryBinding.inflate(inflater).also {
                _scrollView = it.scrollview
                _quadrangle = it.quadrangle
                _sectionOne = it.sectionOne
                _sectionTwo = it.sectionTwo
                _sectionThree = it.sectionThree
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistered before the fields are nulled, because the scrollView getter would throw
        // afterwards; it pairs with the registration in onViewCreated.
        scrollView.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        _binding = null
        _quadrangle = null
        _scrollView = null
        _sectionOne = null
        _sectionTwo = null
        _sectionThree = null
        super.onDestroyView()
    }

    override fun onInitSearchTrackingParams() {
        searchTrackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(FlurryTracker.SCREEN_NAME_CATEGORY_HOME.name, FlurryTracker.SCREEN_NAME_CATEGORY_HOME.spaceId)
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_CATEGORY_HOME, ECEventParams())
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onMainCategoryButtonClicked(button: MainCategoryButton, categoryId: String, categoryTitle: String) {
        // Rapid repeat taps are dropped, so one click pushes only one subcategory screen.
        if (FastClickUtils.isFastClick()) return
        activity?.let { activity ->
            MostViewedCategoryManager.getInstance().increaseViewCount(categoryId)
            val conditionData = SearchConditionDataHelper.newInstance().apply {
                category = MNCCategory.buildCategory {
                    title = categoryTitle
                    id = categoryId
                }
            }
            activity.findNavigationController()?.pushChildFragment(SubCategoryFragment.newInstance(conditionData))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)

        // Deferred until after layout so the quadrangle matches whatever scroll position the view
        // then has; the binding check covers a view destroyed before the post runs.
        scrollView.post {
            if (_binding == null) return@post
            val scrollY = scrollView.scrollY
            val imageOffset = (scrollY * SCROLLING_SPEED)
            quadrangle.y = imageOffset
        }

        if (shouldAnimate) {
            // Each section's translationY runs from its top plus the screen height down to its top
            // over 1200 ms; for example, a top of 300 on a 1920 px tall screen animates from 2220
            // to 300.
            val screenHeight = DeviceUtils.getDeviceSize().y
            val a1 = ObjectAnimator
                .ofFloat(
                    sectionOne,
                    TRANSLATION_Y,
                    sectionOne.top.toFloat() + screenHeight,
                    sectionOne.top.toFloat()
                )
                .apply {
                    duration = 1200
                    // Only a1 carries the end listener. All three animators share one duration and
                    // start together, so a1 finishing marks the entrance as done.
                    addListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            shouldAnimate = false
                        }
                    })
                }
            val a2 = ObjectAnimator
                .ofFloat(
                    sectionTwo, TRANSLATION_Y,
                    sectionTwo.top.toFloat() + screenHeight,
                    sectionTwo.top.toFloat()
                )
                .apply {
                    duration = 1200
                }
            val a3 = ObjectAnimator
                .ofFloat(
                    sectionThree, TRANSLATION_Y,
                    sectionThree.top.toFloat() + screenHeight,
                    sectionThree.top.toFloat()
                )
                .apply {
                    duration = 1200
                }

            AnimatorSet().apply {
                playTogether(a1, a2, a3)
                start()
            }

            // Buttons are looked for among the children of sectionOne's parent; children that are
            // not a MainCategoryButton are skipped by the safe cast.
            val mainCategoryButtons = (sectionOne.parent as ViewGroup).children
            for (view in mainCategoryButtons) {
                (view as? MainCategoryButton)?.startAnim()
            }
        }
    }

    companion object {
        private const val TRANSLATION_Y = "translationY"
        /**
         * Multiplier that turns the scroll distance into the quadrangle's vertical offset.
         */
        private const val SCROLLING_SPEED = 0.5f

        @JvmStatic
        fun newInstance(): MainCategoryFragment {
            return MainCategoryFragment()
        }
    }
}
