/*
 * Shows a vertical, paged list of board products for one category and leaves out the given store
 * IDs. The factory puts the arguments in a Bundle, and onCreate reads them back into fields.
 * onViewCreated then sets up the RecyclerView and its click hub, forwards the adapter's load
 * states to the view model, and starts collecting paging data into the adapter. Clicks open the
 * product page and log a click event. The binding only exists between onCreateView and
 * onDestroyView, and onDestroyView detaches the listener and the long-lived adapter before
 * dropping the binding.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoardProductListBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.PopularItem
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECBoardProductAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.BoardProductViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.BoardProductViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize

class ECBoardProductListFragment : StoFragment() {

    companion object {
        /**
         * With no arguments, onCreate leaves categoryId and excludeStoreIds null and sets
         * categoryName to an empty string.
         */
        fun newInstance(): ECBoardProductListFragment {
            return ECBoardProductListFragment()
        }

        fun newInstance(
            categoryId: String?,
            categoryName: String?,
            excludeStoreIds: List<String>?,
        ): ECBoardProductListFragment {
            return ECBoardProductListFragment().apply {
                // These keys must match the ones read in onCreate, or the values come back null.
                arguments = bundleOf(
                    "categoryId" to categoryId,
                    "categoryName" to categoryName,
                    "excludeStoreIds" to excludeStoreIds
                )
            }
        }
    }

    private var _binding: StoFragmentBoardProductListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it may only be touched while a
     * view exists.
     */
    private val binding get() = _binding!!

    private var categoryId: String? = null
    /**
     * Assigned in onCreate from a value that is never null, so getToolbarTitle and click logging
     * are safe to call after onCreate.
     */
    private lateinit var categoryName: String
    private var excludeStoreIds: ArrayList<String>? = null
    /**
     * Created once per fragment instance, so it outlives each view; this is why onDestroyView
     * detaches it.
     */
    private val productAdapter: ECBoardProductAdapter = ECBoardProductAdapter()
    private val viewModel by viewModels<BoardProductViewModel>()

    /**
     * Kept as a property so onDestroyView can remove the exact same function instance; a new
     * lambda there would not match and the listener would stay registered.
     */
    private val onUpdateLoadStates: (CombinedLoadStates) -> Unit = { loadStates ->
        viewModel.updateLoadStates(loadStates)
    }

    private val onProductClicked = OnViewHolderClickListener { event ->
        val holder = event.holder
        // For example, a view type 2 item at adapter position 4 is logged with link position 5,
        // while other types log 4.
        val adapterPosition = holder.bindingAdapterPosition
        // view type 2 items are shifted by one position
        val position =
            if (holder.itemViewType == 2) adapterPosition + 1
            else adapterPosition
        val item = holder.configuration.data
        // Items of any other data type are ignored, with no navigation and no tracking.
        if (item is ECProduct) {
            // If no controller is found, the launch is skipped but the click event below is still
            // logged.
            requireActivity()
                .findActivityResultController()
                ?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(item.productId ?: ""))
            FlurryTracker.logFlurryEvent(
                "hotbuy_item_click", ECFlurryParams().apply {
                    setContentName(categoryName)
                    setTargetId(item.productId)
                    setTargetName(item.productName)
                    setLinkPosition(position)
                }
            )
        } else if (item is PopularItem) {
            requireActivity()
                .findActivityResultController()
                ?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(item.id ?: ""))
            FlurryTracker.logFlurryEvent(
                "hotbuy_item_click", ECFlurryParams().apply {
                    setContentName(categoryName)
                    setTargetId(item.id)
                    setTargetName(item.title)
                    setLinkPosition(position)
                }
            )
        }
    }

    override fun getToolbarTitle(): String =
        categoryName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        categoryId = arguments?.getString("categoryId")
        // orEmpty guarantees the lateinit field is set even when the argument is missing.
        this.categoryName = arguments?.getString("categoryName").orEmpty()
        this.excludeStoreIds = arguments?.getStringArrayList("excludeStoreIds")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentBoardProductListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters the same listener added in onViewCreated, so a destroyed view no longer
        // pushes load states into the view model.
        productAdapter.removeLoadStateListener(onUpdateLoadStates)
        // Detaches the fragment-scoped adapter so it no longer refers to the destroyed
        // RecyclerView.
        binding.boardProductListRecyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        with(ECFlurryParams()) {
            val screenName = YI13NTracker.SCREENNAME_HOTBUY_LIST
            setScreenName(screenName)
            // toolbarTitle resolves through getToolbarTitle to categoryName.
            setContentName(toolbarTitle)
            FlurryTracker.logFlurryEvent("hotbuy_view_classic", this)
            YI13NTracker.logScreen(screenName, ECScreenParams())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.boardProductListRecyclerView.apply {
            contentDescription = toolbarTitle
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(BoardCategoryItemDecoration())
            setHasFixedSize(true)
            adapter = productAdapter

            // Clicks on views inside a BoardProductViewHolder are routed to onProductClicked.
            eventHub(productAdapter) {
                setOnClickListener(childOf(BoardProductViewHolder::class.java), onProductClicked)
            }
        }

        productAdapter.addLoadStateListener(onUpdateLoadStates)

        // Null categoryId or excludeStoreIds are passed through unchanged; each emitted PagingData
        // replaces the adapter's contents through submitData.
        viewModel.collectBoardProducts(categoryId, excludeStoreIds) { pagingData ->
            productAdapter.submitData(pagingData)
        }
    }

    /**
     * Adds card padding on the left and right of every item, on top of the first two positions
     * only, and footer space below the last item.
     */
    class BoardCategoryItemDecoration : RecyclerView.ItemDecoration() {
        private val cardPadding = pixelSize(R.dimen.sto_page_horizontal_padding)
        private val footerPadding = getDpInt(80)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Top padding for the first two items
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = cardPadding
            }

            // Horizontal padding; extra bottom space after the last item
            outRect.left = cardPadding
            outRect.right = cardPadding
            // For example, with 10 items only position 9 gets the footer space as its bottom
            // offset.
            if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = footerPadding
            }
        }
    }
}
