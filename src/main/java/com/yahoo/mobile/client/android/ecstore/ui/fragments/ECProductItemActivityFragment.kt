/*
 * Runs one product page. It loads the product for a single id through the view model, fills one
 * RecyclerView adapter with the result, and sends taps from the list, toolbar and bottom bar to
 * other pages, the cart task or the spec chooser. The product load, the city load and the
 * recommendation load finish in any order. Work that needs the product is parked in two Runnable
 * lists: the pre-refresh list is drained before the adult check, and the post-refresh list is
 * drained inside showProduct. The adapter and the loaded data belong to the fragment instance and
 * survive view recreation, while the binding exists only between onCreateView and onDestroyView.
 * Most handlers send one or two analytics events after they navigate.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.AsyncTask
import com.yahoo.mobile.client.android.ecstore.util.generateProductDetailHtmlContent
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentProductItemBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.OnMatchedPromotionClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductInfoClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductRelatedInfoClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRelatedCategoryClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivity
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.models.StoreDisplayInfo
import com.yahoo.mobile.client.android.ecstore.models.hasSpec
import com.yahoo.mobile.client.android.ecstore.models.getNoSpecId
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.reminder.ItemPageTutorial
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderManager
import com.yahoo.mobile.client.android.ecstore.reminder.featureHintAnchor
import com.yahoo.mobile.client.android.ecstore.tasks.AddToCartTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetCityTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetRecommendProductsTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECLinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECProductQnaActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRestrictedAdultSettingActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewListingActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductGalleryLayout
import com.yahoo.mobile.client.android.ecstore.ui.ScrollToTopRunnable
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView
import com.yahoo.mobile.client.android.ecstore.ui.ToggleProductCollectionHelper
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ProductItemDetailAdapter
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductItemFrameFragment.EmbedFragmentBuilder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PolicyAnnouncementViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductInfoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductRelatedInfoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductReviewViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewViewHolder
import com.yahoo.mobile.client.android.ecstore.util.AppIndexUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.StoInternalDeepLinkUtils
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.util.toMessageContent
import com.yahoo.mobile.client.android.ecstore.util.chatWith
import com.yahoo.mobile.client.android.ecstore.viewmodel.ProductItemViewModel
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Implements every callback interface itself, so the adapter, the spec chooser, the city and cart
 * tasks and the collection helper all call back into this one instance; each registration below
 * passes this fragment.
 */
class ECProductItemActivityFragment : StoFragment(),
    ECProductItemSpecChooserFragment.OnSpecChooserListener,
    GetCityTask.GetCityTaskListener,
    AddToCartTask.OnAddToCartEventListener,
    OnProductInfoClickListener,
    OnProductRelatedInfoClickListener,
    OnMatchedPromotionClickListener,
    ProductGalleryLayout.OnProductGalleryEventListener,
    OnViewPagerScrollingListener,
    ToggleProductCollectionHelper.OnToggleProductCollectionListener {

    companion object {
        private const val TAG = "ECProductItemActivityFragment"
        /**
         * Sentinel held in buyActionType while no spec-chooser purchase is pending; the real buy
         * types used in this class are 1 for buy now and 0 for add to cart.
         */
        private const val BUY_TYPE_PURCHASE_NONE = -1

        @JvmOverloads
        @JvmStatic
        fun newInstance(productId: String?, productJson: String? = ""): ECProductItemActivityFragment {
            // JvmOverloads and JvmStatic let Java callers write
            // ECProductItemActivityFragment.newInstance(id) with the JSON defaulting to an empty
            // string, which the check below then drops.
            val fragment = ECProductItemActivityFragment()
            val bundle = Bundle()
            if (!productId.isNullOrEmpty()) {
                bundle.putString("productId", productId)
            }
            if (!productJson.isNullOrEmpty()) {
                bundle.putString("product", productJson)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated. scrollToPageTop and onViewPagerScrolling read it, so neither may
     * run before the first view exists.
     */
    private lateinit var layoutManager: ECLinearLayoutManager

    /**
     * 目前的商品資訊, 這通常是從列表或是搜尋結果點進來時提前取得的資訊
     *
     * 用來補入詳細商品API的不足欄位
     */
    private var currentProduct: ECProductDetails? = null
    /**
     * Must be assigned in onCreate, either from the productId argument or from the id in the
     * product JSON, because the favorite-listener registration at the end of onCreate already
     * reads it.
     */
    private lateinit var productId: String

    /**
     * 推薦商品
     */
    var currentRecommendProducts: List<SearchSdkProduct>? = null
    /**
     * Kept only so onDestroy can cancel it. It is started only while currentRecommendProducts is
     * still null.
     */
    private var getRecommendProductsTask: GetRecommendProductsTask? = null

    /**
     * 目前商品資訊 (ProductItemAPI所拿到的商品結果)
     */
    var itemPageProduct: ItemPageProduct? = null
    /**
     * Lives on the fragment instance rather than on the view, so a recreated view reattaches the
     * same adapter with its data instead of loading again.
     */
    var productItemDetailAdapter: ProductItemDetailAdapter? = null
    /**
     * Cancelled in onDestroyView together with the binding teardown.
     */
    private var createChannelRequest: TDSCancellableRequest? = null

    /*
     * 這些task在API拿回商品資料之後執行
     */
    private val pendingJobsOnProductPostRefresh: ArrayList<Runnable> = ArrayList()
    /**
     * Holds jobs that need the loaded page data before the adult check and showProduct.
     * handleProductItemLoadedListener runs them in insertion order and then clears the list.
     * onGetCityTaskCompleted queues here when the page data has not arrived yet.
     */
    val pendingJobsOnProductPreRefresh: ArrayList<Runnable> = ArrayList()

    /**
     * 首次進入時給予使用者的引導
     */
    private var tutorial: ItemPageTutorial? = null

    /**
     * Records which button opened the spec chooser: 1 for buy now, 0 for add to cart.
     * onSpecChooserOK reads it, and both chooser callbacks reset it to BUY_TYPE_PURCHASE_NONE.
     */
    private var buyActionType = BUY_TYPE_PURCHASE_NONE
    /**
     * Every purchase entry point checks this task's status and ignores the tap while it is
     * RUNNING, so at most one cart request started here is in flight.
     */
    private var addToCartTask: AddToCartTask? = null
    /**
     * Set when a coupon page is opened. The next onStart forces a coupon refresh and clears the
     * flag.
     */
    private var isNeedUpdateUserCoupons = false
    private val toggleProductCollectionHelper = ToggleProductCollectionHelper()

    /**
     * Shared collection whose change listener is keyed by productId; onCreate adds the listener
     * and onDetach removes it with the same id.
     */
    private val productCollection = StoCollectionManager.productCollection

    // View Model
    private val viewModel: ProductItemViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so callbacks that touch views from async work are guarded by isValid checks.
     */
    private var _binding: StoFragmentProductItemBinding? = null

    private val binding get() = _binding!!

    /**
     * Registered here and removed in onDetach rather than tied to the view, so the receiver stays
     * registered while the view is destroyed and recreated.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(addonsChangedReceiver, IntentFilter("product_addons_changed"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSearchMenu = false
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        val arguments = arguments
        if (arguments != null) {
            arguments.getString("product")?.let {
                currentProduct = fromJson(ECProductDetails::class.java, it)
            }

            arguments.getString("productId")?.let {
                productId = it
            }
        }

        // A non-empty id inside the supplied product JSON replaces the productId argument. A null
        // or empty one leaves the argument's id in place.
        val productIdInProduct = currentProduct?.productId
        if (!productIdInProduct.isNullOrEmpty()) {
            productId = productIdInProduct
        }

        // The helper reports every add or remove back through onToggleProductCollection, which
        // logs it. The product to toggle is handed to the helper later, in showProduct.
        toggleProductCollectionHelper.apply {
            setModuleName("iteminfo")
            setOnToggleProductCollectionListener(this@ECProductItemActivityFragment)
        }

        // After this registration, collection changes drive the favorite button through
        // onProductFavoriteChanged even when this page did not start the change.
        productCollection.addOnItemChangedListener(productId, onProductFavoriteChanged)
    }

    /**
     * Unregisters with the same productId used in onCreate; nothing reassigns productId after
     * onCreate.
     */
    override fun onDetach() {
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(addonsChangedReceiver)
        }

        // Must use the same key as the add in onCreate, otherwise the listener would stay attached
        // to the shared collection.
        productCollection.removeOnItemChangedListener(productId, onProductFavoriteChanged)

        super.onDetach()
    }

    /**
     * Accepts only broadcasts whose productId matches the loaded product. The broadcast replaces
     * the whole addon selection with the sent list. The adapter is not touched here;
     * isNeedUpdateAddons defers that update to onResume.
     */
    private val addonsChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val productId = intent.getStringExtra("productId")
            if (itemPageProduct?.product?.productId == productId) {
                addonProductIdSet =
                    HashSet(
                        intent.getStringArrayListExtra("productAddons")
                    )
                isNeedUpdateAddons = true
            }
        }
    }

    /**
     * Picks the screen and event names from the product class: VOUCHER gets the voucher pair, and
     * any other class gets the item pair. It then logs a screen view and an analytics event
     * carrying name, id, store and category path. When the product is not loaded yet, the job
     * waits in pendingJobsOnProductPostRefresh, so the log always carries real product data.
     */
    private fun pageLogScreen() {
        val pageLogFunc = Runnable {
            itemPageProduct?.product?.run {
                val screenName: YI13NTracker.ScreenName
                val event: String

                when (productClassType) {
                    ECProduct.ProductClass.VOUCHER -> {
                        screenName = YI13NTracker.SCREENNAME_VOUCHER_ITEM
                        event = "voucher_view_classic"
                    }
                    else -> {
                        screenName = YI13NTracker.SCREENNAME_ITEM_MAIN
                        event = "item_view_classic"
                    }
                }

                YI13NTracker.logScreen(
                    screenName,
                    ECScreenParams(
                        c_name = name,
                        c_key = this@ECProductItemActivityFragment.productId
                    )
                )

                ECFlurryParams().apply {
                    setScreenName(screenName)
                    setContentId(this@ECProductItemActivityFragment.productId)
                    setContentName(this@run.name)
                    setContentStoreId(this@run.storeIdOrNull)
                    setContentCategoryPath(categoryPathForLog)
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        event,
                        ecFlurryParams
                    )
                }
            }
        }
        // Runs at once when the product is loaded; otherwise the job is queued and showProduct
        // runs it exactly once.
        itemPageProduct?.product?.let { pageLogFunc.run() }
            ?: pendingJobsOnProductPostRefresh.add(pageLogFunc)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's layoutInflater property, not the inflater parameter;
        // attachToParent is false because the framework adds the returned root itself.
        _binding = StoFragmentProductItemBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Wires the toolbar, bottom bar and list, then either reuses data kept on the instance or
     * starts the loads. The adapter is created and attached before the product load is launched,
     * so showProduct can hand the result to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = toolbarTitle

        binding.productItemToolbar.apply {
            // Making this toolbar the support action bar routes android.R.id.home and the inflated
            // menu items to onOptionsItemSelected.
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.sto_icon_history_3)
            (activity as? AppCompatActivity)?.setSupportActionBar(this)
        }

        binding.productItemBottomBar.apply {
            // Opening the store and logging are independent: the store-click event is sent even
            // when openStorePage finds no store.
            openStoreButton.throttle.setOnClickListener {
                openStorePage()
                val ecFlurryParams: ECFlurryParams = ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setLinkName("tabbar")
                    setSeller(itemPageProduct?.product?.store?.storeId)
                }
                FlurryTracker.logFlurryEvent(
                    "item_store_click",
                    ecFlurryParams
                )
            }

            collectProductButton.throttle.setOnClickListener {
                toggleProductCollectionHelper.toggleProductCollection()
            }

            // Both status buttons start deactivated. displayBottomButtonsIfRequired later changes
            // only their visibility and text.
            noStockButton.isActivated = false
            offlineButton.isActivated = false

            buyNowButton.throttle.setOnClickListener(onBuyNowClicked)

            addToCartButton.throttle.setOnClickListener(onAddToCartClicked)
        }

        // Load No Data Result Page
        binding.emptyView.apply {
            noResultImg.setImageResource(R.drawable.sto_icon_warning)
            noResultText.setText(R.string.sto_error_cannot_show_product_info)
        }

        layoutManager = ECLinearLayoutManager(context)
        binding.recyclerView.apply {
            layoutManager = this@ECProductItemActivityFragment.layoutManager
            setHasFixedSize(true)
            // A null item animator means adapter updates to rows are applied without change
            // animations.
            itemAnimator = null
        }

        // An adapter kept from an earlier view is first told to skip its resume logging and is
        // then reattached. A new adapter is created only the first time.
        productItemDetailAdapter?.apply { skipLogForResumeState() }
        val productItemDetailAdapter = productItemDetailAdapter ?: ProductItemDetailAdapter().also { productItemDetailAdapter = it }
        productItemDetailAdapter.apply {
            setOnProductInfoClickListener(this@ECProductItemActivityFragment)
            setOnProductRelatedInfoClickListener(this@ECProductItemActivityFragment)
            setOnMatchedPromotionClickListener(this@ECProductItemActivityFragment)
            setOnRelatedCategoryClickListener(onRelatedCategoryClicked)
            setOnProductGalleryEventListener(this@ECProductItemActivityFragment)
            setOnViewPagerScrollingListener(this@ECProductItemActivityFragment)
            eventHub {
                setOnClickListener(PolicyAnnouncementViewHolder::class.java, onPolicyClickListener)
                setOnClickListener(childOf(MNCItemViewHolder::class.java), onRecommendedProductClicked)
                setOnClickListener(MNCProductImageViewHolder::class.java, onRecommendedProductClicked)
                setOnClickListener(ProductReviewViewHolder::class.java, onProductReviewClicked)
                setOnClickListener(ReviewViewHolder::class.java, onReviewClicked)
            }
        }
        binding.recyclerView.adapter = productItemDetailAdapter

        // If this instance already holds the product, only the bottom bar is refreshed. Otherwise
        // the spinner is shown, the list is hidden and the load starts.
        itemPageProduct?.product?.let {
            displayBottomButtonsIfRequired(it.productStatusType)
        } ?: run {
            binding.progressBar.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.emptyView.noResultView.visibility = View.GONE

            // launchWhenStarted suspends the block until the lifecycle is at least STARTED. The
            // suspending load's result, including null, goes straight into
            // handleProductItemLoadedListener.
            lifecycleScope.launchWhenStarted {
                handleProductItemLoadedListener.onTaskCompleted(viewModel.loadItemPageProduct(productId))
            }
        }

        // Recommendations are requested once per instance. A null result leaves the field null, so
        // the next view creation requests them again.
        if (currentRecommendProducts == null) {
            getRecommendProductsTask = GetRecommendProductsTask(productId, 6, handleRecommendProductsLoadedListener).also { task ->
                task.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            }
        }

        // City data is fetched once per instance and kept across view recreation for the spec
        // chooser and the adapter.
        if (cityDistrictCollection == null) {
            getCityTask = GetCityTask(this).also {
                it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            }
        }

        // Observed with viewLifecycleOwner, so the observer stops with the view. Each change only
        // tells the adapter to rebind its coupon rows.
        UserCouponManager.run {
            observeUserCoupons(viewLifecycleOwner, onUserCouponChanged)
            refreshUserCoupons(false)
        }
    }

    /**
     * Forwards the lifecycle event to the adapter, logs the screen only while userVisibleHint is
     * set, and does a forced coupon refresh after a coupon page was opened.
     */
    override fun onStart() {
        super.onStart()

        productItemDetailAdapter?.notifyFragmentOnStart()

        if (userVisibleHint) {
            pageLogScreen()
        }

        if (isNeedUpdateUserCoupons) {
            UserCouponManager.refreshUserCoupons(true)
            isNeedUpdateUserCoupons = false
        }
    }

    /**
     * The adult check runs again on every resume, so an adult product reopens the confirmation
     * page as long as the stored over-18 flag stays unset. A pending addon selection from the
     * broadcast is pushed to the adapter here once, and then the flag is cleared.
     */
    override fun onResume() {
        super.onResume()
        productItemDetailAdapter?.notifyFragmentOnResume()

        itemPageProduct?.product?.let {
            if (needDisplayAdultCheckingPage(it)) {
                displayAdultCheckingPage()
            }
        }

        if (isNeedUpdateAddons) {
            productItemDetailAdapter?.updateAddon(addonProductIdSet)
            isNeedUpdateAddons = false
        }
    }

    override fun onPause() {
        productItemDetailAdapter?.notifyFragmentOnPause()
        super.onPause()
    }

    /**
     * Gallery state is saved while the adapter's views still exist. The app index started in
     * showProduct is stopped here.
     */
    override fun onStop() {
        productItemDetailAdapter?.apply {
            notifyFragmentOnStop()
            saveGalleryState()
        }

        AppIndexUtils.getInstance().stopAppIndex()
        super.onStop()
    }

    override fun onDestroyView() {
        // The adapter hears of view destruction only while an activity is attached; it receives
        // whether that activity is finishing.
        activity?.let {
            productItemDetailAdapter?.notifyFragmentOnDestroyView(it.isFinishing)
        }

        createChannelRequest?.cancel()
        // After this, binding throws until the next onCreateView.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // With no attached activity, isFinishing defaults to true for the adapter. Both background
        // tasks are cancelled and their references dropped.
        productItemDetailAdapter?.apply { notifyFragmentOnDestroy(activity?.isFinishing ?: true) }
        tutorial = null
        getRecommendProductsTask?.cancel(true)
        getRecommendProductsTask = null
        getCityTask?.cancel(true)
        getCityTask = null
        super.onDestroy()
    }

    /**
     * Returns true, which consumes back, when the adapter leaves fullscreen video or blocks the
     * exit; otherwise the base class decides. shouldBlockUserExit is asked only when no video was
     * left. With no adapter the result is false and the base class is not consulted.
     */
    override fun onBackPressed(): Boolean {
        return productItemDetailAdapter?.let {
            if (!it.leaveFullscreenVideo() && !it.shouldBlockUserExit()) super.onBackPressed() else true
        } ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sto_menu_fragment_product_item, menu)
    }

    /**
     * Each handled item logs an event with the screen name, product id and product name, and
     * returns true. Other ids return false, so the system keeps handling them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                (activity as? ECProductItemActivity)?.apply {
                    showRecent(
                        this@ECProductItemActivityFragment,
                        this@ECProductItemActivityFragment.productId,
                        productItemDetailAdapter?.getCurrentImageUrl().orEmpty()
                    )
                }

                ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setContentId(productId)
                    setContentName(productNameWithoutHtmlForLog)
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_recent_click",
                        it
                    )
                }
                return true
            }
            // Closing is also delegated to ECProductItemActivity; under another host only the
            // event is logged.
            R.id.action_close -> {
                (activity as? ECProductItemActivity)?.closeAll()

                ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setContentId(productId)
                    setContentName(productNameWithoutHtmlForLog)
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_close_click",
                        it
                    )
                }
                return true
            }
            R.id.action_cart -> {
                (activity as? ECProductItemActivity)?.apply {
                    // Logged-in users get the cart intent with no store, product or spec
                    // preselected; logged-out users get the sign-in screen instead.
                    if (ECAccountUtils.isLogin()) {
                        this@ECProductItemActivityFragment.startActivity(
                            StoInternalDeepLinkUtils.createIntentForShoppingCart(null, null, null, 0)
                        )
                    } else {
                        ECAccountUtils.displaySignInActivity(this)
                    }
                }

                ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setContentId(productId)
                    setContentName(productNameWithoutHtmlForLog)
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_cart_click",
                        it
                    )
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment that becomes visible again is logged again, so each time it is shown counts
        // as one screen view.
        if (!hidden) pageLogScreen()
    }

    /*
     *
     * Functions
     *
     */

    private fun addItemToCart(buyType: Int, specId: Int) {
        // Starts the cart task on the thread pool with the store id, this page's productId, the
        // chosen spec and the addon ids joined by commas; for addons {"a","b"} the string is "a,b"
        // in set order, and with none it is "". Nothing happens, not even logging, when the loaded
        // product has no non-blank store id.
        val storeId: String? = itemPageProduct?.product?.storeId
        if (!storeId.isNullOrBlank()) {
            val addonPduductIds: List<String> = (addonProductIdSet ?: emptySet()).toList()
            val addonProductIdStr = addonPduductIds.joinToString(separator = ",")
            addToCartTask = AddToCartTask(
                buyType,
                storeId,
                productId,
                specId,
                0,
                addonProductIdStr,
                this
            ).also {
                it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            }

            // Logged right after the task starts, before its outcome is known.
            SplunkTracker.logAddToCartEvent(itemPageProduct?.product, "addtocart", "product")
            if (storeId.isEmpty()) {
                SplunkTracker.logAddToCartWithoutStoreId(productId, TAG)
            }
        }
    }

    /*
     * Displays Adult Checking Page
     * To Ask User Whether User Is Above 18 Or Not
     */
    private fun displayAdultCheckingPage() {
        // Request code 9998 routes the result to the first branch of onActivityResult, where a
        // confirmed age shows the product and a denied age backs out.
        startActivityForResult(
            Intent(context, ECRestrictedAdultSettingActivity::class.java),
            9998
        )
    }

    /**
     * The value comes from productStatusType. Any other value leaves the bottom bar
     * unchanged. Offline (0) also hides the list and shows the empty view.
     */
    private fun displayBottomButtonsIfRequired(productStatusType: Int) {
        // Online (1) also sets up the chat button and the reminders, while no stock (2) and
        // reserved (3) differ only in the label text. Offline clears the spinner itself because
        // showProduct's list reveal is undone here.
        binding.productItemBottomBar.apply {
            when (productStatusType) {
                // Offline
                0 -> {
                    binding.progressBar.visibility = View.GONE
                    binding.recyclerView.visibility = View.INVISIBLE
                    binding.emptyView.noResultView.visibility = View.VISIBLE
                    offlineButton.visibility = View.VISIBLE
                    buyNowButton.visibility = View.GONE
                    addToCartButton.visibility = View.GONE
                    binding.productItemBottomBar.openStoreButton.visibility = View.GONE
                    binding.productItemBottomBar.collectProductButton.visibility = View.GONE
                }
                // Online
                1 -> {
                    qnaButtonContainer.qnaButton.visibility = View.VISIBLE
                    buyNowButton.visibility = View.VISIBLE
                    addToCartButton.visibility = View.VISIBLE
                    // Called only for online products, so the chat button is never set up for
                    // offline, no-stock or reserved items.
                    setQnaButton(itemPageProduct?.product)

                    // Reminders appear only after the buy buttons they point at have been made
                    // visible.
                    displayNextReminderIfExist()
                }
                // No stock
                2 -> {
                    noStockButton.text = activity?.getString(R.string.sto_product_status_nostock)
                    noStockButton.visibility = View.VISIBLE
                    buyNowButton.visibility = View.GONE
                    addToCartButton.visibility = View.GONE
                }
                // Available after reserved
                3 -> {
                    noStockButton.text = activity?.getString(R.string.sto_product_status_offline_waitbyreserve)
                    noStockButton.visibility = View.VISIBLE
                    buyNowButton.visibility = View.GONE
                    addToCartButton.visibility = View.GONE
                }
            }
        }
    }

    private fun displayNextReminderIfExist() {
        // Reuses one tutorial per fragment instance; onDestroy clears it.
        val itemPageTutorial = tutorial ?: ItemPageTutorial(this).also {
            tutorial = it
        }

        // The tutorial is shown at most once, because the acknowledged flag is set right after
        // show is called, however the user dismisses it. Once acknowledged, the chat-button
        // reminder gets first chance; only if it shows nothing and the shortcut reminder is
        // unacknowledged does the adapter show that one, which onOpenProductDetailFromShortcut
        // then acknowledges.
        if (!PreferenceUtils.getReminderAcknowledged(ReminderType.NEW_ITEM_PAGE_TUTORIAL, false)) {
            itemPageTutorial.show(activity, object : ItemPageTutorial.OnEventListener {

                override fun getAddToCartButton(): View = binding.productItemBottomBar.addToCartButton

                // Can be null when the cart action view is not in the toolbar, which the
                // listener's nullable return type allows.
                override fun getAddToCartMenuButton(): View? = binding.productItemToolbar.findViewById(R.id.action_cart)

                override fun getRecentButton(): View? = binding.productItemToolbar.findNavigationButton()

                override fun onDismiss() = Unit
            })
            PreferenceUtils.setReminderAcknowledged(ReminderType.NEW_ITEM_PAGE_TUTORIAL, true)
        } else {
            if (!ReminderManager.displayAtChatButton(this, binding.productItemBottomBar.openChatButton)) {
                if (!PreferenceUtils.getReminderAcknowledged(ReminderType.PRODUCT_DETAIL_SHORTCUT, false)) {
                    productItemDetailAdapter?.apply { showProductDetailShortcutReminder() }
                }
            }
        }
    }

    // The toolbar's navigation button is its first ImageButton child
    private fun Toolbar.findNavigationButton(): View? {
        // Scans direct children only and returns the first ImageButton, or null when the toolbar
        // has none.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ImageButton) {
                return child
            }
        }
        return null
    }

    /**
     * Returns productName unchanged, or null when no product is loaded.
     */
    private val productNameWithoutHtmlForLog: String?
        get() = itemPageProduct?.product?.productName

    private fun needDisplayAdultCheckingPage(product: ECProductDetails?): Boolean {
        // True only for a non-null product marked adult while the stored over-18 flag is false;
        // every call rereads the preference.
        return product != null && product.isAdult && !PreferenceUtils.getIsOver18()
    }

    private fun openCrossPromotion(crossPromotionUrl: String) {
        // Pushed in Replace mode with the fragment's own hash as tag. Nothing happens when no
        // navigation controller is found.
        findNavigationController()?.let {
            ECProductItemFrameFragment
                .newInstance(EmbedFragmentBuilder().embedCrossPromotion(crossPromotionUrl))
                .also { frameFragment ->
                    it.pushChildFragment(frameFragment,
                        R.anim.ecsuper_enter,
                        R.anim.ecsuper_exit,
                        R.anim.ecsuper_pop_enter,
                        R.anim.ecsuper_pop_exit,
                        frameFragment.hashCode().toString(),
                        FragmentPushMode.Replace,
                        true
                    )
                }
        }
    }

    /**
     * Returns the pushed frame fragment, or null when no navigation controller is found. With a
     * loaded product the page also receives the product JSON and the HTML generated from it;
     * before loading, it gets only the id.
     */
    private fun openDetailPage(): ECProductItemFrameFragment? {
        var result: ECProductItemFrameFragment? = null

        findNavigationController()?.let {
            val product: ECProductDetails? = itemPageProduct?.product

            result = if (product == null) {
                ECProductItemFrameFragment.newInstance(
                    EmbedFragmentBuilder().embedProductDetail(productId)
                )
            } else {
                ECProductItemFrameFragment.newInstance(
                    EmbedFragmentBuilder().embedProductDetail(
                        productId,
                        product.toJson(),
                        product.generateProductDetailHtmlContent()
                    )
                )
            }

            it.pushChildFragment(result!!, R.anim.sto_enter, R.anim.sto_exit)
        }

        return result
    }

    private fun openPayTypePage() {
        // run { this } yields the product itself, so the block below is a no-op when no product is
        // loaded. The ship-code campaign titles come from the page data, not from the product.
        itemPageProduct?.product?.run {
            this
        }.also {
            it?.run {
                findNavigationController()?.let { nav ->
                    val paytypeFragment = ECProductItemFrameFragment.newInstance(
                        EmbedFragmentBuilder().embedPaymentInfo(
                            it.toJson(),
                            itemPageProduct?.shipCodes?.campaignTitles
                        )
                    )

                    nav.pushChildFragment(
                        paytypeFragment,
                        R.anim.ecsuper_enter,
                        R.anim.ecsuper_exit,
                        R.anim.ecsuper_pop_enter,
                        R.anim.ecsuper_pop_exit,
                        paytypeFragment.hashCode().toString(),
                        FragmentPushMode.Replace,
                        true
                    )
                }
            }
        }
    }

    private fun openProductReviewListing() {
        // Opens the listing only when the product has an id and a valid rating. Request code 9977
        // makes onActivityResult scroll to the top when the result is RESULT_OK.
        itemPageProduct?.product?.run {
            val productId = productId
            if (productId != null && hasValidProductRating()) {
                ECReviewListingActivity.open(
                    this@ECProductItemActivityFragment,
                    productId,
                    this,
                    9977
                )
            }
        }
    }

    private fun openStorePage() {
        // The store page opens only when hosted by ECProductItemActivity and only when the product
        // has a store.
        activity?.let {
            if (it is ECProductItemActivity) {
                itemPageProduct?.product?.run {
                    store?.let {
                        startActivity(StoInternalDeepLinkUtils.createIntentForStorePage(it.storeId))
                    }
                }
            }
        }
    }

    private fun setQnaButton(productDetails: ECProductDetails?) {
        // Returns without changes when there is no store. Both branches hide the Q&A and
        // customer-service buttons. A store with display info also gets a visible chat button
        // wired to onChatButtonClicked.
        val bottomBar = binding.productItemBottomBar
        val store = productDetails?.store ?: return
        val storeDisplayInfo: StoreDisplayInfo? = store.storeDisplayInfo
        if (storeDisplayInfo == null) {
            bottomBar.qnaButtonContainer.qnaButton.visibility = View.GONE
            bottomBar.openCustomerServiceButton.visibility = View.GONE
        } else {
            bottomBar.openCustomerServiceButton.visibility = View.GONE
            bottomBar.qnaButtonContainer.qnaButton.visibility = View.GONE
            bottomBar.openChatButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(onChatButtonClicked)
            }
        }
    }

    private fun showChat() {
        // Chat starts only for a store with a non-blank imUUID; the listing card attached to the
        // conversation is built from the product.
        itemPageProduct?.product?.store?.imUUID?.takeIf { it.isNotBlank() }?.let { imUUID ->
            val listing: TDSMessageContentListing? = itemPageProduct?.product?.toMessageContent()
            chatWith(imUUID, listing)
        }
    }

    /**
     * Shared by most analytics calls. VOUCHER products map to the voucher screen, every other
     * class maps to the main item screen, and SCREENNAME_NONE is used when there is no product or
     * class.
     */
    val screenNameForLog: YI13NTracker.ScreenName
        get() = itemPageProduct?.product?.productClassType?.run {
            when (this) {
                ECProduct.ProductClass.VOUCHER -> {
                    YI13NTracker.SCREENNAME_VOUCHER_ITEM
                }
                else -> {
                    YI13NTracker.SCREENNAME_ITEM_MAIN
                }
            }
        } ?: YI13NTracker.SCREENNAME_NONE

    /*
     *
     * Value
     *
     */

    private val categoryPathForLog: String?
        get() = itemPageProduct?.product?.categoryPath?.categoryId?.run {
            // Joins the category ids with commas; ids 12 and 345 give "12,345". The result is null
            // when the product, path or id list is missing.
            TextUtils.join(",", this)
        }

    /*
     *
     * MNC Recommendation Helper
     *
     */

    private fun showSimilarProducts(product: MNCProduct): MNCSimilarProductsFragment {
        // Builds a grid-mode similar-products fragment with the similar-products tracking space
        // and comparison turned off, attaches a listener, shows it on this fragment's child
        // fragment manager and returns it. Picking a product there pushes a new item page with the
        // fade animations. Image search requests are ignored.
        return MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(MNCDisplayMode.Grid)
            .setCustomTrackingParams(
                MNCTrackingParams.Builder().run {
                    val screenName = YI13NTracker.SCREENNAME_SIMILAR_PRODUCTS
                    setSpaceId(screenName.name, screenName.spaceId)
                }.build()
            )
            .setEnableProductComparison(false)
            .build().apply {
                setSearchPerformListener(object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
                    override fun showProductItemPage(product: MNCProduct) {
                        this@ECProductItemActivityFragment.findNavigationController()?.let {
                            val fragment = newInstance(product.id)
                            val fadeinRes = R.anim.sto_enter_fadein
                            val fadeoutRes = R.anim.sto_exit_fadeout
                            it.pushChildFragment(
                                fragment,
                                fadeinRes,
                                fadeoutRes,
                                fadeinRes,
                                fadeoutRes
                            )
                        }
                    }

                    override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) = Unit
                })
                show(this@ECProductItemActivityFragment.childFragmentManager, null)
            }

    }

    /*
     *
     * Fragment Communication
     *
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result other than RESULT_OK is dropped for every request code, so the RESULT_OK checks
        // below always pass.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // For the age page, a true is_over_18 extra shows the product and false backs out of
            // the activity. A null data intent does nothing.
            9998 -> data?.run {
                val isOver18 = data.getBooleanExtra("is_over_18", false)
                if (resultCode == Activity.RESULT_OK && isOver18) {
                    showProduct()
                } else {
                    activity?.onBackPressed()
                }
            }
            // 9977 comes from openProductReviewListing. Both codes scroll the list to the top
            // after an 800 ms delay.
            9977,
            9978 -> if (resultCode == Activity.RESULT_OK) {
                // Scroll to top
                scrollToPageTop(800L)
            }
        }
    }

    override fun onSpecChooserCancel(productDetails: ECProductDetails) {
        // Clears the pending buy type, so a later OK without a fresh dialog adds nothing.
        buyActionType = BUY_TYPE_PURCHASE_NONE
    }

    override fun onSpecChooserOK(productDetails: ECProductDetails, specId: Int) {
        // Adds the chosen spec using the buy type stored by showSpecChooserDialog. An OK with no
        // pending type adds nothing, and the type is reset either way.
        if (buyActionType != BUY_TYPE_PURCHASE_NONE) {
            addItemToCart(buyActionType, specId)
        }
        buyActionType = BUY_TYPE_PURCHASE_NONE
    }

    override fun onAddToCartCompleted(
        succeed: Boolean,
        buyType: Int,
        storeId: String?,
        productId: String?,
        specId: String?
    ) {
        // Only a successful buy now (type 1) continues to the cart, passing store, product and
        // spec ids with 1. Add to cart (type 0) stays on this page. Any missing id skips the
        // navigation. The productId parameter here shadows the field.
        if (isValid && succeed && buyType == 1) {
            if (!storeId.isNullOrEmpty() && !productId.isNullOrEmpty() && !specId.isNullOrEmpty()) {
                activity?.startActivity(
                    StoInternalDeepLinkUtils.createIntentForShoppingCart(
                        storeId,
                        productId,
                        specId,
                        1
                    )
                )
            }
        }
    }

    /*
     *
     * OnMatchedPromotionClickListener
     *
     */

    override fun onClickMatchedCoupon(coupon: Coupon?, isReceived: Boolean) {
        // Ignored when the coupon, its store id or its link is missing.
        if (coupon == null || coupon.storeId == null || coupon.link == null) {
            return
        }
        findNavigationController()?.let {
            it.pushChildFragment(
                ECProductItemFrameFragment.newInstance(
                    EmbedFragmentBuilder().embedCouponPage(coupon.storeId, coupon.link)
                ),
                R.anim.sto_enter,
                R.anim.sto_exit
            )
            // Makes the next onStart force a coupon refresh, after the user comes back from the
            // coupon page.
            isNeedUpdateUserCoupons = true

            // Analytics
            val fsEventParams: ECFlurryParams = ECFlurryParams().apply {
                setLinkName("領取型折價券")

                // 顧客狀態 - 已領取 / 未領取
                val type = if (isReceived) R.string.sto_received else R.string.sto_not_received
                setTargetType(getString(type))
            }

            FlurryTracker.logFlurryEvent(
                "item_promotion_click",
                fsEventParams
            )
        }
    }

    override fun onClickMatchedPointActivity(pointActivity: ECPointActivity?) {
        // The analytics event is logged whenever a navigation controller exists, even when the
        // point activity was null or lacked ids and nothing was pushed.
        findNavigationController()?.let { nav ->
            pointActivity?.takeIf {
                !(it.storeId == null || it.activityId == null)
            }?.let {
                val storeId = it.storeId
                val activityId = it.activityId

                nav.pushChildFragment(
                    ECProductItemFrameFragment.newInstance(
                        EmbedFragmentBuilder().embedPointEvents(storeId, activityId)
                    ),
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
            }

            // Analytics
            val fsEventParams: ECFlurryParams = ECFlurryParams().apply {
                setLinkName("超贈點活動")
                setTargetType("na")
            }

            FlurryTracker.logFlurryEvent(
                "item_promotion_click",
                fsEventParams
            )
        }
    }

    override fun onClickMatchedPromotionCode(promotionCode: ECProductDetails.OngoingPromotionCode?) {
        // A null or empty promotion-code link pushes nothing, but the event is still logged when a
        // navigation controller exists.
        findNavigationController()?.let { nav ->
            promotionCode?.link?.takeIf {
                it.isNotEmpty()
            }?.let {
                nav.pushChildFragment(
                    ECProductItemFrameFragment.newInstance(
                        EmbedFragmentBuilder().embedStorePromotion(it)
                    ),
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
            }
            // Analytics
            val fsEventParams: ECFlurryParams = ECFlurryParams().apply {
                setLinkName("商品折扣碼")
                setTargetType("na")
            }
            FlurryTracker.logFlurryEvent(
                "item_promotion_click",
                fsEventParams
            )
        }
    }

    override fun onClickMatchedShipCode(campaign: StorePromotionCodes.Campaign?) {
        // Same rule as for promotion codes: an empty activity link pushes nothing, but the event
        // is still logged.
        findNavigationController()?.let { nav ->
            campaign?.activityLink?.takeIf {
                it.isNotEmpty()
            }?.let {
                nav.pushChildFragment(
                    ECProductItemFrameFragment.newInstance(
                        EmbedFragmentBuilder().embedStorePromotion(it)
                    ),
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
            }
            // Analytics
            val fsEventParams: ECFlurryParams = ECFlurryParams().apply {
                setLinkName("運費折扣碼")
                setTargetType("na")
            }
            FlurryTracker.logFlurryEvent(
                "item_promotion_click",
                fsEventParams
            )
        }
    }

    override fun onClickMatchedPromotion(promotion: ECPromotion?) {
        promotion?.let {
            // A cross-store promotion opens an embedded page whose address is filled with
            // rootPromotionId as %1$s and storeId as %2$s; the pre-production preference picks
            // between the two templates. Other promotions launch the promotion detail activity
            // through the activity's result controller and log an extra tap event. Both paths log
            // item_promotion_click, with target type CrossPromo or na.
            if (it.isCrossPromo) {
                // cross store
                val crossPromoUrl = String.format(
                    if (PreferenceUtils.isEnablePreProductionMobileWeb)
                        "https://m-pp.mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                    else
                        "https://mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s",
                    it.rootPromotionId,
                    it.storeId
                )
                openCrossPromotion(crossPromoUrl)

                // Analytics
                ECFlurryParams().apply {
                    setTargetId(it.promotionId)
                    setTargetName("${it.storeId}-${it.title}")
                    setLinkName("滿額/滿件活動")
                    setTargetType("CrossPromo")
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        "item_promotion_click",
                        ecFlurryParams
                    )
                }
            } else {
                activity?.findActivityResultController()?.launchPromotionDetail(
                    ECPromotionDetailActivity.ActivityRequest(
                        it.promotionId,
                        it.storeId
                    )
                )

                // Analytics
                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "promotions",
                        l_name = "promotion",
                        t_type = "promotion",
                        t_id = "${it.storeId}/${it.promotionId}",
                        t_name = it.title
                    )
                )

                ECFlurryParams().apply {
                    setTargetId(it.promotionId)
                    setTargetName("${it.storeId}-${it.title}")
                    setLinkName("滿額/滿件活動")
                    setTargetType("na")
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        "item_promotion_click",
                        ecFlurryParams
                    )
                }
            }
        }
    }

    /*
     *
     * OnProductInfoClickListener
     *
     */

    override fun onCardPromotionClicked(holder: ProductInfoViewHolder) {
        // Follows card promo data, co-branded promotions, item promo and URL in turn; a missing
        // link at any step does nothing. This handler uses the activity's navigation controller
        // rather than the fragment's.
        itemPageProduct?.run {
            cardPromoData?.coBrandedCardPromotions?.malItemYahooCardPromo?.let {
                it.promoUrl?.run {
                    requireActivity().findNavigationController()?.let {
                        val cardPromoFragment = ECProductItemFrameFragment.newInstance(
                            EmbedFragmentBuilder().embedCoBrandedCardPromotion(this)
                        )
                        it.pushChildFragment(
                            cardPromoFragment,
                            R.anim.ecsuper_enter,
                            R.anim.ecsuper_exit,
                            R.anim.ecsuper_pop_enter,
                            R.anim.ecsuper_pop_exit,
                            cardPromoFragment.hashCode().toString(),
                            FragmentPushMode.Replace,
                            true
                        )

                        FlurryTracker.logFlurryEvent(
                            "item_cobrandedcard_click",
                            ECFlurryParams().setScreenName(screenNameForLog)
                        )
                    }
                }
            }
        }
    }

    override fun onCrossPromotionClicked(promotion: ECPromotion) {
        // Builds the same cross-promotion address as onClickMatchedPromotion, without checking
        // isCrossPromo, and logs a banner click with empty parameters.
        val crossPromoUrl = String.format(
            if (PreferenceUtils.isEnablePreProductionMobileWeb)
                "https://m-pp.mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
            else
                "https://mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s",
            promotion.rootPromotionId,
            promotion.storeId
        )
        openCrossPromotion(crossPromoUrl)
        FlurryTracker.logFlurryEvent("item_banner_click", ECFlurryParams())
    }

    override fun onOpenProductDetailFromShortcut() {
        // Acknowledging here stops displayNextReminderIfExist from showing the shortcut reminder
        // again.
        PreferenceUtils.setReminderAcknowledged(ReminderType.PRODUCT_DETAIL_SHORTCUT, true)
        openDetailPage()

        YI13NTracker.logEvent(
            "slide",
            ECEventParams(
                m_name = "item_info",
                l_name = "details",
                t_type = null,
                t_id = null,
                t_name = null
            )
        )

        FlurryTracker.logFlurryEvent("item_details_swipe", ECFlurryParams())
    }

    override fun onProductFavoriteChanged(product: ECProduct, isFavorite: Boolean) {
        // Guarded because setFavoriteState reaches the binding.
        if (isValid) {
            setFavoriteState(isFavorite)
        }
    }

    override fun onProductRatingClicked(holder: ProductInfoViewHolder) {
        openProductReviewListing()

        ECFlurryParams().apply {
            setScreenName(YI13NTracker.SCREENNAME_ITEM_MAIN)
            setLinkName("rating")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_info_click",
                it
            )
        }
    }

    override fun onProductPromotionTitleClicked(holder: ProductInfoViewHolder) {
        // Needs lowest-price info with a non-empty product id. The return leaves the whole method
        // because run is inline. The promotion is looked up by the lowest price's promotion id;
        // when none is found nothing opens, but both events are still logged.
        itemPageProduct?.run {
            promotions?.run {
                if (lowestPriceInfo?.productId.isNullOrEmpty()) return
                val product = getPromotionById(lowestPriceInfo.promotionId)
                product?.run {
                    if (this.isCrossPromo) {
                        // cross store
                        val crossPromoUrl = String.format(
                            if (PreferenceUtils.isEnablePreProductionMobileWeb)
                                "https://m-pp.mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                            else
                                "https://mall.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s",
                            this.rootPromotionId,
                            this.storeId)
                        openCrossPromotion(crossPromoUrl)
                    } else {
                        activity?.findActivityResultController()?.launchPromotionDetail(
                            ECPromotionDetailActivity.ActivityRequest(
                                this.promotionId,
                                this.storeId
                            )
                        )
                    }
                }

                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_info",
                        l_name = "promotion_price",
                        t_type = null,
                        t_id = null,
                        t_name = null
                    )
                )

                ECFlurryParams().apply {
                    setLinkName("price")
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_info_click",
                        it
                    )
                }
            }
        }
    }

    override fun onProductSpecClicked(holder: ProductInfoViewHolder) {
        // Returns early when the product has no spec dimensions, when the user is logged out
        // (after showing sign-in), or while a cart task is running. The chooser opens as add to
        // cart, type 0.
        if (itemPageProduct?.product?.specDimensions?.specDimension == null) return

        // To verify if user logged in
        if (ECAccountUtils.isNotLogin()) {
            ECAccountUtils.displaySignInActivity(activity)
            return
        }

        if (addToCartTask?.status == AsyncTask.Status.RUNNING) return

        showSpecChooserDialog(0)

        // Analytics
        ECFlurryParams().apply {
            setScreenName(YI13NTracker.SCREENNAME_ITEM_MAIN)
            setLinkName("attributes")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_info_click",
                it
            )
        }
    }

    override fun onProductDeliverClicked(holder: ProductInfoViewHolder) {
        // The shipping_up link name tells this entry apart from the related-info entry below,
        // which logs shipping_down for the same page.
        openPayTypePage()

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                m_name = "item_info",
                l_name = "payment_shipping",
                t_type = null,
                t_id = null,
                t_name = null
            )
        )

        ECFlurryParams().apply {
            setLinkName("shipping_up")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_info_click",
                it
            )
        }
    }

    override fun onProductStoreNameClicked() {
        // Like the bottom-bar store button, the event is logged even when no store page could be
        // opened.
        openStorePage()

        ECFlurryParams().apply {
            setScreenName(screenNameForLog)
            setLinkName("storename")
            setSeller(itemPageProduct?.product?.store?.storeId)
        }.also { ecFlurryParams ->
            FlurryTracker.logFlurryEvent(
                "item_store_click",
                ecFlurryParams
            )
        }
    }

    override fun onRelatedInfoShoppingGuideClicked(viewHolder: ProductRelatedInfoViewHolder) {
        // Needs a loaded product with a store and a navigation controller; the tap event is logged
        // only when the page was pushed.
        itemPageProduct?.product?.store?.run {
            findNavigationController()?.let {
                val shoppingNoteFragment = ECProductItemFrameFragment.newInstance(
                    EmbedFragmentBuilder().let { builder ->
                        builder.embedShoppingNote(
                            storeId,
                            largeImageUrl
                        )
                    }
                )
                it.pushChildFragment(
                    shoppingNoteFragment,
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_info",
                        l_name = "purchasing_info",
                        t_type = null,
                        t_id = null,
                        t_name = null
                    )
                )
            }
        }
    }

    override fun onRelatedInfoProductQnaClicked(viewHolder: ProductRelatedInfoViewHolder) {
        itemPageProduct?.run {
            product?.let {
                // Opens through productQnaLauncher, whose callback scrolls to the top on
                // RESULT_OK.
                productQnaLauncher.launch(ECProductQnaActivity.ActivityRequest.of(it))

                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_info",
                        l_name = "item_qna",
                        t_type = null,
                        t_id = null,
                        t_name = null
                    )
                )

                ECFlurryParams().apply {
                    setLinkName("qna")
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_info_click",
                        it
                    )
                }
            }
        }
    }

    override fun onRelatedInfoProductDetailsClicked(viewHolder: ProductRelatedInfoViewHolder) {
        // The detail page opens even before the product is loaded, with the id only.
        openDetailPage()

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                m_name = "item_info",
                l_name = "details",
                t_type = null,
                t_id = null,
                t_name = null
            )
        )

        ECFlurryParams().also {
            FlurryTracker.logFlurryEvent(
                "item_details_click",
                it
            )
        }
    }

    override fun onRelatedInfoPayTypeClicked(viewHolder: ProductRelatedInfoViewHolder) {
        openPayTypePage()

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                m_name = "item_info",
                l_name = "payment_shipping",
                t_type = null,
                t_id = null,
                t_name = null
            )
        )

        ECFlurryParams().apply {
            setLinkName("shipping_down")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_info_click",
                it
            )
        }
    }

    override fun onRelatedInfoShareClicked(viewHolder: ProductRelatedInfoViewHolder) {
        // Shares plain text made of the product name, a space and an item link built from
        // productId. startActivity is called on the bare ACTION_SEND intent. Nothing is shared or
        // logged before the product loads.
        itemPageProduct?.product?.run {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "$name https://mall.example/item/$productId")
            intent.type = "text/plain"
            startActivity(intent)

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    m_name = "item_info",
                    l_name = "share",
                    t_type = null,
                    t_id = null,
                    t_name = null
                )
            )

            ECFlurryParams().apply {
                setLinkName("share")
            }.also {
                FlurryTracker.logFlurryEvent(
                    "item_info_click",
                    it
                )
            }
        }
    }

    override fun onRelatedInfoStoreQnaClicked(viewHolder: ProductRelatedInfoViewHolder) {
        // The event is logged even when showChat finds no imUUID and opens nothing.
        showChat()

        ECFlurryParams().apply {
            setScreenName(screenNameForLog)
            setLinkName("im")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_info_click",
                it
            )
        }
    }

    override fun onRelatedInfoVoucherInstructionClicked(viewHolder: ProductRelatedInfoViewHolder) {
        // Needs the product JSON and a navigation controller. Unlike its siblings, this handler
        // logs nothing.
        itemPageProduct?.product?.toJson()?.let { productJson ->
            findNavigationController()?.pushChildFragment(
                ECProductItemFrameFragment.newInstance(
                    EmbedFragmentBuilder().embedVoucherInstruction(productJson)
                ),
                R.anim.sto_enter,
                R.anim.sto_exit
            )
        }
    }

    override fun onRelatedInfoFreebiesClicked(viewHolder: ProductRelatedInfoViewHolder) {
        findNavigationController()?.let { nav ->
            itemPageProduct?.run {
                product?.run {
                    // Both returns leave the whole method: with no freebies, or for a logged-out
                    // user after sign-in is shown. The freebie product ids are joined by commas,
                    // so ids f1 and f2 give "f1,f2".
                    if (freebies?.freebie.isNullOrEmpty()) return

                    if (!ECAccountUtils.isLogin()) {
                        ECAccountUtils.displaySignInActivity(activity)
                        return
                    }

                    freebies!!.freebie!!.map {
                        it.productId
                    }.joinToString(separator = ",").also {
                        val freebiesInfoFragment = ECProductItemFrameFragment.newInstance(
                            EmbedFragmentBuilder().embedFreebiesInfo(
                                it,
                                toJson()
                            )
                        )

                        nav.pushChildFragment(
                            freebiesInfoFragment,
                            R.anim.sto_enter,
                            R.anim.sto_exit
                        )

                        YI13NTracker.logEvent(
                            "tap",
                            ECEventParams(
                                m_name = "item_info",
                                l_name = "freebies",
                                t_type = null,
                                t_id = null,
                                t_name = null
                            )
                        )

                        ECFlurryParams().apply {
                            setLinkName("freebies")
                        }.also {
                            FlurryTracker.logFlurryEvent(
                                "item_info_click",
                                it
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onRelatedInfoAddonClicked(viewHolder: ProductRelatedInfoViewHolder) {
        itemPageProduct?.run {
            product?.run {
                addons?.run {
                    addon?.let {
                        // An empty addon list returns at once. Null product ids are dropped before
                        // joining. The current selection is copied into an ArrayList for the
                        // addons page. addonsChangedReceiver replaces addonProductIdSet when a
                        // matching broadcast arrives.
                        if (it.isEmpty()) return

                        findNavigationController()?.let { nav ->
                            it.mapNotNull { it.productId }
                                .joinToString(separator = ",")
                                .also { addonIds ->
                                    // Convert to ArrayList for fragment usage
                                    val addonIdSet = ArrayList<String>()
                                    if (addonProductIdSet != null) {
                                        addonIdSet.addAll(addonProductIdSet!!)
                                    }

                                    ECProductItemFrameFragment.newInstance(
                                        EmbedFragmentBuilder().embedAddonsPage(
                                            addonIds,
                                            this@run.toJson(),
                                            addonIdSet
                                        )
                                    ).also { frameFragment ->
                                        nav.pushChildFragment(frameFragment)
                                    }

                                    YI13NTracker.logEvent(
                                        "tap",
                                        ECEventParams(
                                            m_name = "item_info",
                                            l_name = "add-ons",
                                            t_type = null,
                                            t_id = null,
                                            t_name = null
                                        )
                                    )

                                    ECFlurryParams().apply {
                                        setLinkName("addons")
                                    }.also {
                                        FlurryTracker.logFlurryEvent(
                                            "item_info_click",
                                            it
                                        )
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /*
     *
     * Sub-task (Start)
     *
     */

    fun showSpecChooserDialog(buyType: Int) {
        // run { this } yields the page data, so nothing happens without a product. The buy type is
        // stored as pending before the dialog shows. Type 1 titles the dialog buy now and any
        // other type titles it add to cart. The chooser receives the cached city collection, which
        // stays null until GetCityTask finishes.
        itemPageProduct?.run {
            this
        }.also {
            it?.product?.run {
                val productDetails = it.product?.toJson()

                if (specDimensions != null && buyActionType == BUY_TYPE_PURCHASE_NONE) {
                }
                buyActionType = buyType
                ECProductItemSpecChooserFragment
                    .newInstance(
                        productDetails,
                        if (buyType == 1) {
                            R.string.sto_product_item_purchase_now
                        } else {
                            R.string.sto_product_item_add_to_shoppingcart
                        }
                    ).apply {
                        onSpecChooserListener = this@ECProductItemActivityFragment
                        cityDistrictCollection = this@ECProductItemActivityFragment.cityDistrictCollection
                    }
                    .show(
                        childFragmentManager,
                        null
                    )
            }
        }
    }

    fun setFavoriteState(isFavorite: Boolean) {
        // Guarded because the binding may be gone when a collection change arrives.
        if (isValid) {
            binding.productItemBottomBar.collectProductButton.isChecked = isFavorite
        }
    }

    /**
     * Does nothing without a product. The steps run in order: the list is revealed, the collection
     * helper and favorite button are synced, the adapter gets the data, the bottom bar follows the
     * status, the product is recorded as recently browsed, and queued jobs such as pageLogScreen
     * run. App indexing and the seller event come last.
     */
    private fun showProduct() {
        itemPageProduct?.product?.run {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.noResultView.visibility = View.GONE

            // product sync favorite status
            toggleProductCollectionHelper.product = this

            // checking favorite status
            setFavoriteState(productCollection.contains(this@ECProductItemActivityFragment.productId))

            productItemDetailAdapter?.apply { setItemPageProduct(this@ECProductItemActivityFragment.itemPageProduct) }

            displayBottomButtonsIfRequired(productStatusType)

            ECStoreClient.addRecentBrowsedProduct(this)

            // Removing each job through the iterator after it runs empties the list, so a second
            // showProduct, for example after the age confirmation, does not repeat them.
            val iterator = pendingJobsOnProductPostRefresh.iterator()
            while (iterator.hasNext()) {
                iterator.next().run()
                iterator.remove()
            }

            // log recent product to app index
            AppIndexUtils.getInstance().startAppIndex(
                if (TextUtils.isEmpty(name)) "" else name, longDescription,
                AppIndexUtils.getItemAppUri(productId), AppIndexUtils.getItemWebUri(productId))

            // Analytics
            val product = this
            ECSellerParams().apply {
                setPageType("itempage")
                setAPT("itempage")
                setPageSubType("view")
                setSellerCategory(product.storeCategoryIdString)
                setMSellerCategory(product.storeCategoryIdString)
                setSeller(product.storeId)
                setItemId(product.productId)
                setItemName(product.name)
                marketPrice = product.marketPrice
                currentPrice = product.price
                promotionPrice = product.singleItemEligiblePromoPrice
                lowestPrice = this@ECProductItemActivityFragment.itemPageProduct?.promotions?.lowestPriceInfo?.promotionPrice
                // Promotion ids are joined by commas, so promotions 3 and 7 give "3,7". A null
                // list gives "none" and an empty list gives "". Promotion codes follow the same
                // rule below.
                promo = product.ongoingPromotions?.joinToString(separator = ",") {
                    "${it.id}"
                } ?: "none"
                promoCode = product.ongoingPromotionCodes?.joinToString(separator = ",") {
                    "${it.id}"
                } ?: "none"
            }.also { ecSellerParams ->
                YI13NTracker.logEvent(
                    "seller_product",
                    ecSellerParams
                )
            }
        }
    }

    /**
     * Keeps the favorite button in sync with the user's product collection
     */
    private val onProductFavoriteChanged = object : CollectionManager.OnItemChangedListener {
        // Only an Add change checks the button; every other change type unchecks it.
        override fun onItemChanged(changeType: CollectionManager.ItemChangeType, item: CollectionItem) {
            setFavoriteState(changeType == CollectionManager.ItemChangeType.Add)
        }
    }

    /**
     * Logs add or remove with the helper's link name; nothing is logged before the product loads.
     */
    override fun onToggleProductCollection(product: ECProduct, addOrRemove: Boolean) {
        itemPageProduct?.let {
            it.product?.let {
                val action = if (addOrRemove) {
                    "add"
                } else {
                    "remove"
                }

                ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setContentId(it.productId)
                    setContentName(it.name)
                    setTargetType(action)
                    setLinkName(toggleProductCollectionHelper.linkName)
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        "item_favorite_click",
                        ecFlurryParams
                    )
                }
            }
        }
    }

    /**
     * When the first container holder is a grid item it is used; otherwise the event's own holder
     * is cast. The clicked view id then decides: the like button only logs, the similar and more
     * buttons both open the similar-products sheet, and any other view opens that product's item
     * page and logs it with its adapter position.
     */
    private val onRecommendedProductClicked = OnViewHolderClickListener { event ->
        val mncItemViewHolder = when (val viewHolder = event.containerHolders.firstOrNull()) {
            is MNCGridItemViewHolder -> viewHolder
            else -> event.holder as? MNCItemViewHolder
        }
        mncItemViewHolder?.let { holder ->
            val searchSdkProduct = holder.configuration.data as? SearchSdkProduct
            searchSdkProduct?.let { product ->
                val clickId = event.view.id
                val likeButton = holder.likeButton
                val similarButton = holder.similarButton
                val moreButton = holder.moreButton
                if (likeButton != null && clickId == likeButton.id) {
                    logLikeEvent(product, likeButton.isLiked)
                    return@OnViewHolderClickListener
                }
                if (similarButton != null && clickId == similarButton.id) {
                    val mncProduct = product.mncProduct
                    showSimilarProducts(mncProduct)
                    return@OnViewHolderClickListener
                }
                if (moreButton != null && clickId == moreButton.id) {
                    val mncProduct = product.mncProduct
                    showSimilarProducts(mncProduct)
                    return@OnViewHolderClickListener
                }
                findNavigationController()?.let {
                    val fragment = newInstance(product.id)
                    val fadeinRes = R.anim.sto_enter_fadein
                    val fadeoutRes = R.anim.sto_exit_fadeout
                    it.pushChildFragment(
                        fragment,
                        fadeinRes,
                        fadeoutRes,
                        fadeinRes,
                        fadeoutRes
                    )
                }

                // Analytics
                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_recs",
                        l_name = "recommended_item",
                        t_type = "item",
                        t_id = product.id,
                        t_name = product.title,
                        v_pos = holder.bindingAdapterPosition
                    )
                )

                ECFlurryParams().apply {
                    setScreenName(screenNameForLog)
                    setTargetId(product.id)
                    setTargetName(product.title)
                    setCCode(product.adCcode)
                    setContentId(this@ECProductItemActivityFragment.productId)
                    setContentName(itemPageProduct?.product?.name)
                    setLinkPosition(holder.bindingAdapterPosition)
                }.also {
                    FlurryTracker.logFlurryEvent(
                        "item_recommend_click",
                        it
                    )
                }
            }
        }
    }

    private fun logLikeEvent(product: SearchSdkProduct, isFavorite: Boolean) {
        // The add or remove target type comes from the like button's isLiked state read at click
        // time.
        ECFlurryParams().apply {
            setScreenName(screenNameForLog)
            itemPageProduct?.product?.run {
                setContentId(productId)
                setContentName(name)
            }
            setTargetId(product.id)
            setTargetName(product.title)
            setTargetType(
                if (isFavorite) {
                    "add"
                } else {
                    "remove"
                }
            )
            setCCode(product.adCcode)
        }.also {
            FlurryTracker.logFlurryEvent(
                "itemrelated_favorite_click",
                it
            )
        }
    }

    private val onPolicyClickListener = OnViewHolderClickListener { event ->
        val announcement = event.holder.configuration.data as? PolicyAnnouncement
        announcement?.url?.takeIf { it.isNotEmpty() }?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    private val onUserCouponChanged = object : Observer<Coupons> {
        override fun onChanged(t: Coupons?) {
            productItemDetailAdapter?.apply { notifyUserCouponChanged() }
        }
    }

    private val onChatButtonClicked = View.OnClickListener { view ->
        showChat()
        val product = itemPageProduct?.product
        view.featureHintAnchor.notifyOnClick()

        ECFlurryParams().apply {
            setScreenName(screenNameForLog)
            setContentId(this@ECProductItemActivityFragment.productId)
            setContentName(product?.name ?: "na")
            setContentStoreId(product?.storeIdOrNull ?: "na")
        }.also {
            FlurryTracker.logFlurryEvent(
                "item_im_click",
                it
            )
        }
    }

    private val onBuyNowClicked = object : View.OnClickListener {
        // Logged-out users see sign-in. The tap is ignored while a cart task runs; this return
        // leaves onClick because let is inline. Products with specs open the chooser as type 1,
        // and others go straight to the cart with getNoSpecId. Events are logged only when a
        // purchase step started.
        override fun onClick(v: View) {
            val notLoggedIn = ECAccountUtils.isNotLogin()
            if (notLoggedIn) {
                ECAccountUtils.displaySignInActivity(activity)
                return
            }

            itemPageProduct?.product?.let { product ->
                if (addToCartTask?.status == AsyncTask.Status.RUNNING) return

                if (product.hasSpec()) {
                    showSpecChooserDialog(1)
                } else {
                    addItemToCart(1, product.getNoSpecId())
                }

                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_info",
                        l_name = "buy_now",
                        t_type = null,
                        t_id = null,
                        t_name = null
                    )
                )

                ECFlurryParams().apply {
                    setContentId(this@ECProductItemActivityFragment.productId)
                    setContentName(product.name)
                    setContentStoreId(product.storeIdOrNull)
                    setContentCategoryPath(categoryPathForLog)
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        "item_buynow_click",
                        ecFlurryParams
                    )
                }
            }
        }
    }

    private val onAddToCartClicked = object : View.OnClickListener {

        override fun onClick(v: View) {
            val notLoggedIn = ECAccountUtils.isNotLogin()
            if (notLoggedIn) {
                ECAccountUtils.displaySignInActivity(activity)
                return
            }

            itemPageProduct?.product?.let { product ->
                if (addToCartTask?.status == AsyncTask.Status.RUNNING) return

                if (product.hasSpec()) {
                    showSpecChooserDialog(0)
                } else {
                    addItemToCart(0, product.getNoSpecId())
                }

                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "item_info",
                        l_name = "add_to_cart",
                        t_type = null,
                        t_id = null,
                        t_name = null
                    )
                )

                ECFlurryParams().apply {
                    setContentId(this@ECProductItemActivityFragment.productId)
                    setContentName(product.name)
                    setContentStoreId(product.storeIdOrNull)
                    setContentCategoryPath(categoryPathForLog)
                }.also { ecFlurryParams ->
                    FlurryTracker.logFlurryEvent(
                        "item_addtocart_click",
                        ecFlurryParams
                    )
                }
            }
        }
    }

    private val onRelatedCategoryClicked = object : OnRelatedCategoryClickListener {
        override fun onRelatedAllCategoriesClicked(storeId: String) {
            // Uses requireActivity, so it throws if the fragment is detached when the tap arrives.
            requireActivity().startActivity(StoInternalDeepLinkUtils.createIntentForStorePage(storeId))

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    m_name = "item_info",
                    l_name = "store_items",
                    t_type = null,
                    t_id = null,
                    t_name = null
                )
            )

            ECFlurryParams().apply {
                setLinkName("storeitems")
            }.also {
                FlurryTracker.logFlurryEvent(
                    "item_info_click",
                    it
                )
            }
        }

        override fun onRelatedCategoryClicked(storeId: String, storeCategoryId: String) {
            // Opens the store search filtered by the tapped store category.
            requireActivity().startActivity(
                StoInternalDeepLinkUtils.createIntentForStoreSearch(storeId, storeCategoryId)
            )

            ECFlurryParams().apply {
                setScreenName(screenNameForLog)
                setLinkName("storecat")
            }.also {
                FlurryTracker.logFlurryEvent(
                    "item_info_click",
                    it
                )
            }
        }
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. A RESULT_OK from the Q&A page scrolls to the top after 800
     * ms.
     */
    private val productQnaLauncher: ActivityResultLauncher<ECProductQnaActivity.ActivityRequest> =
        registerForActivityResult(ECProductQnaActivity.StartActivityContract()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scrollToPageTop(800L)
            }
        }

    private val onProductReviewClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as? ProductReviewViewHolder
        if (holder != null &&
            (holder.isClickOnScoreBarChart(event.view.id) || holder.isClickOnShowAllReviewsButton(event.view.id))) {
            openProductReviewListing()
        }
    }

    private val onReviewClicked = OnViewHolderClickListener { event ->
        if (itemPageProduct?.product?.hasValidProductRating() != true) {
            return@OnViewHolderClickListener
        }
        val viewHolder = event.holder as? ReviewViewHolder
        viewHolder?.let { holder ->
            val myReview = holder.configuration.data as? MyReview
            myReview?.let { review ->
                val clickId = event.view.id
                when {
                    holder.isClickOnAuthor(clickId) -> {
                        // Click name
                        review.ecid?.takeIf { it.isNotEmpty() }?.let { ecid ->
                            ECRatingProfileActivity.open(requireContext(), ecid, false)
                        }
                    }
                    holder.isClickOnContent(clickId) -> {
                        // Click content
                        ECReviewDetailActivity.open(this, productId, review)
                        ECFlurryParams().apply {
                            setLinkName("last_rating")
                        }.also {
                            FlurryTracker.logFlurryEvent(
                                "item_rating_click",
                                it)
                        }
                    }
                    holder.isClickOnCommentButton(clickId) -> {
                        // Click "評論或回覆"
                        ECReviewDetailActivity.open(this, productId, review)
                        ECFlurryParams().apply {
                            setLinkName("comment")
                        }.also {
                            FlurryTracker.logFlurryEvent(
                                "item_rating_click",
                                it)
                        }
                    }
                    holder.isClickOnCommentAuthor(clickId) -> {
                        // A seller comment with a store id opens that store page; otherwise the
                        // commenter's profile opens when the ecid is non-null.
                        val comment = review.latestComment
                        comment?.let {
                            val ecid = it.ecid
                            var isHandled = false
                            if (it.isCommentFromSeller()) {
                                val storeId = it.storeId
                                storeId?.let {
                                    // Click store avatar
                                    startActivity(StoInternalDeepLinkUtils.createIntentForStorePage(it))
                                    isHandled = true
                                }
                            }
                            if (!isHandled) {
                                if (ecid != null) {
                                    // Click name
                                    ECRatingProfileActivity.open(requireContext(), ecid, false)
                                }
                            }
                        }
                    }
                    holder.isClickOnCommentContent(clickId)  -> {
                        // Click on message content
                        val comment = review.latestComment
                        comment?.let {
                            ECReviewDetailActivity.open(this, productId, review, it.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts on the fragment's handler after delayMillis. It first asks nested-scrolling parents to
     * take the largest upward pre-scroll, then moves the list itself. Nothing scrolls in the list
     * while the adapter is empty.
     */
    private fun scrollToPageTop(delayMillis: Long) {
        val recyclerView: StoRecyclerView = binding.recyclerView
        handler.postDelayed(Runnable {
            ViewCompat.startNestedScroll(recyclerView, ViewCompat.SCROLL_AXIS_VERTICAL)
            // A dy of -Integer.MAX_VALUE lets a nested-scrolling parent consume as much upward
            // scroll as it allows before the list moves.
            ViewCompat.dispatchNestedPreScroll(
                recyclerView, 0, -Integer.MAX_VALUE, null, null)
            ViewCompat.stopNestedScroll(recyclerView)

            if (productItemDetailAdapter != null && productItemDetailAdapter!!.itemCount > 0) {
                val firstVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Index 25 smooth-scrolls to 15 first, and after 500 ms ScrollToTopRunnable
                // finishes the trip; index 10 or less, including -1 when no item is fully visible,
                // goes straight to 0.
                if (firstVisibleIndex > 10) {
                    // Far from the top: scroll close to it first, then to the top
                    recyclerView.smoothScrollToPosition(firstVisibleIndex - 10)
                    handler.postDelayed(ScrollToTopRunnable(this, recyclerView), 500)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }, delayMillis)
    }

    override fun onGetCityTaskCompleted(cityDistrictCollection: ECCityDistrictCollection) {
        // Stores the collection on the instance for the spec chooser and later views. It is given
        // to the adapter now when page data exists; otherwise it is queued in the pre-refresh
        // list, which runs before the adult check.
        if (isValid) {
            this.cityDistrictCollection = cityDistrictCollection

            // Product is still loading
            val job = Runnable {
                productItemDetailAdapter?.run {
                    setCityDistrictCollection(this@ECProductItemActivityFragment.cityDistrictCollection)
                }
            }

            itemPageProduct?.let {
                job.run()
            } ?: pendingJobsOnProductPreRefresh.add(job)
        }
    }

    private val handleProductItemLoadedListener = object : OnTaskCompletedListener<ItemPageProduct> {
        override fun onTaskCompleted(product: ItemPageProduct?) {
            // Stores the result even when null; a missing product shows the empty view. A loaded
            // product gets the category path of the product passed in, the pre-refresh jobs run,
            // and then either the age page opens, leaving the list hidden until its result, or
            // showProduct runs.
            if (isValid) {
                itemPageProduct = product

                if (itemPageProduct?.product == null) {
                    binding.progressBar.visibility = View.GONE
                    binding.recyclerView.visibility = View.INVISIBLE
                    binding.emptyView.noResultView.visibility = View.VISIBLE
                } else {
                    currentProduct?.let { itemPageProduct?.product?.categoryPath = it.categoryPath }

                    // Before setting the UI, do the jobs that we need to do
                    pendingJobsOnProductPreRefresh.forEach { it.run() }
                    pendingJobsOnProductPreRefresh.clear()

                    if (needDisplayAdultCheckingPage(itemPageProduct?.product)) {
                        displayAdultCheckingPage()
                    } else {
                        showProduct()
                    }
                }
            }
        }

    }

    /**
     * Recommend products loaded
     */
    private val handleRecommendProductsLoadedListener = object : OnTaskCompletedListener<List<SearchSdkProduct>> {
        override fun onTaskCompleted(result: List<SearchSdkProduct>?) {
            // A null result is stored and passed to the adapter as well, which lets the next view
            // creation request recommendations again.
            if (isValid) {
                currentRecommendProducts = result
                productItemDetailAdapter?.setRecommendedProducts(result)
            }
        }
    }

    /**
     * Null until the first matching addon broadcast; addItemToCart and the addons page treat null
     * as no addons selected.
     */
    private var addonProductIdSet: Set<String>? = null

    /**
     * Set by addonsChangedReceiver and consumed once in onResume.
     */
    private var isNeedUpdateAddons: Boolean = false

    // 城市區的列表
    private var cityDistrictCollection: ECCityDistrictCollection? = null
    /**
     * Cancelled and dropped in onDestroy.
     */
    private var getCityTask: GetCityTask? = null

    override fun onViewPagerScrolling(scrolling: Boolean) {
        // While the gallery pager is scrolling, the list's vertical scrolling is disallowed; a
        // false call allows it again.
        layoutManager.requestDisallowVerticalScrolling(scrolling)
    }
}
