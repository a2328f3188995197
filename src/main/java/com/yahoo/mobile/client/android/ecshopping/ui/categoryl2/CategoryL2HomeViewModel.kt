/*
 * Builds the item list for a second-level category home screen from several concurrent repository
 * loads, and handles coupon acquisition and wish-list changes for items on it. loadData starts
 * four coroutines that each fetch one source, store the resulting UI models in moduleItemMap under
 * their layout id, and call postData. postData flattens the map in display order on the main
 * thread, diffs it against the last posted list and publishes both. Wish-list actions change the
 * like flag of a stored sales-chart item in place and repost. refreshData empties every slot
 * before loading again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2

import android.app.Application
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.repository.ICategoryL2HomeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository.IAcquireCouponRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2GoToListingUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toSalesChartItemsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toBannersUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toBrandsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toCategoryL2CouponsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toPromotionsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toSubCategoriesUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.toSubCategoryPreviewsUiModel
import com.yahoo.mobile.client.android.ecshopping.util.DefaultDispatcherProvider
import com.yahoo.mobile.client.android.ecshopping.util.DispatcherProvider
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.UiModelDiffCallback
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.util.defaultCoroutineExceptionHandler
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class CategoryL2HomeViewModel(
    application: Application,
    private val l2CategoryId: String,
    private val repository: ICategoryL2HomeRepository,
    private val acquireCouponRepository: IAcquireCouponRepository,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
) : AndroidViewModel(application) {

    /**
     * This order is the section order on screen: the map below inserts keys in this order, and a
     * LinkedHashMap keeps that order when existing keys get new values.
     */
    private val moduleDisplayOrder = arrayOf(
        R.layout.shp_listitem_banner_carousel,
        R.layout.shp_listitem_category_l2_sub_cateogry,
        R.layout.shp_listitem_category_l2_promotions,
        R.layout.shp_listitem_category_l2_coupons,
        R.layout.shp_listitem_category_l2_brand,
        R.layout.shp_listitem_sales_charts,
        R.layout.shp_listitem_category_l2_sub_cateogry_preview,
        R.layout.shp_listitem_category_l2_go_to_listing
    )

    /**
     * Key set and order are fixed at creation because updateData only replaces existing keys. The
     * map is synchronized because IO coroutines write to it while postData reads it on the main
     * thread.
     */
    @VisibleForTesting
    val moduleItemMap: MutableMap<Int, List<DiffAbleUiModel>> =
        Collections.synchronizedMap(mutableMapOf<Int, List<DiffAbleUiModel>>()).apply {
            moduleDisplayOrder.forEach { layoutId ->
                this[layoutId] = emptyList()
            }
        }

    /**
     * Through lazy plus apply, loadData runs once, on first read. The public property below reads
     * it during construction, so loading starts when the view model is created.
     */
    private val _categoryL2HomeLiveData by lazy {
        MutableLiveData<Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>>().apply {
            loadData()
        }
    }
    val categoryL2HomeLiveData: LiveData<Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>> = _categoryL2HomeLiveData

    /**
     * The four launches are independent and each posts after its own writes, so the list can grow
     * in up to four steps in any arrival order. Under viewModelScope's supervisor job, one failing
     * load does not cancel the others.
     */
    private fun loadData() {
        // load ads data
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            // One ad response feeds three sections.
            val ad = repository.getCategoryL2Ad(l2CategoryId)
            val bannersUiModel = ad.toBannersUiModel()
            val promotionsUiModel = ad.toPromotionsUiModel()
            val brandsUiModel = ad.toBrandsUiModel()
            // A model that is not valid is skipped, so its slot keeps its current content, which
            // is empty after creation or refresh.
            if (bannersUiModel.isValid()) {
                updateData(bannersUiModel)
            }
            if (promotionsUiModel.isValid()) {
                updateData(promotionsUiModel)
            }
            if (brandsUiModel.isValid()) {
                updateData(brandsUiModel)
            }
            postData()
        }

        // load sub-categories data
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            val categoryWithChildrenData = repository.getCategoryWithChildrenData(l2CategoryId)
            val subCategoriesUiModel = categoryWithChildrenData.toSubCategoriesUiModel()
            // Previews are capped at SUB_CATEGORY_PREVIEW_NUMBER and the result may be null, hence
            // the null-safe check below.
            val subCategoriesPreviewUiModel = categoryWithChildrenData.toSubCategoryPreviewsUiModel(SUB_CATEGORY_PREVIEW_NUMBER)
            if (subCategoriesUiModel.isValid()) {
                updateData(subCategoriesUiModel)
            }
            if (subCategoriesPreviewUiModel?.isNotEmpty() == true) {
                updateData(subCategoriesPreviewUiModel)
            }
            postData()
        }

        // load coupons and hot sale data
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            val categoryHotSaleWithCouponsSet = repository.getCategoryHotSaleWithCoupons(l2CategoryId)
            // These ids let the sales-chart items show which hot-sale products are already liked.
            val wishListIds = repository.getWishListIds()
            // Campaign ids select the coupons, which are zipped with the acquired ones so each
            // item knows its state. Any error in this chain becomes an empty list, which hides the
            // coupon section but still lets the sales charts load.
            val couponUiModel = acquireCouponRepository.getCouponsByIds(*categoryHotSaleWithCouponsSet.campaigns.map { it.id }.toTypedArray())
                .zipWith(
                    acquireCouponRepository.getAcquiredCoupons(),
                    { coupons, acquiredCoupons ->
                        AcquireCouponItem.transformToUIModel(coupons, acquiredCoupons)
                    }
                )
                .flatMap {
                    acquireCouponRepository.appendCouponAppliedProductImages(it)
                }
                .onErrorReturnItem(emptyList())
                .await()
                .toCategoryL2CouponsUiModel()
            val salesChartsUiModel = categoryHotSaleWithCouponsSet.products.toSalesChartItemsUiModel(wishListIds)
            if (couponUiModel.isValid()) {
                updateData(couponUiModel)
            }
            if (salesChartsUiModel.isValid) {
                updateData(salesChartsUiModel)
            }
            postData()
        }

        // add the go-to-listing entry
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            // Needs no fetch, so this section is posted even if every other load fails.
            updateData(CategoryL2GoToListingUiModel())
            postData()
        }
    }

    @VisibleForTesting
    fun updateData(diffAbleUiModel: DiffAbleUiModel) {
        updateData(listOf(diffAbleUiModel))
    }

    @VisibleForTesting
    fun updateData(diffAbleUiModels: List<DiffAbleUiModel>?) {
        // Null or empty input is ignored. The slot is picked from the first element's viewType, so
        // every model in the list must share it. For example, a list whose first item has viewType
        // shp_listitem_sales_charts replaces that whole slot, and a view type not in the map is
        // dropped.
        if (diffAbleUiModels.isNullOrEmpty()) return
        val moduleItem = diffAbleUiModels.first().viewType
        if (moduleItemMap.containsKey(moduleItem)) {
            moduleItemMap[moduleItem] = diffAbleUiModels
        }
    }

    private fun postData() {
        // Running on main sets value synchronously, so each post diffs against the list published
        // just before it.
        viewModelScope.launch(dispatcherProvider.main() + defaultCoroutineExceptionHandler()) {
            val oldList = _categoryL2HomeLiveData.value?.first.orEmpty()
            val newList = moduleItemMap.values.flatten()
            // Example: if the old list holds banners and the go-to-listing entry and coupons
            // arrive, the new list has the coupons between them and the result reports one
            // insertion there.
            val result = DiffUtil.calculateDiff(UiModelDiffCallback(oldList, newList))
            _categoryL2HomeLiveData.value = Pair(newList, result)
        }
    }

    /**
     * Callers run on IO, so the toast is moved to the main dispatcher.
     */
    private fun showFujiToast(@StringRes resId: Int, color: Int) {
        viewModelScope.launch(dispatcherProvider.main()) {
            ViewUtils.showFujiToast(resId, color)
        }
    }

    /**
     * Only the first model in the sales-chart slot is searched. If the product is not found,
     * nothing is posted.
     */
    private fun updateHotSaleProductLikeStatus(productId: String, isLiked: Boolean) {
        val result = moduleItemMap[R.layout.shp_listitem_sales_charts]?.firstOrNull()
        if (result is SalesChartItemsUiModel && result.items.isNotEmpty()) {
            result.items.find { it.id == productId }?.let {
                it.isLiked = isLiked
                postData()
            }
        }
    }

    /**
     * The cold flow runs when collected. Without a campaign id it ends with no emission. Otherwise
     * the item is marked acquired before the request, ACQUIRING is emitted, and then either
     * ACQUIRABLE or ACQUIRED follows.
     */
    fun acquireCoupon(acquireCouponItem: AcquireCouponItem): Flow<CouponView.Status> = flow {
        val campaignId = acquireCouponItem.campaignId ?: return@flow
        acquireCouponItem.setAcquired()
        emit(CouponView.Status.ACQUIRING)

        // Any exception from the request reverts the item, emits ACQUIRABLE and shows the failure
        // toast.
        val result = try {
            withContext(dispatcherProvider.io()) {
                acquireCouponRepository.acquireCoupon(campaignId, null).await()
            }
        } catch (e: Exception) {
            acquireCouponItem.setAcquirable()
            emit(CouponView.Status.ACQUIRABLE)
            showFujiToast(R.string.shp_coupon_acquire_fail, 1)
            return@flow
        }

        // A response counts as success when it has a campaign id and either has no error or says
        // the coupon was already acquired. For example, an error with isAlreadyAcquired() true
        // still reaches ACQUIRED. A rejected response reverts the item with no toast.
        if (result.campaignId.isNullOrEmpty() || (result.error != null && !result.isAlreadyAcquired())) {
            acquireCouponItem.setAcquirable()
            emit(CouponView.Status.ACQUIRABLE)
            return@flow
        }

        emit(CouponView.Status.ACQUIRED)
        // The application context is passed in to set the item's message after ACQUIRED is
        // emitted.
        acquireCouponItem.setAvailableMessage(getApplication())
        showFujiToast(R.string.shp_coupon_state_acquired, 2)
    }

    /**
     * On success the product is marked liked and reposted. On failure uiFallbackAction runs on the
     * main thread before the error toast.
     */
    fun addToWishList(productId: String, uiFallbackAction: () -> Unit) {
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            val result = repository.addToWishList(productId)
            if (result.isOk) {
                updateHotSaleProductLikeStatus(productId, result.isOk)
                showFujiToast(R.string.shp_hint_add_wish_list_success, 2)
                return@launch
            }
            withContext(dispatcherProvider.main()) {
                uiFallbackAction()
            }
            // A null error code falls through to the else branch.
            result.error?.code.run {
                when (this) {
                    // the wish list is full
                    2030 -> showFujiToast(R.string.shp_error_hint_exceed_wishlist_limit, 1)
                    else -> {
                        // Picks the offline message when no network is available, otherwise the
                        // generic add error.
                        val resId = if (NetworkUtils.isNetworkAvailable) {
                            R.string.shp_hint_add_wish_list_error
                        } else {
                            R.string.shp_error_hint_no_internet
                        }
                        showFujiToast(resId, 1)
                    }
                }
            }
        }
    }

    fun removeFromWishList(productId: String) {
        viewModelScope.launch(dispatcherProvider.io() + defaultCoroutineExceptionHandler()) {
            val result = repository.removeFromWishList(productId)
            if (result.isOk) {
                // isOk.not() is false here, so the product is marked unliked.
                updateHotSaleProductLikeStatus(productId, result.isOk.not())
                showFujiToast(R.string.shp_hint_delete_wish_list_success, 1)
            } else {
                val resId = if (NetworkUtils.isNetworkAvailable) {
                    R.string.shp_hint_delete_wish_list_error
                } else {
                    R.string.shp_error_hint_no_internet
                }
                showFujiToast(resId, 1)
            }
        }
    }

    private fun clearCached() {
        savedState.clear()
    }

    /**
     * Slots are emptied before reloading so new posts do not carry old sections. A source that
     * fails on reload leaves its slot empty.
     */
    fun refreshData() {
        clearCached()

        // clear old data
        moduleItemMap.forEach { (i, _) ->
            moduleItemMap[i] = listOf()
        }

        // reload all data
        loadData()
    }

    companion object {
        /**
         * Cap on sub-category previews passed to toSubCategoryPreviewsUiModel.
         */
        private const val SUB_CATEGORY_PREVIEW_NUMBER = 3
    }

    /**
     * Within this class savedState is only ever cleared, by refreshData through clearCached.
     */
    val savedState = Bundle()
}
