/*
 * Shows the wish-listed products in a pull-to-refresh list, backed by a view model shared with the
 * parent fragment. The view model's display models drive the adapter and the empty view. A
 * cache-manager stream of wish-listed ids triggers a refresh when it changes, unless a deletion is
 * pending. Item clicks and the add-to-cart callbacks push new pages onto the shopping activity. A
 * long click confirms and runs a removal. The spec chooser's dialog is held in a field so it can
 * be dismissed on close or destroy.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentRefreshableRecyclerViewBinding
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECBuyOnceFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECGeneralSimpleDialogFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESCartFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.coroutines.launch

class WishListFragment : ECFragment() {

    /**
     * The owner is the parent fragment, so this view model is shared with it and outlives this
     * fragment's own recreation.
     */
    private val viewModel: WishListViewModel by viewModels({ requireParentFragment() })

    private lateinit var wishListAdapter: WishListAdapter

    private var bottomSheetDialog: Dialog? = null

    // prevent auto reload while a deletion is pending
    private var canAutoReload = true

    /**
     * Holds the ids from the last cache emission. It is cleared and refilled on every emission,
     * and stays empty when the emission is null or empty.
     */
    private val wishProductIdSet: MutableSet<String> = mutableSetOf()

    /**
     * Attached to the list as a scroll listener in onViewCreated; its callback asks the view model
     * to load wish products.
     */
    private val preloadListener = RecyclerViewPreloadListener { viewModel.loadWishProducts() }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener { viewModel.refreshWishProducts() }

    private val wishProductEventListener = object : WishProductEventListener {
        override fun onClick(uiModel: WishListUiModel.Item) {
            (activity as? ECShoppingActivity)?.run {
                // Returning here drops the click when the fragment is no longer valid, so no page
                // is pushed onto a stale activity.
                if (!this@WishListFragment.isFragmentValid()) return
                // A product with a null id opens nothing.
                uiModel.product.id?.let { productId ->
                    pushChildFragment(
                        ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.WISHLIST),
                        R.anim.shp_enter, R.anim.shp_exit
                    )
                }
            }
        }

        override fun onLongClick(uiModel: WishListUiModel.Item) {
            val dialog = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                resources.getString(R.string.shp_wishlist_delete_title),
                resources.getString(R.string.shp_wishlist_delete_content)
            )
            dialog.setSimpleDialogBtnClickListener(
                object : ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener {
                    override fun onPositiveBtnClick(data: Bundle?) {
                        // Cleared before removal so a change to the cached id list does not
                        // refresh and scroll the list mid-deletion. It is set back to true once
                        // removal finishes, whether or not it succeeds.
                        canAutoReload = false
                        uiModel.product
                        // Runs in the view model's scope, so the removal and the flag reset finish
                        // even if this fragment's view is destroyed meanwhile.
                        viewModel.viewModelScope.launch {
                            val result = viewModel.removeWishProduct(uiModel)
                            if (result) {
                                canAutoReload = true
                                ViewUtils.showFujiToast(
                                    R.string.shp_hint_delete_wish_list_success,
                                    Toast.LENGTH_LONG
                                )
                            } else {
                                canAutoReload = true
                                ViewUtils.showFujiToast(
                                    if (NetworkUtils.isNetworkAvailable) {
                                        R.string.shp_hint_delete_wish_list_error.string()
                                    } else {
                                        R.string.shp_error_hint_no_internet.string()
                                    },
                                    Toast.LENGTH_LONG,
                                    2000
                                )
                            }
                        }
                    }
                }
            )
            // The dialog is shown through the parent fragment manager under a fixed tag.
            dialog.show(parentFragmentManager, "ECWishListFragment")
        }
    }

    /**
     * No methods are overridden, so every click falls back to the interface's own defaults.
     */
    private val addToCartViewClickListener = object : AddToCartOnViewClickListener {}

    private val addToCartSpecChooserListener = object : AddToCartSpecChooserListener {
        override fun onChooserCreated(bottomSheetDialog: Dialog) {
            // Only the first chooser dialog is kept. While one is held, a newly created dialog is
            // ignored and the held one is shown again. The dismiss listener clears the field so
            // the next chooser is stored.
            if (this@WishListFragment.bottomSheetDialog == null) {
                this@WishListFragment.bottomSheetDialog = bottomSheetDialog
                this@WishListFragment.bottomSheetDialog?.setOnDismissListener {
                    this@WishListFragment.bottomSheetDialog = null
                }
            }
            this@WishListFragment.bottomSheetDialog?.show()
        }

        override fun onChooserClose() {
            hideBottomSheetDialog()
        }

        // Add-to-cart from the chooser needs no action in this screen.
        override fun onChooserAddToCartClick(view: AddToCartView, productId: String, productName: String) {
            // do nothing.
        }

        override fun onChooserBuyNowClick(view: AddToCartView, productId: String, productName: String) {
            // Buy-now from the chooser is only logged, with the product id and name as target.
            YI13NTracker.logEvent(
                "item_buynow_click",
                ECFlurryParams()
                    .targetId(productId)
                    .targetName(productName)
            )
        }
    }

    /**
     * Every route first checks that the fragment is valid. It then pushes its page onto the
     * shopping activity with the same enter and exit animations, and does nothing if the activity
     * is not an ECShoppingActivity.
     */
    private val addToCartNavigationListener = object : AddToCartNavigationListener {
        override fun navigateToStoreCartPage(productId: String, specId: Int) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.pushChildFragment(
                ESCartFragment.newInstance(productId, specId),
                R.anim.shp_enter, R.anim.shp_exit
            )
        }

        override fun navigateToShoppingBuyNowPage(
            productId: String,
            cartType: ECConstants.CartType,
            addProductInfo: AddProductInfo,
        ) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.pushChildFragment(
                ECBuyOnceFragment.newInstance(productId, cartType, addProductInfo),
                R.anim.shp_enter, R.anim.shp_exit
            )
        }

        override fun navigateToNSMPage(productId: String) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.pushChildFragment(
                ECNSMFragment.newInstance(productId),
                R.anim.shp_enter, R.anim.shp_exit
            )
        }

        override fun navigateToFlashSalePage(productId: String) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.pushChildFragment(
                FlashSaleUtils.getFlashSaleFragment(productId, null, null), R.anim.shp_enter, R.anim.shp_exit
            )
        }

        override fun navigateToItemPage(productId: String) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.pushChildFragment(
                ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.WISHLIST),
                R.anim.shp_enter, R.anim.shp_exit
            )
        }
    }

    private var _binding: ShpFragmentRefreshableRecyclerViewBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, which resets _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the search menu for this screen.
        setHasSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached here, because the fragment framework attaches the returned view
        // itself.
        _binding = ShpFragmentRefreshableRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Detaches the refresh listener and adapter so they do not outlive the view.
     */
    override fun onDestroyView() {
        // These listeners are cleared before _binding is reset, since the binding getter throws
        // once _binding is null.
        binding.refreshLayout.setOnRefreshListener(null)
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Dismisses any open spec chooser so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed after the base onDestroy runs.
        hideBottomSheetDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with the loading view and the empty view hidden until the first display models
        // arrive.
        binding.loadingViewLayout.loadingView.visibility = View.INVISIBLE
        binding.includeEmptyContent.noResultView.visibility = View.GONE
        binding.includeEmptyContent.noResultText.setText(R.string.shp_wishlist_no_result)
        binding.includeEmptyContent.noResultImg.setImageResource(R.drawable.shp_ic_no_wish_list)

        wishListAdapter = WishListAdapter(
            wishProductEventListener,
            addToCartViewClickListener,
            addToCartSpecChooserListener,
            addToCartNavigationListener
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Tells the list its size does not depend on adapter contents, so content changes skip
            // a relayout of the list itself.
            setHasFixedSize(true)
            addOnScrollListener(preloadListener)
            adapter = wishListAdapter
        }
        binding.refreshLayout.setOnRefreshListener(onRefreshListener)
        binding.refreshLayout.setNoResultView(binding.includeEmptyContent.noResultView)

        // Observed with the view lifecycle owner, so delivery stops at onDestroyView and binding
        // is non-null inside the callback.
        viewModel.displayUiModels.observe(
            viewLifecycleOwner,
            { displayUiModels ->
                showEmptyViewIfRequired(displayUiModels)
                // Hands the adapter a separate list made by toList rather than the observed
                // instance.
                wishListAdapter.submitList(displayUiModels.toList())
                // Any delivery of display models ends the pull-to-refresh spinner, whether it came
                // from a refresh or a load.
                binding.refreshLayout.isRefreshing = false
            }
        )

        ECDataCacheManager.getInstance().wishListProductIdListLiveData.observe(
            viewLifecycleOwner,
            { productIds ->
                // Check if data need to be refresh
                val fWishListChange = wishProductIdSet == productIds
                // Refreshes only when the new ids differ from the stored set and no deletion is
                // pending. For example, a stored set of {a, b} and an emission of [a, b, c]
                // scrolls to the top and refreshes. The same emission during a deletion does
                // nothing.
                if (!fWishListChange && canAutoReload) {
                    binding.recyclerView.scrollToPosition(0)
                    viewModel.refreshWishProducts()
                }

                // The stored set is updated even when no refresh happened. An emission absorbed
                // during a deletion therefore won't trigger a refresh on a later, equal emission.
                wishProductIdSet.clear()
                if (productIds?.isNotEmpty() == true) {
                    wishProductIdSet.addAll(productIds)
                }
            }
        )

        // Requests wish products each time the view is created, after both observers are in place.
        viewModel.loadWishProducts()
    }

    override fun scrollToTop() {
        // Reads _binding directly, so the call is a no-op when there is no view.
        _binding?.recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Returns no title for this screen.
     */
    override val title: String? get() = null

    override fun logScreen() {
        // The screen is logged only while userVisibleHint is true.
        if (userVisibleHint) {
            YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_FAVORITE_ITEMS,
                ECScreenParams()
            )
        }
    }

    /**
     * The list and the empty view are shown in turn. An empty list hides the recycler and shows
     * the no-result view, and any data does the opposite.
     */
    private fun showEmptyViewIfRequired(uiModels: List<WishListUiModel>) {
        val hasData = uiModels.isNotEmpty()
        binding.recyclerView.visibility = if (hasData) View.VISIBLE else View.GONE
        binding.includeEmptyContent.noResultView.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    private fun hideBottomSheetDialog() {
        // Dismissing also fires the dismiss listener set in onChooserCreated. The explicit reset
        // covers the case where no dialog is held.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }
}
