/*
 * Shows the products saved to the user's collection for one tab, which may be narrowed to a single
 * store, as a swipe-to-refresh list with an empty view and an optional coupon row. Rows come from
 * the view model's LiveData: items go to the adapter, and the refresh state, product count and
 * coupon info drive updateViewState. Changes to the shared product collection arrive through a
 * listener that is registered only between onResume and onPause. Changes the parent recorded while
 * this fragment was not listening are replayed on resume. Add-to-cart first loads product details
 * on a background executor, then either opens a spec chooser or starts an AddToCartTask directly.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoProductCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentProductCollectionListBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.OnProductCollectionCountChangedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnStopSmoothScrollListener
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.ecstore.models.getNoSpecId
import com.yahoo.mobile.client.android.ecstore.models.hasSpec
import com.yahoo.mobile.client.android.ecstore.tasks.AddToCartTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetProductDetailTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECLinearSmoothScroller
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductCollectionItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SmallProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductCollectionCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.uimodels.StoCouponInfo
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoProductCollectionListViewModel
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoProductCollectionViewModel
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

class StoProductCollectionListFragment : StoFragment() {

    companion object {
        /**
         * The tab is stored under "icon_tab", and the whole arguments bundle is later handed to
         * the list view model's factory, so this is the expected way to create the fragment.
         */
        fun newInstance(iconTab: StoIconTab): StoProductCollectionListFragment {
            return StoProductCollectionListFragment().apply {
                arguments = bundleOf(
                    "icon_tab" to iconTab
                )
            }
        }
    }

    /**
     * Scoped to the parent fragment, so it is shared with whatever else the parent hosts.
     * requireParentFragment throws if this fragment is not nested.
     */
    private val parentViewModel
            by viewModels<StoProductCollectionViewModel>(ownerProducer = { requireParentFragment() })
    internal val viewModel
            by viewModels<StoProductCollectionListViewModel> {
                StoProductCollectionListViewModel.Factory(requireArguments())
            }

    /**
     * Fetched once, when the fragment is constructed. The same instance is used for listener
     * registration and for removals.
     */
    private val productCollection = StoCollectionManager.getProductCollection()

    private var productAdapter: StoProductCollectionListAdapter? = null
    private var addToCartTask: AddToCartTask? = null
    private var productDetailsTask: GetProductDetailTask? = null
    /**
     * Set when the add-to-cart button is clicked. showSpecChooserDialog reads it, together with
     * promo, to put the listing's promo back onto details that come back without one.
     */
    private var productId: String? = null
    private var promo: ECProduct.Promo? = null

    /**
     * Non-null only from onCreateView until onDestroyView. The binding getter at the end of the
     * class throws outside that window.
     */
    private var _binding: StoFragmentProductCollectionListBinding? = null

    /**
     * Every change re-applies the view state. The count is sent to the parent only when a refresh
     * ends, because the count may have changed by then.
     */
    private val onRefreshStateChanged = Observer<Boolean> { isRefreshing ->
        updateViewState()

        if (!isRefreshing) {
            notifyProductCollectionCountChanged(viewModel.productCount)
        }
    }

    private val onCouponInfoLoaded = Observer<StoCouponInfo?> { info ->
        if (userVisibleHint && info != null) {
            val params = ECFlurryParams()
            params.setContentName(viewModel.tab.storeName)
            params.setTargetType("activity")
            params.setTargetName(info?.coupon?.title)
            FlurryTracker.logFlurryEvent("favorites_promotion_display", params)
        }
    }

    private val onProductDetailLoaded =
        object : GetProductDetailTask.OnGetProductDetailLoadedListener {
            override fun onProductDetailLoaded(details: ECProductDetails?) {
                // The detail task finishes on its own thread schedule, so the result may arrive
                // after the fragment can no longer show dialogs. In that case it is dropped.
                if (!isValid) return

                if (details != null) {
                    showSpecDialogOrAddToCart(details)
                }
            }
        }

    private val onProductCollectionChanged =
        object : CollectionManager.OnListChangedListener {
            override fun onListChanged(
                changeType: CollectionManager.ListChangeType,
                items: List<CollectionItem>
            ) {
                // Handling is deferred until the lifecycle is at least STARTED, because each
                // branch updates views through the binding.
                lifecycleScope.launchWhenStarted {
                    when (changeType) {
                        is CollectionManager.ListChangeType.Add -> {
                            // Only completed changes are applied. An incomplete Add is ignored
                            // here and takes effect only when its complete notification arrives.
                            if (!changeType.isComplete) return@launchWhenStarted

                            (changeType.changedItem.data as? ECProduct)?.also { product ->
                                viewModel.insert(product)
                                notifyProductCollectionCountChanged(viewModel.productCount)
                                updateViewState()
                            }
                        }

                        is CollectionManager.ListChangeType.Remove -> {
                            if (!changeType.isComplete) return@launchWhenStarted

                            (changeType.changedItem.data as? ECProduct)?.also { product ->
                                viewModel.remove(product)
                                notifyProductCollectionCountChanged(viewModel.productCount)
                                updateViewState()
                            }
                        }

                        is CollectionManager.ListChangeType.BatchRemove -> {
                            if (!changeType.isComplete) return@launchWhenStarted

                            // Items whose data is not an ECProduct are dropped. batchRemove is
                            // still called, and the count still reported, even when nothing is
                            // left.
                            val products = changeType.changedItems.mapNotNull { it.data as? ECProduct }

                            viewModel.batchRemove(products)
                            notifyProductCollectionCountChanged(viewModel.productCount)
                            updateViewState()
                        }

                        // Other changes (batch add, clear, replace) leave this list as it is.
                        else -> Unit
                    }
                }
            }
        }

    private val onStopSmoothScroll = OnStopSmoothScrollListener {
        val parent = parentFragment
        // The parent is read before the validity check. The call is forwarded only if the parent
        // implements the same listener.
        if (!isValid) return@OnStopSmoothScrollListener
        if (parent !is OnStopSmoothScrollListener) return@OnStopSmoothScrollListener

        parent.onStopSmoothScroll()
    }

    private val onProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Clicks on holders not bound to an ECProduct are ignored.
            val product = event.holder.getConfiguration().data as? ECProduct ?: return

            val position = event.holder.bindingAdapterPosition

            // The add-to-cart button only starts the detail fetch. Navigation and click tracking
            // below run only for taps elsewhere on the row.
            if (event.view.id == R.id.addtocart_button) {
                productId = product.productId
                promo = product.promo

                // The result arrives in onProductDetailLoaded, which then calls
                // showSpecDialogOrAddToCart.
                GetProductDetailTask(onProductDetailLoaded).also {
                    it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR, product.productId)
                    productDetailsTask = it
                }
                return
            }

            // A null product id is passed as an empty string rather than skipping the launch.
            requireActivity().findActivityResultController()?.launchProductItem(
                ECProductItemActivity.ActivityRequest.fromProductId(product.productId ?: "")
            )

            val hasStoreIdFilter = hasStoreIdFilter()

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    "favorite_items",
                    "item",
                    "item",
                    product.productId,
                    product.name,
                    position,
                    0,
                    null
                )
            )

            val params = ECFlurryParams()
            params.setTargetId(product.productId)
            params.setTargetName(product.name)
            // "store" when the tab is limited to one store, otherwise "all". The same rule is used
            // by the delete and add-to-cart events.
            params.setTargetType(if (hasStoreIdFilter) "store" else "all")
            FlurryTracker.logFlurryEvent("favorites_item_click", params)
        }
    }

    private val onProductLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            val product = event.holder.getConfiguration().data as? ECProduct ?: return false

            // Without an activity, the long click is still reported as consumed, but no dialog is
            // shown.
            activity ?: return true

            val dialog = ECProductCollectionDeleteDialogFragment.newInstance(
                product,
                event.holder.bindingAdapterPosition
            ).also {
                it.setOnProductDeleteListener(onProductDeleted)
            }
            // The dialog is shown on the child fragment manager. It reports confirmed deletions
            // back through onProductDeleted.
            dialog.show(childFragmentManager, "ECProductCollectionDeleteFragment")
            return true
        }
    }

    private val onCouponClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val info = event.holder.getConfiguration().data as? StoCouponInfo ?: return

            val coupon = info.coupon ?: return
            val storeId = coupon.storeId ?: return

            // A coupon the user has already received leads to the store's booth page. Otherwise it
            // leads to the promotion details, where it can presumably be obtained.
            val fragment = if (UserCouponManager.isReceived(coupon.activityId)) {
                StoBoothFragment.newInstance(storeId)
            } else {
                ECEcouponPromotionDetailsFragment.newInstance(null, storeId, coupon.link)
            }

            findNavigationController(this@StoProductCollectionListFragment)?.pushChildFragment(fragment)

            // Tells the shared parent view model which tab's coupon was tapped.
            parentViewModel.notifyCouponClicked(viewModel.tab)
        }
    }

    private val onProductDeleted = object :
        ECProductCollectionDeleteDialogFragment.OnProductDeleteListener {
        override fun onProductDelete(product: ECProduct, position: Int) {
            val productId = product.productId ?: return

            // Removal goes through the shared collection, not the view model. The row disappears
            // when the collection reports a complete Remove back through
            // onProductCollectionChanged.
            productCollection.remove(productId, StoProductCollectionTaskHandler.RemoveProduct())

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    "favorite_items",
                    "remove",
                    "item",
                    product.productId,
                    product.name,
                    position,
                    0,
                    null
                )
            )

            val params = ECFlurryParams()
            params.setTargetId(product.productId)
            params.setTargetName(product.name)
            params.setTargetType(if (hasStoreIdFilter()) "store" else "all")
            FlurryTracker.logFlurryEvent("favorites_delete_click", params)

        }
    }

    private val onSpecChosen = object : ECProductItemSpecChooserFragment.OnSpecChooserListener {

        // Cancelling the chooser does nothing.
        override fun onSpecChooserCancel(productDetails: ECProductDetails) {}

        override fun onSpecChooserOK(productDetails: ECProductDetails, specId: Int) {
            addItemToCart(productDetails, specId)

            // Uses the same store-id preference as addItemToCart: the nested store's id if not
            // blank, else the top-level one. A blank result means addItemToCart started no task,
            // and that case is reported here.
            val storeId = productDetails.store?.storeId?.takeIf { it.isNotBlank() } ?: productDetails.storeId
            if (storeId.isNullOrBlank()) {
                val productId = productDetails.productId
                // Strips the package prefix from the class name, leaving a leading dot. For
                // example, "a.b.Outer$1" with package "a.b" becomes ".Outer$1". Here javaClass is
                // the anonymous listener's own class.
                val className = javaClass.name.replace(javaClass.`package`!!.name, "")
                SplunkTracker.logAddToCartWithoutStoreId(productId, className)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEnableSearchMenu = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentProductCollectionListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Listener and adapter are detached before the binding is dropped, so the destroyed views
        // do not keep references to this fragment. The adapter itself survives in productAdapter
        // and is reused when the view is recreated.
        binding.productCollectionRefreshLayout.setOnRefreshListener(null)
        binding.productCollectionList.run {
            adapter = null
        }
        _binding = null

        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        // The screen name and content type differ depending on whether the tab is filtered to one
        // store.
        if (hasStoreIdFilter()) {
            val params = ECFlurryParams()
            params.setScreenName(YI13NTracker.SCREENNAME_FAVORITE_ITEMS_STORE)
            params.setContentType("store")
            FlurryTracker.logFlurryEvent(
                "favorites_view_classic",
                params
            )
        } else {
            val params = ECFlurryParams()
            params.setScreenName(YI13NTracker.SCREENNAME_FAV_ITEMS)
            params.setContentType("all")
            FlurryTracker.logFlurryEvent(
                "favorites_view_classic",
                params
            )
        }

        // Reads the current coupon value directly, so nothing is logged if it has not loaded yet.
        val couponInfo = viewModel.couponInfo.value
        if (couponInfo != null) {
            val params = ECFlurryParams()
            params.setContentName(viewModel.tab.storeName)
            params.setTargetType("activity")
            params.setTargetName(couponInfo.coupon.title)
            FlurryTracker.logFlurryEvent(
                "favorites_promotion_display",
                params
            )
        }

    }

    override fun onPause() {
        // Paired with the registration in onResume, so the collection listener is active only
        // while this fragment is resumed.
        productCollection.removeOnListChangedListener(onProductCollectionChanged)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        productCollection.addOnListChangedListener(onProductCollectionChanged)

        // Must run after registration. Events the parent stored for this tab while this fragment
        // was not listening are applied here.
        restoreMissingDataChangedEvents()
    }

    override fun onScrollToTop() {
        binding.productCollectionList.layoutManager?.also { lm ->
            val scroller = ECLinearSmoothScroller(requireContext(), onStopSmoothScroll)
            scroller.targetPosition = 0
            lm.startSmoothScroll(scroller)
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes sure the empty view is shown when a started fragment has no products, even if no
        // LiveData change triggers an update.
        if (viewModel.productCount == 0) {
            updateViewState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.noResultView.noResultText.run {
            setText(R.string.sto_no_product_collections)
            setTextColor(color(R.color.sto_font_dark_sub))
        }
        binding.noResultView.noResultImg.setImageResource(R.drawable.sto_icon_favitem_starbroken)

        // A pull to refresh asks the view model to reload. The spinner and empty view then follow
        // isRefreshing through onRefreshStateChanged.
        binding.productCollectionRefreshLayout.run {
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    viewModel.refresh()
                }
            })
        }

        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Reused across view recreation so the submitted list survives. The constructor flag is
        // true only when the tab has no store filter.
        val productAdapter = productAdapter ?: StoProductCollectionListAdapter(
            !hasStoreIdFilter()
        ).also {
            productAdapter = it
        }

        // Set up view holder event handling
        productAdapter.eventHub {
            setOnClickListener(
                SmallProductViewHolder::class.java,
                onProductClicked
            )
            setOnLongClickListener(
                SmallProductViewHolder::class.java,
                onProductLongClicked
            )
            setOnClickListener(
                StoProductCollectionCouponViewHolder::class.java,
                onCouponClicked
            )
        }

        binding.productCollectionList.run {
            contentDescription = viewModel.tab.storeName
            setLayoutManager(layoutManager)
            // With no item animator, inserts and removals from collection changes apply without
            // animation.
            itemAnimator = null
            addItemDecoration(ProductCollectionItemDecoration())
            adapter = productAdapter

            // Asks the view model for the next page while scrolling, with 20 passed as the
            // trigger's threshold.
            val preloadTrigger = PreloadTrigger(layoutManager, productAdapter, 20) {
                viewModel.loadNextPage(false)
            }
            addOnScrollListener(preloadTrigger)
        }

        viewModel.couponInfo.observe(viewLifecycleOwner, onCouponInfoLoaded)
        viewModel.isRefreshing.observe(viewLifecycleOwner, onRefreshStateChanged)

        viewModel.items.observe(viewLifecycleOwner) { list ->
            productAdapter.submitList(list)
        }

        viewModel.cityDistrictCollection.observe(viewLifecycleOwner) { collection ->
            productAdapter.setCityDistrictCollection(collection)
            // The city/district data affects every row, so all bound rows are rebound.
            productAdapter.notifyDataSetChanged()
        }
    }

    fun refreshCouponInfo() {
        viewModel.refreshCouponInfo()
    }

    fun getProductCount(): Int {
        return viewModel.productCount
    }

    private fun addItemToCart(productDetails: ECProductDetails, specId: Int) {
        // A missing or blank product id silently starts nothing.
        val productId = productDetails.productId?.takeIf {
            it.isNotBlank()
        } ?: return

        // The nested store's id is preferred, then the top-level id, skipping blank values. For
        // example, store.storeId "" and storeId "s1" gives "s1". If both are blank, nothing is
        // added.
        val storeId = (productDetails.store?.storeId?.takeIf {
            it.isNotBlank()
        } ?: productDetails.storeId?.takeIf {
            it.isNotBlank()
        }) ?: return

        AddToCartTask(0, storeId, productId, specId, 0, null, null).also {
            it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            // Kept so that showSpecDialogOrAddToCart can refuse to start a second task while this
            // one is still running.
            addToCartTask = it
        }

        SplunkTracker.logAddToCartEvent(
            productDetails,
            "addtocart",
            "collection"
        )
    }

    private fun hasStoreIdFilter(): Boolean {
        val storeId = viewModel.tab.storeId
        // "#null" counts as no filter, just like an empty id. For example, "" gives false, "#null"
        // gives false and "s1" gives true.
        return storeId.isNotEmpty() && storeId != "#null"
    }

    /**
     * Does nothing unless the parent fragment implements the count listener. The tab's store id
     * tells the parent which tab the count belongs to.
     */
    internal fun notifyProductCollectionCountChanged(count: Int) {
        (parentFragment as? OnProductCollectionCountChangedListener)?.also { listener ->
            listener.onProductCollectionCountChanged(
                viewModel.tab.storeId,
                count
            )
        }
    }

    private fun restoreMissingDataChangedEvents() {
        val parent = parentFragment as? StoProductCollectionFragment ?: return

        val storeId = viewModel.tab.storeId

        // Each stored event goes through the normal listener, so the STARTED deferral and the
        // isComplete checks still apply.
        parent.getMissingDataChangedEvents(storeId)?.forEach { event ->
            onProductCollectionChanged.onListChanged(event.type, event.items)
        }

        // Cleared after replay so the same events are not applied again on the next resume.
        parent.removeMissingDataChangedEvents(storeId)

        updateViewState()
    }

    private fun setEmptyViewVisible(value: Boolean) {
        binding.noResultView.noResultContainer.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun setRefreshProgressVisible(value: Boolean) {
        binding.productCollectionRefreshLayout.isRefreshing = value
    }

    private fun showSpecChooserDialog(details: ECProductDetails): Boolean {
        // No spec dimensions means no dialog, and false is returned. showSpecDialogOrAddToCart
        // ignores this result, so no cart task is started in that case either.
        if (details.specDimensions == null) {
            return false
        }
        // The remembered promo is copied only to details for the product last clicked that arrived
        // without their own promo. It is then cleared so it cannot leak to another product.
        if (details.promo == null && details.productId == productId) {
            details.promo = promo
            productId = null
            promo = null
        }

        // Returns true even when there is no activity and so no dialog is shown.
        if (activity != null) {
            val dialog = ECProductItemSpecChooserFragment.newInstance(details.toJson())
            dialog.setOnSpecChooserListener(onSpecChosen)
            dialog.setCityDistrictCollection(viewModel.cityDistrictCollection.value)
            dialog.show(childFragmentManager, "ECProductItemSpecChooserFragment")
        }
        return true
    }

    private fun showSpecDialogOrAddToCart(productDetails: ECProductDetails) {
        // only support one addToCartTask at one time
        if (addToCartTask == null || addToCartTask!!.status != AsyncTask.Status.RUNNING) {
            if (productDetails.hasSpec()) {
                showSpecChooserDialog(productDetails)
            } else {
                addItemToCart(productDetails, productDetails.getNoSpecId())
            }
        }

        val params = ECFlurryParams()
        params.setTargetId(productDetails.productId)
        params.setTargetName(productDetails.name)
        params.setTargetType(if (hasStoreIdFilter()) "store" else "all")
        FlurryTracker.logFlurryEvent("favorites_addtocart_click", params)
    }

    /**
     * Precedence is refreshing, then empty, then content. For example, a refresh with 0 products
     * shows only the spinner and leaves the coupon setting as it was. After a refresh, 0 products
     * show the empty view and hide the coupon, while 3 products hide the empty view and allow the
     * coupon.
     */
    internal fun updateViewState() {
        val productCount = viewModel.productCount
        val isRefreshing = viewModel.isRefreshing.value ?: false

        when {
            isRefreshing -> {
                // Show progress bar while refreshing
                setRefreshProgressVisible(true)
                setEmptyViewVisible(false)
            }

            productCount == 0 -> {
                // Show empty view
                setRefreshProgressVisible(false)
                setEmptyViewVisible(true)
                viewModel.setShowCouponInfo(false)
            }

            else -> {
                // Show coupon info
                setRefreshProgressVisible(false)
                setEmptyViewVisible(false)
                viewModel.setShowCouponInfo(true)
            }
        }
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
}
