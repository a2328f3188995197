/*
 * Shows one promotion with its products in a two-column staggered grid through
 * ECPromotionProductListAdapter, which receives the local shoppingCart. A tap on a product card
 * picks the product, unpicks it or opens the product page, and every cart change goes through
 * updateCart to refresh the list and the checkout bar. Promotion, store and categories load in the
 * view's coroutine scope. Checkout starts one AddToCartTask per picked item and counts their
 * callbacks in pendingCartTasks, and it finishes to the cart only when all of them succeeded.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentPromotionDetailsBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCategory
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECShoppingCart
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tasks.AddToCartTask
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.PromotionDetailHeaderLayout
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECPromotionProductListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionProductItemViewHolder
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.launch

/**
 * The page of one promotion of a booth (hosted by [ECPromotionDetailActivity]): a header with the
 * promotion, the booth's icon and the promotion's categories, then its products, sortable from the
 * filter button. Products are picked into a local [ECShoppingCart]; checkout puts each pick into
 * the booth's cart and hands the cart over to the caller.
 */
class ECPromotionDetailsFragment : StoFragment(),
    PromotionDetailHeaderLayout.OnPromotionHeaderClickListener,
    AddToCartTask.OnAddToCartEventListener {

    companion object {
        /**
         * Both ids are stored as arguments; the getters below read a missing one as an empty
         * string.
         */
        fun newInstance(promotionId: String, storeId: String): ECPromotionDetailsFragment =
            ECPromotionDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(ECConstants.ARG_PROMOTION_ID, promotionId)
                    putString(ECConstants.ARG_STORE_ID, storeId)
                }
            }
    }

    private var _binding: StoFragmentPromotionDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Read from the arguments on each access rather than cached.
     */
    private val promotionId get() = arguments?.getString(ECConstants.ARG_PROMOTION_ID).orEmpty()
    private val storeId get() = arguments?.getString(ECConstants.ARG_STORE_ID).orEmpty()
    /**
     * Belongs to the fragment, not the view, so picks survive a rebuilt view; it is not written to
     * any saved state.
     */
    private val shoppingCart = ECShoppingCart()
    private var adapter: ECPromotionProductListAdapter? = null
    /**
     * pendingCartTasks counts the add-to-cart callbacks still due from the current checkout, and
     * cartTaskFailed records whether any of them reported failure.
     */
    private var pendingCartTasks = 0
    private var cartTaskFailed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentPromotionDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the view's lifecycle owner and shoppingCart, and updateCart notifies it
        // after every cart change.
        val adapter = ECPromotionProductListAdapter(viewLifecycleOwner, storeId, promotionId, shoppingCart).also {
            adapter = it
        }
        adapter.setOnPromotionHeaderClickListener(this)
        adapter.eventHub {
            setOnClickListener(StoPromotionProductItemViewHolder::class.java) { e ->
                val holder = e.holder as StoPromotionProductItemViewHolder
                // The add and remove buttons carry their data in view tags: AddToCartArguments on
                // add, the product on remove. A tap elsewhere on the card opens the product page
                // using the add button's tag, and does nothing when that tag is missing.
                when {
                    holder.isClickOnAddToCartButton(e.view.id) ->
                        (e.view.tag as? ECPromotionProductListAdapter.AddToCartArguments)?.let { pick(it.productDetails) }
                    holder.isClickOnRemoveFromCartButton(e.view.id) ->
                        (e.view.tag as? ECProductDetails)?.let { unpick(it) }
                    else -> (holder.itemView.findViewById<View>(R.id.promotion_product_add_to_cart)?.tag
                        as? ECPromotionProductListAdapter.AddToCartArguments)?.let {
                        activity?.findActivityResultController()?.launchProductItem(
                            ECProductItemActivity.ActivityRequest.fromProductJson(it.productDetails.toJson()))
                    }
                }
            }
        }
        // Two columns, scrolling vertically.
        binding.promotionProductList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.promotionProductList.adapter = adapter

        binding.btnBack.setOnClickListener { activity?.finish() }
        binding.btnSharePromotion.setOnClickListener { sharePromotion() }
        binding.btnFilter.setOnClickListener { showSortMenu(it) }
        binding.cartCheckoutContainer.cartCheckoutButton.setOnClickListener { checkout() }
        // Sets the checkout bar for the current cart before any data arrives; the bar is hidden
        // while the cart is empty.
        updateCart()

        // The requests run one after another in the view's scope and stop with the view. The
        // header title takes the promotion's title, or null when the detail is null.
        viewLifecycleOwner.lifecycleScope.launch {
            val promotionDetail = ECStoreClient.getPromotionDetail(storeId, promotionId)
            adapter.setPromotionDetails(promotionDetail)
            binding.cartHeaderContainer.cartHeaderTitle.text = promotionDetail?.title
            adapter.setPromotionStore(ECStoreClient.getStore(storeId))
            adapter.setPromotionCategories(ECStoreClient.getPromotionCategories(promotionId))
        }
        // refreshData starts at once without waiting for the coroutine above.
        adapter.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPromotionCategoryClick(category: ECCategory, index: Int) {
        // Reloads the list for the tapped category.
        adapter?.refreshWithNewCategory(category.categoryId)
    }

    override fun onStoreIconClick() {
        // The store icon pushes the booth page for the same storeId.
        findNavigationController()?.pushChildFragment(StoBoothFragment.newInstance(storeId))
    }

    /**
     * Called once per AddToCartTask, and each call lowers the pending count. Only the last call
     * acts: it shows a toast if any task failed, otherwise it asks the host activity to finish
     * into the booth's cart. For example, three picks with one failure count down 2, 1, 0, and
     * then the toast shows.
     */
    override fun onAddToCartCompleted(succeed: Boolean, buyType: Int, storeId: String?, productId: String?, specId: String?) {
        pendingCartTasks--
        cartTaskFailed = cartTaskFailed || !succeed
        if (pendingCartTasks > 0) return
        if (cartTaskFailed) {
            context?.let { Toast.makeText(it, R.string.sto_error_add_into_cart_fail, Toast.LENGTH_SHORT).show() }
        } else {
            (activity as? ECPromotionDetailActivity)?.finishToShoppingCart(this.storeId)
        }
    }

    /** A product is picked with its first spec (0 when it has none). */
    private fun pick(product: ECProductDetails) {
        shoppingCart.addToCart(product, product.specs?.spec?.firstOrNull()?.specId ?: 0)
        updateCart()
    }

    private fun unpick(product: ECProductDetails) {
        // Removes one entry, the last match that findCartItem returns; nothing happens when the
        // product is not in the cart.
        shoppingCart.findCartItem(product.productId.orEmpty()).lastOrNull()?.let { shoppingCart.removeFromCart(it) }
        updateCart()
    }

    private fun updateCart() {
        // notifyDataSetChanged rebinds every card against the changed cart.
        adapter?.notifyDataSetChanged()
        binding.cartCheckoutContainer.root.isVisible = !shoppingCart.isEmpty
        // The button shows the add-to-cart text followed by the product count in parentheses, for
        // example "(3)" for three products.
        binding.cartCheckoutContainer.cartCheckoutButton.text =
            getString(R.string.sto_product_item_add_to_shoppingcart) + " (" + shoppingCart.getProductCount() + ")"
    }

    /** Puts every pick into the booth's cart; once all went in, the caller opens the cart. */
    private fun checkout() {
        val items = shoppingCart.getAllProductList()
        // Ignores taps while a checkout is still running, so tasks are not started twice and the
        // count stays right.
        if (items.isEmpty() || pendingCartTasks > 0) return
        // The count is set before any task starts, so an early callback cannot bring it to zero
        // too soon.
        pendingCartTasks = items.size
        cartTaskFailed = false
        for (item in items) {
            // Each picked item gets its own task on the thread pool, with this fragment as the
            // callback.
            AddToCartTask(0, storeId, item.product.productId.orEmpty(), item.specId, 0, null, this)
                .executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        }
    }

    private fun sharePromotion() {
        // Fills the cross-promotion URL format with promotionId first, then storeId.
        val link = String.format(ECConstants.URL_CROSS_PROMOTION_PRODUCTION, promotionId, storeId)
        val shareIntent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, link)
            .setType("text/plain")
        // A null title gives the system chooser its default title.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun showSortMenu(anchor: View) {
        PopupMenu(anchor.context, anchor).apply {
            inflate(R.menu.sto_menu_promotion_sort)
            setOnMenuItemClickListener { item ->
                adapter?.refreshWithSortType(item.itemId)
                true
            }
        }.show()
    }
}
