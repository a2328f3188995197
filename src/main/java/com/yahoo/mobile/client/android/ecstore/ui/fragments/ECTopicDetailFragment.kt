/*
 * Shows a topic's products in a two-column staggered grid with pull-to-refresh. A view model loads
 * the topic detail, and a product adapter is built around a shared search data model. When the
 * view model posts a successful page result, the first topic category's keyword, category, store,
 * sort and filter fields are copied into that model and the adapter is attached to the list; a
 * failure shows the error empty view instead. Tapping a category chip repeats the copy for that
 * category and asks the adapter to refresh, and the adapter's completion callback turns the
 * refresh spinner off. Product taps open the product page, and promotional item taps push a
 * fragment by the item's URI.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentTopicDetailBinding
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.ecstore.models.TopicCategory
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecstore.ui.ECItemsVerticalLayout
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductListItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ProductListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel
import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel.FilterType
import com.yahoo.mobile.client.android.ecstore.ui.productfilter.FilterDataModel.SortType
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.GridProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SmallProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoTopicDetailViewModel
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import java.util.EnumSet

class ECTopicDetailFragment : StoFragment(),
        ProductListAdapter.ProductListAdapterListener,
        ECHorizontalScrollLayout.HorizontalScrollLayoutListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRefreshCompletedListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access in this class
     * relies on running inside that window.
     */
    private var binding: StoFragmentTopicDetailBinding? = null

    // View
    private var progressView: View? = null

    /**
     * One instance for the fragment's life. updateSearchCriteria changes it in place, and this is
     * the same object handed to the adapter when it is built, so the adapter holds the updated
     * criteria without them being passed again.
     */
    private val searchDataModel = ECSearchDataModel().apply {
        filterDataModel = FilterDataModel.getDefaultFilterDataModel(0)
        sourceType = ECSearchDataModel.SourceType.TOPIC
    }
    /**
     * Outlives the view: onDestroyView only detaches it from the list, and onViewCreated reuses it
     * through the ?: instead of building a new one.
     */
    private var productAdapter: ProductListAdapter? = null
    /**
     * Read when a successful page result sets the activity title.
     */
    override fun getToolbarTitle(): String =
        viewModel.topicName

    /**
     * The factory receives the fragment arguments, which newInstance fills with either a topic as
     * JSON or just a topic name.
     */
    private val viewModel: StoTopicDetailViewModel by viewModels {
        StoTopicDetailViewModel.Factory(requireArguments())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoFragmentTopicDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Listener and adapter are cleared before the binding is dropped, so the refresh layout
        // and list stop referencing this fragment and the retained adapter once the view is gone.
        binding!!.topicProductListSwipeRefreshLayout.setOnRefreshListener(null)
        binding!!.topicProductList.adapter = null
        progressView = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Ignores tags that are not a TopicCategory. Otherwise it applies that category's criteria,
     * exclusions and selected index, then refreshes. The trailing ?.also runs only when run yields
     * a non-null value, so with no adapter the spinner is not turned on.
     */
    override fun onHorizontalScrollLayoutItemClick(view: View, tag: Any, position: Int) {
        // click top categories
        if (tag !is TopicCategory) return
        val category = tag as TopicCategory?
        updateSearchCriteria(category)
        productAdapter?.run {
            setTopicCategorySelectedIndex(position)
            setExcludeStoreIds(category?.excludeStoreIds)
            setExcludeProductIds(category?.excludeProductIds)

            // Index 0 shows the recommended products the view model already holds, as the initial
            // load does; nothing is shown if none are loaded yet. Any other index clears them.
            if (position == 0) {
                viewModel.recommendedProductData.value?.run {
                    setTopicRecommendedProducts(title, products)
                }
            } else {
                setTopicRecommendedProducts(null, null)
            }

            refreshData()
        }?.also {
            binding!!.topicProductListSwipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        // Nothing is logged while the view model has no topic. Otherwise a Flurry event carries
        // the screen name and topic name, and the screen log gets empty screen params.
        viewModel.topic?.let { topic ->
            ECFlurryParams().let {
                val screenName = YI13NTracker.SCREENNAME_TOPIC_MAIN
                it.setScreenName(screenName)
                it.contentName = topic.name

                FlurryTracker.logFlurryEvent("topic_view_classic", it)
                YI13NTracker.logScreen(screenName, ECScreenParams())
            }
        }
    }

    override fun onProductListUpdated(totalCount: Int) {
        if (!isValid()) {
            return
        }
        // Only a zero total changes the list here, by adding the no-result card.
        if (totalCount == 0) {
            productAdapter?.displayNoResultCard()
        }
    }

    override fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean) {}
    override fun onRequestSaveAppIndexing(appIndexTitle: String, appIndexDesc: String) {}
    override fun onRefresh() {
        // Reruns the adapter with the criteria already in searchDataModel, so the currently
        // selected category's search is kept.
        productAdapter?.refreshData()
    }

    override fun onRefreshCompleted() {
        // launchWhenStarted holds the reset until the lifecycle is at least STARTED, so a
        // completion that arrives while stopped is applied when the screen returns.
        lifecycleScope.launchWhenStarted {
            binding!!.topicProductListSwipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading view is inflated hidden. The error text and image are set now, so a Failed
        // result only has to make the empty view visible.
        progressView = ViewUtils.inflateLoadingView(binding!!.topicDetailLoadingViewStub, View.GONE)
        binding!!.emptyView.noResultText.setText(R.string.sto_msg_server_fault)
        binding!!.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)

        with(binding!!) {
            topicProductListSwipeRefreshLayout.setOnRefreshListener(this@ECTopicDetailFragment)
            // Listeners are re-registered on every view creation, including for a reused adapter.
            productAdapter = (productAdapter ?: ProductListAdapter(this@ECTopicDetailFragment, searchDataModel)).also {
                it.setIsStoreNameShows(false)
                it.setOnRefreshCompletedListener(this@ECTopicDetailFragment)
                it.setProductListAdapterListener(this@ECTopicDetailFragment)
                it.setOnClickTopicCategoryListener(this@ECTopicDetailFragment)
                it.setMaxTotalCount(MAX_TOTAL_PRODUCT_COUNT)
                it.eventHub {
                    setOnClickListener(SmallProductViewHolder::class.java, onProductClicked)
                    setOnClickListener(GridProductViewHolder::class.java, onProductClicked)
                    setOnClickListener(ECItemsVerticalLayout.VerticalLayoutItemViewHolder::class.java, onPromoProductClicked)
                }
            }
            topicProductList.run {
                itemAnimator = null
                // Two columns, scrolling vertically.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                addItemDecoration(ProductListItemDecoration())
            }
            // The adapter gets its grid view type here but is attached to the list only when a
            // Success result arrives.
            ViewUtils.setViewType(binding!!.topicProductList, productAdapter!!, ECConstants.ListViewType.LIST_VIEW_TYPE_GRID)
        }

        // A null loading value counts as not loading and hides the progress view.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading -> progressView?.isVisible = isLoading == true })
        // LiveData redelivers its latest value to a new view owner, so after the view is recreated
        // the last result is applied again.
        viewModel.pageResult.observe(viewLifecycleOwner, onTopicDetailLoaded)
    }

    private val onTopicDetailLoaded = Observer<StoTopicDetailViewModel.PageResult> { result ->
        when (result) {
            is StoTopicDetailViewModel.PageResult.Success -> {
                binding!!.emptyView.root.visibility = View.GONE
                activity?.title = toolbarTitle
                // Expects at least one category; first() throws on an empty list. The initial
                // search always uses the first category.
                val topicCategory: TopicCategory = result.topicDetail.categories.first()
                updateSearchCriteria(topicCategory)
                productAdapter?.apply {
                    setTopicDetails(result.topicDetail)
                    setCityDistrictCollection(result.cityDistrictCollection)
                    // Recommended products are shown only if the view model has them at this
                    // moment.
                    viewModel.recommendedProductData.value?.also {
                        setTopicRecommendedProducts(it.title, it.products)
                    }
                    setExcludeStoreIds(topicCategory.excludeStoreIds)
                    setExcludeProductIds(topicCategory.excludeProductIds)
                }?.also {
                    with(binding!!.topicProductList) {
                        adapter = it
                    }
                }
            }
            is StoTopicDetailViewModel.PageResult.Failed -> binding!!.emptyView.root.visibility = View.VISIBLE
        }
    }

    /**
     * A null category leaves the criteria untouched.
     */
    private fun updateSearchCriteria(category: TopicCategory?) {
        if (category != null) {
            // fill default criteria before search
            // keyword
            searchDataModel.searchKeyword = category.f_keyword

            // category id list
            if (category.f_categoryid == null || category.f_categoryid.isEmpty()) {
                // With an empty or null category id it clears categoryIdList; otherwise it sets
                // categoryId, a different property, so the two branches do not overwrite each
                // other.
                searchDataModel.categoryIdList = null
            } else {
                searchDataModel.categoryId = category.f_categoryid
            }

            // store list
            if (category.f_store != null && category.f_store.isNotEmpty()) {
                // "a,b" becomes ["a", "b"]. An empty or null store field leaves the previous store
                // list in place.
                searchDataModel.storeIdList = category.f_store.split(",")
            }

            // filter model：sort type
            val filterDataModel = searchDataModel.filterDataModel
            // sorting
            when (category.f_sortby) {
                // Sort codes outside 0 to 3 keep the current sort type.
                0 -> filterDataModel?.sortType = SortType.SORT_TYPE_SALERANK
                1 -> filterDataModel?.sortType = SortType.SORT_TYPE_RELATIVENESS
                2 -> filterDataModel?.sortType = SortType.SORT_TYPE_LOWEST
                3 -> filterDataModel?.sortType = SortType.SORT_TYPE_HIGHEST
            }
            updateFilterDataModel(filterDataModel, category)
        }
    }

    /**
     * Does nothing unless both arguments are non-null.
     */
    private fun updateFilterDataModel(filterModel: FilterDataModel?, topicCategory: TopicCategory?) {
        if (filterModel != null && topicCategory != null) {
            // Only positive prices are applied. A zero or negative bound keeps whatever min or max
            // the model already had, including one set by an earlier category.
            if (topicCategory.f_price_low > 0) {
                filterModel.minPrice = topicCategory.f_price_low
            }
            if (topicCategory.f_price_high > 0) {
                filterModel.maxPrice = topicCategory.f_price_high
            }
            // filter
            val filterTypeSet: EnumSet<FilterType> = EnumSet.noneOf(FilterType::class.java)
            // convenience store pickup
            if (topicCategory.f_item_cvsship > 0) {
                filterTypeSet.add(FilterType.FILTER_TYPE_CVSPICK)
            }
            // 0 interest credit
            if (topicCategory.f_item_card0 > 0) {
                filterTypeSet.add(FilterType.FILTER_TYPE_CCZEROINT)
            }
            // Card installment
            if (topicCategory.f_item_cardturns > 0) {
                filterTypeSet.add(FilterType.FILTER_TYPE_CCINSTALL)
            }
            // ship now
            if (topicCategory.f_item_shipnow > 0) {
                filterTypeSet.add(FilterType.FILTER_TYPE_HASSTOCK)
            }
            // white store
            if (topicCategory.f_item_whitestore > 0) {
                filterTypeSet.add(FilterType.FILTER_TYPE_ISSUPERIOR)
            }
            // EnumSet equality compares contents, so the model is assigned only when the set of
            // filters actually changes.
            if (filterTypeSet != filterModel.filters) {
                filterModel.filters = filterTypeSet
            }
        }
    }

    override fun onProductCategoryClicked(view: View, position: Int, category: IProductListCategory) {}
    override fun onFlattenCategoryListDisplay() {}
    override fun onFlattenCategoryClicked(position: Int, category: IProductListCategory) {}
    override fun onFlattenButtonClicked(view: View) {}
    /**
     * Only holders whose configured data is an ECProduct react. The product is serialized to JSON
     * and launched through the activity's result controller, and nothing happens if no controller
     * is found.
     */
    private val onProductClicked = OnViewHolderClickListener { (holder) ->
        (holder.getConfiguration().data as? ECProduct)?.let { product ->
            requireActivity().findActivityResultController()?.launchProductItem(
                ECProductItemActivity.ActivityRequest.fromProductJson(product.toJson()))
        }
    }

    /**
     * Only TopicCategory data with a non-empty openUri pushes a fragment; other taps are ignored.
     */
    private val onPromoProductClicked = OnViewHolderClickListener { (holder) ->
        (holder.getConfiguration().data as? TopicCategory)?.also { category ->
            category.openUri?.takeIf { it.isNotEmpty() }?.run {
                UriUtils.pushFragmentByUri(this, requireActivity(), false, null)
            }
        }
    }

    companion object {

        /**
         * Passed to the adapter through setMaxTotalCount.
         */
        private const val MAX_TOTAL_PRODUCT_COUNT = 100

        @JvmStatic
        fun newInstance(topic: Topic): ECTopicDetailFragment {
            return ECTopicDetailFragment().apply {
                // Stores the topic as JSON under the key "topic;", and the view model factory
                // receives these arguments.
                arguments = bundleOf("topic;" to topic.toJson())
            }
        }

        @JvmStatic
        fun newInstance(topicName: String): ECTopicDetailFragment {
            return ECTopicDetailFragment().apply {
                // The name-only variant supplies just "topicName" for the view model factory to
                // read.
                arguments = bundleOf("topicName" to topicName)
            }
        }
    }

}
