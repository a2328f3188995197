/*
 * Shows image search results as a two-column staggered product grid, driven by search parameters
 * (photo, image id, crop area, roi, categories, store) read from the fragment arguments in
 * onCreate. onViewCreated builds or reuses the list adapter, registers this fragment as its
 * data-ready, favourite, category and header listener, and sizes a header placeholder. When the
 * adapter reports data, onDataReady toggles the empty page, starts a background category-group
 * task while no groups are held, and logs the result; onTaskCompleted passes non-empty groups back
 * to the adapter. The header click reopens the crop screen with request code 9989, and
 * onActivityResult replaces every parameter and rebuilds the adapter.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentImageSearchResultBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderImageSearchResultBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.tasks.GetImageSearchGroupTask
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecstore.ui.ECImageSearchCropActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductListItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECImageSearchProductListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.GridProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration

class ECImageSearchResultFragment :
    StoFragment(),
    OnDataReadyListener,
    OnTaskCompletedListener<List<Category>>,
    ECHorizontalScrollLayout.HorizontalScrollLayoutListener,
    ECImageSearchProductListAdapter.OnProductCollectionChangedListener,
    View.OnClickListener {

    companion object {
        /**
         * Creates the fragment with the given bundle as its arguments; onCreate reads the keys
         * originPhotoUri, imageUrl, imageId, cropArea, roi, categoryIds, categoryName, storeId and
         * categoryType from it, and requireArguments there throws if the bundle is null.
         */
        fun newInstance(args: Bundle?): ECImageSearchResultFragment {
            return ECImageSearchResultFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: StoFragmentImageSearchResultBinding? = null
    private val binding get() = _binding!!
    private var originPhotoUri: Uri? = null
    private var searchPhotoUrl: String? = null
    private var imageId: String? = null
    private var cropArea: RectF? = null
    private var roi: String? = null
    private var categoryIds: String? = null
    private var categoryName: String? = null
    private var storeId: String? = null
    private var categoryType: String? = null
    /**
     * Outlives the view, because onDestroyView only detaches it, so onViewCreated reuses it when
     * the view is recreated.
     */
    private var productListAdapter: ECImageSearchProductListAdapter? = null
    /**
     * Null means no groups are held yet; onDataReady starts the group task only in that state, and
     * a null task result leaves it null, so the next onDataReady asks again.
     */
    private var productGroups: List<Category>? = null
    private var getImageSearchGroupTask: GetImageSearchGroupTask? = null

    /**
     * Registered for GridProductViewHolder clicks; data that is not an ImageSearchProducts.Product
     * is ignored.
     */
    private val onProductClicked = OnViewHolderClickListener { e ->
        val p = e.holder.configuration.data as? ImageSearchProducts.Product
        if (p != null) {
            // Only a Product carrying a product payload opens the detail screen, serialized to
            // JSON for the request.
            if (p.product != null) {
                // Open the ECProductItemActivity
                findActivityResultController(requireActivity())?.launchProductItem(
                    ECProductItemActivity.ActivityRequest.fromProductJson(
                        p.product.toJson()
                    )
                )
            }
            // Runs for every Product click, including those with no product payload.
            CoServerNameTracker.update(null, null, "ImageSearch")
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.sto_image_search_result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9989 matches the request code that onClick passes to the crop screen, so only a
        // completed re-crop with data resets the search.
        if (requestCode == 9989 && resultCode == Activity.RESULT_OK && data != null) {
            // Reset image search result
            originPhotoUri = data.getParcelableExtra("originPhotoUri")
            searchPhotoUrl = data.getStringExtra("imageUrl")
            imageId = data.getStringExtra("imageId")
            cropArea = data.getParcelableExtra("cropArea")
            roi = data.getStringExtra("roi")
            categoryIds = data.getStringExtra("categoryIds")
            categoryName = data.getStringExtra("categoryName")
            storeId = data.getStringExtra("storeId")
            categoryType = data.getStringExtra("categoryType")

            // Reset category group
            getImageSearchGroupTask?.cancel(true)
            getImageSearchGroupTask = null
            productGroups = null
            productListAdapter?.setProductCategories(null)

            // Hide empty page
            binding.emptyView.root.isVisible = false

            // Reset product list adapter
            productListAdapter = ECImageSearchProductListAdapter(
                this,
                imageId.orEmpty(),
                storeId,
                categoryIds.orEmpty(),
                categoryName,
                originPhotoUri
            )
            // A new adapter is needed because its image, store and category values are fixed at
            // construction; swapAdapter keeps the layout manager and item decoration set up in
            // onViewCreated.
            binding.imageSearchResultList.swapAdapter(productListAdapter, false)
            // The new adapter has no listeners yet, so the same wiring as in onViewCreated is
            // repeated here.
            productListAdapter?.eventHub {
                setOnClickListener(GridProductViewHolder::class.java, onProductClicked)
            }
            productListAdapter?.setDataReadyListener(this)
            productListAdapter?.setOnProductCollectionChangedListener(this)
            productListAdapter?.setOnCategoryClickedListener(this)
            productListAdapter?.setOnHeaderViewClickListener(this)
        }
    }

    /**
     * Reached through the adapter's header click listener; the result comes back to
     * onActivityResult under request code 9989.
     */
    override fun onClick(view: View) {
        // Re-crop image
        ECImageSearchCropActivity.crop(
            parentFragment,
            originPhotoUri,
            searchPhotoUrl,
            cropArea,
            9989
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnableSearchMenu(false)

        // Copies the launch parameters into fields so onActivityResult can later overwrite them
        // with a re-crop result.
        requireArguments().let {
            originPhotoUri = it.getParcelable("originPhotoUri")
            searchPhotoUrl = it.getString("imageUrl")
            imageId = it.getString("imageId")
            cropArea = it.getParcelable("cropArea")
            roi = it.getString("roi")
            categoryIds = it.getString("categoryIds")
            categoryName = it.getString("categoryName")
            storeId = it.getString("storeId")
            categoryType = it.getString("categoryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the returned root is attached by the fragment framework.
        _binding = StoFragmentImageSearchResultBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onDataReady(count: Int) {
        // Adapter callbacks can arrive after the fragment is no longer usable, so they are dropped
        // then.
        if (!isValid()) return

        // The empty page shows exactly when the count is zero: 0 shows it, 12 hides it.
        binding.emptyView.root.isVisible = 0 == count

        // Local copy lets the null check smart-cast, since the field is a mutable var.
        val imageId = this.imageId
        if (null == productGroups && null != imageId) {
            val task = GetImageSearchGroupTask(imageId, categoryIds, this).also {
                it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            }
            getImageSearchGroupTask = task
        }

        // Logged on every data-ready call, including an empty result with count 0.
        SplunkTracker.logImageSearchResult(
            searchPhotoUrl,
            roi,
            imageId,
            categoryIds,
            categoryName,
            count
        )
    }

    /**
     * The task is tied to the fragment rather than its view, so it is cancelled here and not in
     * onDestroyView.
     */
    override fun onDestroy() {
        getImageSearchGroupTask?.let {
            it.cancel(true)
            getImageSearchGroupTask = null
        }

        super.onDestroy()
    }

    /**
     * The adapter survives view destruction, so its callbacks to this fragment are removed before
     * the binding is cleared.
     */
    override fun onDestroyView() {
        productListAdapter?.apply {
            setDataReadyListener(null)
            setOnProductCollectionChangedListener(null)
            setOnCategoryClickedListener(null)
            setOnHeaderViewClickListener(null)
        }
        // Detaching the adapter lets the destroyed RecyclerView release it.
        binding.imageSearchResultList.adapter = null
        _binding = null

        super.onDestroyView()
    }

    override fun onHorizontalScrollLayoutItemClick(view: View, tag: Any, position: Int) {
        productListAdapter?.let { adapter ->
            val category = tag as? Category
            category?.let {
                // Query products with the new category
                adapter.refreshDataWithNewCategory(it.categoryId)
            }
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        // Flurry
        val flurryParams = ECFlurryParams().apply {
            setScreenName(YI13NTracker.SCREENNAME_IMAGE_SEARCH_RESULT)
            // Template strings print null as "null", so image id "a1" with no roi gives "a1;
            // null".
            contentId = "$imageId; $roi"
            contentUrl = searchPhotoUrl
            // Category type "t" and name "n" give "t_n".
            contentCategory = "${categoryType}_$categoryName"
        }
        FlurryTracker.logFlurryEvent("imageresult_view_classic", flurryParams)

        // YI13N
        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_IMAGE_SEARCH_RESULT,
            ECScreenParams()
        )
    }

    override fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean) {
        // Flurry
        val flurryParams = ECFlurryParams().apply {
            contentId = "$imageId; $roi"
            targetId = product.productId
            targetName = product.name
            // A favourite toggle that adds the product logs "add"; removing it logs "remove".
            targetType = if (isFavorite) "add" else "remove"
            contentUrl = searchPhotoUrl
            contentCategory = "${categoryType}_$categoryName"
        }
        FlurryTracker.logFlurryEvent("imageresult_favorite_click", flurryParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // empty view
        binding.emptyView.optionButton.run {
            isVisible = true
            setText(R.string.sto_image_search_no_result_option_button)
            // On an empty result the button pops this fragment off the navigation stack.
            setOnClickListener {
                findNavigationController(this@ECImageSearchResultFragment)?.popFragment()
            }
        }
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_heart_broken)
        binding.emptyView.noResultText.setText(R.string.sto_image_search_no_result)

        // header
        val headerBinding = StoItemHeaderImageSearchResultBinding.inflate(layoutInflater).apply {
            // Measures the header off-screen at the full display width with unbounded height to
            // learn its natural height.
            root.apply {
                measure(
                    View.MeasureSpec.makeMeasureSpec(
                        resources.displayMetrics.widthPixels,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
        }
        (binding.headerPlaceholder.layoutParams as LinearLayout.LayoutParams).apply {
            // The placeholder is sized to that measured height so it takes the same vertical space
            // as the header.
            height = headerBinding.root.measuredHeight
            binding.headerPlaceholder.layoutParams = this
        }

        // result
        val adapter = productListAdapter ?: ECImageSearchProductListAdapter(
            this,
            imageId.orEmpty(),
            storeId,
            categoryIds,
            categoryName,
            originPhotoUri
        ).also {
            productListAdapter = it
        }
        adapter.setDataReadyListener(this)
        adapter.setOnProductCollectionChangedListener(this)
        adapter.setOnCategoryClickedListener(this)
        adapter.setOnHeaderViewClickListener(this)
        adapter.eventHub {
            setOnClickListener(GridProductViewHolder::class.java, onProductClicked)
        }
        binding.imageSearchResultList.apply {
            this.adapter = adapter
            // Two vertical columns of varying-height items.
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            // Each onViewCreated gets a fresh RecyclerView, so this decoration is added once per
            // view.
            addItemDecoration(
                ProductListItemDecoration()
            )
        }
    }

    override fun onTaskCompleted(groups: List<Category>?) {
        if (!isValid()) return

        // Stored even when empty, so a non-null empty list stops further fetches without giving
        // the adapter any categories.
        productGroups = groups
        groups?.let {
            if (it.isNotEmpty()) {
                // toList gives the adapter its own copy of the groups.
                productListAdapter?.setProductCategories(it.toList())
            }
        }
    }
}
