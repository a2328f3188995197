/*
 * Shows a promotion registration page whose content is fetched from a CMS endpoint by data key.
 * The page has a header banner, titles, a description, up to three prize images, a button that
 * requires sign-in, and an optional rules section. When it is opened with an image URL and a start
 * rectangle, it sizes the header and waits for the first global layout. It then animates a
 * temporary copy of the image from that rectangle into the header and swaps in the real header at
 * the end. Scrolling turns into a 0–1 ratio that restyles the action bar, a failed load pins that
 * ratio at 1, and an EventBus sign-in event finishes a button press that had to wait for login.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.animation.Animator
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.adapters.CmsDetailRecyclerAdapter
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentCmsRegisterBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECCmsRegContent
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.IScrollable
import com.yahoo.mobile.client.android.ecauction.ui.ObservableScrollView
import com.yahoo.mobile.client.android.ecauction.ui.showRefreshBtnView
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.ECAnimationUtils
import com.yahoo.mobile.client.android.ecauction.util.ECFileUtils
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own global layout listener, which starts the entry transition, and as the scroll
 * listener of the root view, which drives the action bar ratio.
 */
class ECCmsDetailRegisterFragment :
    AucFragment(),
    ViewTreeObserver.OnGlobalLayoutListener,
    IScrollable.OnScrollListener {

    /**
     * Image URL from the arguments; when present it replaces the fetched f_img, so the header
     * shows the same image the transition used.
     */
    private var cmsImageUrl: String? = null
    private var dataKey: String? = null
    /**
     * Rectangle that the transition starts from, in the same global coordinates that
     * getGlobalVisibleRect reports.
     */
    private var mainImageStartRec: Rect? = null
    /**
     * Subtracted from the header height to get the scroll distance over which the ratio climbs to
     * 1.
     */
    private var actionbarHeight = 0
    /**
     * Scroll fraction from 0 to 1 passed to the action bar styling; previousRatio holds the last
     * value so unchanged ratios skip restyling.
     */
    private var ratio = 0f
    private var previousRatio = 0f
    private var cmsRegContent: ECCmsRegContent? = null
    private var cmsRule: String? = null
    /**
     * Starts true only when both an image URL and a start rectangle exist, and setUpLayout clears
     * it, so a recreated view skips the transition.
     */
    private var showAnimation = true
    /**
     * Temporary overlay that exists only for the transition and is hidden when it ends.
     */
    private var animatedImageView: UriImageView? = null
    /**
     * While true, the action bar is styled at ratio 1 whatever the scroll position.
     */
    private var isShowRefreshBtnView = false
    /**
     * Scroll offset saved by onScroll and restored in onResume.
     */
    private var lastScrollY = 0
    /**
     * Set when the registration button asked for login; onEvent consumes it after sign-in
     * finishes.
     */
    private var isWaitingSignIn = false

    /**
     * Filled from f_title1 by fillInData; used as the toolbar title and as the title of the web
     * page the button opens.
     */
    var title: String? = null

    override val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.NAVIGATION_GRADIENT

    /**
     * Returns an empty string until content with a title has loaded.
     */
    override fun getToolbarTitle(): String {
        return title ?: ""
    }

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            ActionBarUtils.showNavigationIconWithTransparentMode(fragmentActivity, actionbarStyle, this)
            if (isShowRefreshBtnView) {
                // The fixed ratio of 1 keeps the bar in its fully scrolled style while the refresh
                // view replaces the content.
                ActionBarUtils.updateActionBarStyleWithRatio(fragmentActivity, 1f, actionbarStyle, this)
            } else {
                ActionBarUtils.updateActionBarStyleWithRatio(fragmentActivity, ratio, actionbarStyle, this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSearchMenu = false
        dataKey = requireArguments().getString(ARG_DATA_KEY)
        cmsImageUrl = requireArguments().getString(ARG_CMS_IMAGE)
        mainImageStartRec = requireArguments().getParcelable(ARG_START_REC)
        // For example, a URL with no start rectangle gives false, so the header is shown at once
        // and never animated.
        showAnimation = !cmsImageUrl.isNullOrEmpty() && mainImageStartRec != null
        // The guard prevents a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        actionbarHeight = ActionBarUtils.getActionbarHeight(getActivity())
    }

    private var _binding: AucFragmentCmsRegisterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws if it is read outside
     * that window.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentCmsRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregistering here, not in onDestroyView, keeps events arriving while the view is gone,
     * which is why onEvent checks isValid first.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment from the scroll view before the binding is dropped.
        binding.root.setOnScrollListener(null)
        _binding = null
    }

    @Subscribe
    fun onEvent(eventObj: ECEventObject) {
        if (!isValid) {
            Log.e(TAG, "onEvent; isFragmentValid is invalid, return.")
            return
        }
        // Reacts only to the end of a sign-in that the button started. The flag is cleared first,
        // so a repeated event opens no second page.
        if (ECEventObject.EcEventType.FINISH_SIGN_IN == eventObj.eventType && isWaitingSignIn) {
            isWaitingSignIn = false
            // Opens the button link after a 200 ms delay. cmsRegContent is non-null here because
            // the button that sets the flag exists only after fillInData has run on loaded
            // content.
            handler.postDelayed({
                val fragment = ECPromotionWebPageFragment.newInstance(cmsRegContent?.f_button_link)
                fragment.setTitle(checkNotNull(cmsRegContent).f_button_text)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    fragmentActivity.findNavigationController()?.pushChildFragment(fragment)
                }
            }, 200L)
        }
    }

    override fun onGlobalLayout() {
        val ivCms: ImageView = binding.layoutCmsRegistrationHeader.ivCms
        // Removes itself first so the transition is set up only once, on the first layout pass.
        ivCms.viewTreeObserver.removeOnGlobalLayoutListener(this)
        mainImageStartRec?.let { rec ->
            val rect = Rect()
            val globalOffset = Point()

            // rect receives the header image's visible area; globalOffset is the reference point
            // that both Y values below are measured from.
            binding.layoutCmsRegistrationHeader.ivCms.getGlobalVisibleRect(rect, globalOffset)

            // Overlay sized to the start rectangle and top-cropped. It is pushed down by the
            // rectangle's distance from the reference point and loads the same URL as the header.
            animatedImageView = UriImageView(requireActivity()).apply {
                setEnableTopCrop(true)
                val originalWidth = rec.right - rec.left
                val originalHeight = rec.bottom - rec.top
                val layoutParameters = RelativeLayout.LayoutParams(originalWidth, originalHeight)
                layoutParameters.setMargins(
                    layoutParameters.leftMargin,
                    rec.top - globalOffset.y,
                    layoutParameters.rightMargin,
                    layoutParameters.bottomMargin
                )
                layoutParams = layoutParameters
                binding.layoutCmsRegistration.addView(this)
                loadUri(cmsImageUrl)
            }

            // INVISIBLE rather than GONE keeps the header's space and measured position while the
            // overlay moves toward it.
            binding.layoutCmsRegistrationHeader.root.visibility = View.INVISIBLE

            val startHeight = rec.bottom - rec.top
            val endHeight = rect.bottom - rect.top
            val startY = rec.top - globalOffset.y
            // Worked example: rec.top 600, rect.top 200, globalOffset.y 200 and heights 300 and
            // 540 give startY 400, endY 0, and growth from 300 to 540.
            val endY = rect.top - globalOffset.y
            doAnimation(startHeight, endHeight, startY, endY)
        }
    }

    /**
     * Does nothing if no overlay was created. The helper animates the overlay's height and Y
     * between the given values, and the listener acts only when the animation ends.
     */
    private fun doAnimation(startHeight: Int, endHeight: Int, startY: Int, endY: Int) {

        animatedImageView?.let {
            ECAnimationUtils.expandFragmentTransition(
                startHeight,
                endHeight,
                startY,
                endY,
                it,
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The animation can outlive the view, so the binding is touched only while
                        // the fragment is still valid.
                        if (!isValid) {
                            return
                        }

                        // Hides the overlay, reveals the real header and fades the banner in over
                        // it.
                        it.visibility = View.GONE
                        binding.layoutCmsRegistrationHeader.root.visibility = View.VISIBLE
                        val animation = AnimationUtils.loadAnimation(activity, R.anim.auc_fade_in)
                        binding.layoutCmsRegistrationHeader.cmsBanner.root.startAnimation(animation)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }
            )
        }
    }

    /**
     * Refetches only when there is a key and nothing has loaded yet, such as after a failed
     * request.
     */
    override fun onRefreshPage() {
        if (!dataKey.isNullOrEmpty() && cmsRegContent == null) {
            fetchCmsRegContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted so the saved offset is applied after the current main-thread message rather than
        // inside onResume.
        handler.post { binding.root.scrollTo(0, lastScrollY) }
    }

    override fun onScroll(scroller: IScrollable?, scrollX: Int, scrollY: Int) {
        val deviceWidth = DeviceUtils.getDeviceSize().x
        val menuDest = (deviceWidth * CMS_IMG_RATIO).toInt()
        // Worked example: width 1080 gives menuDest 540; with a 168 px action bar, scrollY 186
        // gives 186/372 = 0.5, and 372 or more gives 1. A non-positive distance fails the test for
        // any non-negative scroll, so the ratio becomes 1 without dividing by zero.
        ratio = if (menuDest - actionbarHeight > scrollY) {
            scrollY.toFloat() / (menuDest - actionbarHeight)
        } else {
            1.0f
        }

        // Restyles only when the ratio changes, which is the common case while scrolling inside
        // the range; past the range the ratio stays at 1 and no restyle happens.
        if (ratio != previousRatio) {
            adjustActionBarStyle()
        }
        previousRatio = ratio
        lastScrollY = scrollY
    }

    override fun onOverScrolled(isUp: Boolean) {
        // no-op
    }

    override fun onScrollBegin(scroller: IScrollable?, scrollX: Int, scrollY: Int) {
        // no-op
    }

    override fun onScrollEnd(scroller: IScrollable?, scrollX: Int, scrollY: Int, velocity: Float) {
        // no-op
    }

    override fun onScrollEnableChanged(scroller: IScrollable?, enabled: Boolean) {
        // no-op
    }

    /**
     * Requests the content for a fixed slot name plus dataKey, which callers have checked is
     * non-empty. The result is cast to ECCmsRegContent, so a wrong model type ends in the error
     * consumer. The disposable joins compositeDisposable.
     */
    private fun fetchCmsRegContent() {
        compositeDisposable.add(
            ApiClient.getCmsPromotionContentModel("app_auc_detail_reg_1", checkNotNull(dataKey))
                .cast(ECCmsRegContent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer { regContent -> cmsRegContent = regContent })
                .subscribe(
                    Consumer { regContent ->
                        if (!cmsImageUrl.isNullOrEmpty()) {
                            // doOnSuccess has already stored the content, so cmsRegContent is
                            // non-null here.
                            checkNotNull(cmsRegContent).f_img = cmsImageUrl
                        }
                        fillInData()
                        // On success the loader is hidden and the refresh flag is cleared before
                        // restyling, so the bar returns to the scroll-driven ratio.
                        binding.loaderCmsRegister.root.visibility = View.GONE
                        isShowRefreshBtnView = false
                        adjustActionBarStyle()
                    },
                    Consumer { throwable ->
                        Log.e(TAG, "fetchCmsRegContent failed: $throwable")
                        // Network and cast failures both end here.
                        gridDataErrorHandling()
                    }
                )
        )
    }

    /**
     * Does nothing without content. Title and subtitle are hidden when empty, but the description,
     * prizes and button are only ever made visible, so without data they keep their layout
     * default.
     */
    private fun fillInData() {
        cmsRegContent?.let { regContent ->
            if (!regContent.f_img.isNullOrEmpty()) {
                val ivCms: ECSuperImageView = binding.layoutCmsRegistrationHeader.ivCms
                ivCms.load(regContent.f_img)
                ivCms.imageLoadingStatusListener =
                    CmsDetailRecyclerAdapter.SetBannerColorListener(binding.layoutCmsRegistrationHeader.cmsBanner.root)
            }

            val tvCmsRegistrationTitle: TextView = binding.layoutCmsRegistrationHeader.cmsBanner.tvTitle
            val title = regContent.f_title1
            if (title.isNullOrEmpty()) {
                tvCmsRegistrationTitle.visibility = View.GONE
            } else {
                // Stores the title for the toolbar and the button's web page, and sets it as the
                // activity title.
                this.title = title
                activity?.let {
                    it.title = title
                }
                tvCmsRegistrationTitle.text = title
                tvCmsRegistrationTitle.visibility = View.VISIBLE
            }

            val tvCmsRegistrationSubtitle: TextView = binding.layoutCmsRegistrationHeader.cmsBanner.tvSubtitle
            val subTitle = regContent.f_title2
            if (subTitle.isNullOrEmpty()) {
                tvCmsRegistrationSubtitle.visibility = View.GONE
            } else {
                tvCmsRegistrationSubtitle.text = subTitle
                tvCmsRegistrationSubtitle.visibility = View.VISIBLE
            }

            val tvCmsRegistrationDetail: TextView = binding.tvCmsRegistrationDetail
            val acticityDesc = regContent.f_activity_desc
            if (!acticityDesc.isNullOrEmpty()) {
                // Replaces the literal text &#92;n with real line breaks.
                tvCmsRegistrationDetail.text = acticityDesc.replace("&#92;n", "\n")
                tvCmsRegistrationDetail.visibility = View.VISIBLE
            }

            val ivCmsRegistrationPrize1: UriImageView = binding.ivCmsRegistrationPrize1
            val item1 = regContent.f_item1
            if (!item1.isNullOrEmpty()) {
                ivCmsRegistrationPrize1.loadUri(item1)
                ivCmsRegistrationPrize1.visibility = View.VISIBLE
            }

            val ivCmsRegistrationPrize2: UriImageView = binding.ivCmsRegistrationPrize2
            val item2 = regContent.f_item2
            if (!item2.isNullOrEmpty()) {
                ivCmsRegistrationPrize2.loadUri(item2)
                ivCmsRegistrationPrize2.visibility = View.VISIBLE
            }

            val ivCmsRegistrationPrize3: UriImageView = binding.ivCmsRegistrationPrize3
            val item3 = regContent.f_item3
            if (!item3.isNullOrEmpty()) {
                ivCmsRegistrationPrize3.loadUri(item3)
                ivCmsRegistrationPrize3.visibility = View.VISIBLE
            }

            val btnCmsRegistration: Button = binding.btnCmsRegistration
            val btnText = regContent.f_button_text
            val btnLink = regContent.f_button_link
            // The button is wired only when both text and link exist.
            if (!btnText.isNullOrEmpty() && !btnLink.isNullOrEmpty()) {
                btnCmsRegistration.text = btnText
                // Clicks are throttled. A logged-in user goes straight to the link; otherwise the
                // flag is set and login requested, and onEvent opens the link once FINISH_SIGN_IN
                // arrives.
                btnCmsRegistration.getThrottle().setOnClickListener {
                    if (!isValid) {
                        return@setOnClickListener
                    }
                    activity?.let {
                        if (ECAccountManager.instance.isLogin) {
                            val fragment = ECPromotionWebPageFragment.newInstance(btnLink)
                            fragment.setTitle(this@ECCmsDetailRegisterFragment.title)
                            it.findNavigationController()?.pushChildFragment(fragment)
                        } else {
                            isWaitingSignIn = true
                            ECAccountManager.instance.askUserLogin(it)
                        }
                    }
                }
                btnCmsRegistration.visibility = View.VISIBLE
            }

            // With f_rule "0", the asset is read into cmsRule once, cached, and the section is
            // shown.
            if ("0" == regContent.f_rule) {
                if (cmsRule.isNullOrEmpty()) {
                    cmsRule = ECFileUtils.readStringFromAssetFolder(requireContext().assets, "cmsnote.html")
                }
                binding.tvRule.text = cmsRule
                binding.tvRuleTitle.visibility = View.VISIBLE
                binding.tvRule.visibility = View.VISIBLE
            } else {
                // Any other f_rule value, including null, hides both the rules title and the rules
                // text.
                binding.tvRuleTitle.visibility = View.GONE
                binding.tvRule.visibility = View.GONE
            }
        }
    }

    private fun gridDataErrorHandling() {
        // Shows the refresh view with the current network availability, then restyles at ratio 1
        // through the flag.
        showRefreshBtnView(NetworkUtils.isNetworkAvailable())
        isShowRefreshBtnView = true
        adjustActionBarStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout and the scroll listener are set up before any data arrives.
        setUpLayout()
        when {
            // The first visit fetches the content. A recreated view reuses the cached content
            // without a request. With no key and no content neither branch runs, and the loader
            // stays visible.
            !dataKey.isNullOrEmpty() && cmsRegContent == null -> {
                fetchCmsRegContent()
            }

            cmsRegContent != null -> {
                binding.loaderCmsRegister.root.visibility = View.GONE
                fillInData()
            }
        }
    }

    private fun setUpLayout() {
        val point: Point = DeviceUtils.getDeviceSize()
        val width: Int = point.x
        // Header height is half the device width, for example 1080 → 540, matching the distance
        // used in onScroll.
        val height: Int = (width * CMS_IMG_RATIO).toInt()

        if (showAnimation) {
            with(binding.layoutCmsRegistrationHeader.ivCms) {
                val params = layoutParams
                params.height = height
                params.width = width
                layoutParams = params
                // Focus at the top centre, together with top-crop on the overlay, keeps the same
                // part of the image in view during and after the transition.
                setFocusPoint(PointF(0.5f, 0f))
                load(cmsImageUrl)
                imageLoadingStatusListener =
                    CmsDetailRecyclerAdapter.SetBannerColorListener(binding.layoutCmsRegistrationHeader.cmsBanner.root)
                // The transition starts in onGlobalLayout, once the header has real bounds.
                viewTreeObserver.addOnGlobalLayoutListener(this@ECCmsDetailRegisterFragment)
            }
        } else {
            binding.layoutCmsRegistrationHeader.root.visibility = View.VISIBLE
            // Hides any overlay left from an earlier transition when the view is rebuilt.
            animatedImageView?.isVisible = false
        }
        binding.root.setOnScrollListener(this)
        // Cleared after the first pass, so later view creations take the else branch.
        showAnimation = false
    }

    companion object {
        private const val TAG = "ECCmsDetailRegisterFragment"
        private const val CMS_IMG_RATIO = 0.5
        private const val ARG_DATA_KEY = "arg_data_key"
        private const val ARG_CMS_IMAGE = "arg_cms_image"
        private const val ARG_START_REC = "arg_start_rec"
        private const val TRANSITION_ANIM_DURATION = 200L
        private const val ARG_REFERRAL = "arg_referral"

        @JvmStatic
        fun newInstance(
            dataKey: String?,
            referral: FlurryTracker.CampaignReferral?
        ): ECCmsDetailRegisterFragment {
            // No image URL or start rectangle is passed, so the page opens without the transition.
            return ECCmsDetailRegisterFragment().apply {
                arguments = bundleOf(
                    ARG_DATA_KEY to dataKey,
                    ARG_REFERRAL to referral
                )
            }
        }

        fun newInstance(
            dataKey: String?,
            url: String?,
            startRec: Rect?
        ): ECCmsDetailRegisterFragment {
            // The transition runs only if url is non-empty and startRec is non-null; the referral
            // is always DISCOVER_BANNER.
            return ECCmsDetailRegisterFragment().apply {
                arguments = bundleOf(
                    ARG_DATA_KEY to dataKey,
                    ARG_CMS_IMAGE to url,
                    ARG_START_REC to startRec,
                    ARG_REFERRAL to FlurryTracker.CampaignReferral.DISCOVER_BANNER
                )
            }
        }
    }
}
