/*
 * Backs the item page for flash-sale products: it loads the product and its flash-sale activity
 * record in parallel, zips them into one ItemPageProduct, and then trims prices, tags, policies,
 * checkout flow and bottom bar by the sale's action state and by whether a buy token is required
 * (Rush Buy). Page data goes out through the inherited LiveData fields, while mProduct and
 * mFlashSaleProduct keep the latest raw data so later cart, buy-token and sale start/end calls can
 * rebuild the page. Once a sale has started, a 30-second poll reloads the flash-sale record until
 * it ends or sells out. In Rush Buy, add to cart is routed to direct checkout, which first fetches
 * a buy token.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.FlashSaleMainFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECBuyOnceFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageShoppingFlashSaleRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.RushBuyTokenException
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
class ItemPageShoppingFlashSaleViewModel : ItemPageShoppingViewModel<ItemPageShoppingFlashSaleRepository>() {

    private val TAG = ItemPageShoppingFlashSaleViewModel::class.java.simpleName

    init {
        // The repository is created here so mRepository is set before any load or cart call runs.
        mRepository = ItemPageShoppingFlashSaleRepository()
    }

    /**
     * Maps the shipping id to a cart type; when the shipping id has no cart type this returns
     * null, so the caller's result carries no target fragment.
     */
    private fun generateTargetFragment(request: ItemPageAddToCartRequest, buyToken: String): ECBuyOnceFragment? {
        val cartType = ECConstants.CartType.getCartTypeFromShippingId(request.shippingId) ?: run {
            return null
        }
        val addProductInfo = generateAddProductInfo(request)
        return ECBuyOnceFragment.newInstance(request.id, cartType, addProductInfo, buyToken)
    }

    /**
     * Check strictly to see if product sell status in product is consisted with in activities.product.activity.status.
     * handle mismatched status for product, which is out of stock or not for sell.
     */
    @WorkerThread
    private fun handleFlashSaleProductState(itemPageProduct: ItemPageProduct, product: Product) {
        // Pages without a flash-sale record keep the state the base page produced.
        val flashSaleProduct = itemPageProduct.flashSaleProduct ?: return

        // Only the ALLOW_ADD_TO_CART state is corrected, because the product's own sell status can
        // be stricter than the activity record. The checks run in order: not yet started takes
        // precedence over not for sale, which takes precedence over out of stock. For example, a
        // product that has not started and has a stored reminder gets the reminder-aware
        // not-yet-start state.
        if (flashSaleProduct.actionViewState == FlashSaleProduct.ActionViewState.ALLOW_ADD_TO_CART) {
            if (product.isNotYetStart()) {
                val reminderExists = StartSellRemindManager.getInstance().hasReminder(flashSaleProduct)
                flashSaleProduct.setActionViewStateWithReminderStatus(ECShoppingApplication.context, reminderExists)
            } else if (product.isNotForSell()) {
                flashSaleProduct.switchToAfterAct(ECShoppingApplication.context)
            } else if (product.isOutOfStock()) {
                flashSaleProduct.switchToOutOfStock(ECShoppingApplication.context)
            }
        }
    }

    /**
     * Cleared after the other handlers so no limited-time-sale block appears on this page.
     */
    private fun handleLimitedTimeSale(itemPageProduct: ItemPageProduct) {
        // We don't offer Limited Time Sale presale in Flash Sale Product Page
        itemPageProduct.limitedTimeSale = null
    }

    /**
     * Returns false until loadProduct has stored mProduct, so cart calls made before the product
     * loads take the normal, non-token path.
     */
    private fun isRushBuy(): Boolean {
        return mProduct?.isBuyTokenRequired() ?: false
    }

    /**
     * Chooses the lookup key: the search id of a record passed in the argument, else the
     * argument's search id, else the product id. The auto-update poll always supplies a search id
     * and no record.
     */
    private fun reloadFlashSaleProduct(argument: ItemPageShoppingArgument) {
        val observable: Observable<ECFlashSaleActivities.Product>
        val flashSaleProduct = argument.flashSaleProduct
        if (flashSaleProduct != null) {
            observable = mRepository.getFlashSaleProductBySid(flashSaleProduct.searchProductId)
        } else {
            val searchProductId = argument.searchProductId
            observable = if (searchProductId.isNullOrEmpty()) {
                mRepository.getFlashSaleProductByPid(argument.productId)
            } else {
                mRepository.getFlashSaleProductBySid(searchProductId)
            }
        }
        // retry(1) allows one resubscription, so a lookup is tried at most twice. The raw record
        // is stored in mFlashSaleProduct before conversion, so buy-token and start/end handling
        // see the newest stock and status.
        val composableObservable = observable
                .retry(1)
                .doOnNext { mFlashSaleProduct = it }
                .map { flashSaleProduct ->
                    FlashSaleProduct.from(ECShoppingApplication.context, flashSaleProduct)
                }
        // Only the flash-sale LiveData is refreshed, not the whole page model. An error ends this
        // one reload without changing any LiveData.
        mCompositeDisposable.add(composableObservable
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe({
                                                        mFlashSaleProductLiveData.value = it
                                                    }, {

                                                    }))
    }

    /**
     * Builds a flash-sale argument from the converted product so each poll reloads by search id.
     */
    private fun triggerFlashSaleAutoUpdate(flashSaleProduct: FlashSaleProduct) {
        val argument = ItemPageShoppingArgument(flashSaleProduct.productId, ProductPageType.FLASH_SALE)
        argument.searchProductId = flashSaleProduct.searchProductId
        // interval(0, 30000 ms) fires at once and then every 30 seconds. The predicate form of
        // takeUntil still passes on the tick that matches and then completes, so one final reload
        // runs after the sale ends or sells out.
        mCompositeDisposable.add(Observable.interval(0, 30000, TimeUnit.MILLISECONDS)
                                         .takeUntil {
                                             // stop once the currently shown flash sale product has ended or sold out
                                             val currentFlashSaleProduct = this.flashSaleProduct
                                             // Reads the view model's current flashSaleProduct on
                                             // every tick. The poll stops when the sale reports
                                             // ended or when the progress reaches exactly 100f.
                                             // While that value is still null, polling goes on.
                                             currentFlashSaleProduct?.isFlashSaleEnd() == true || currentFlashSaleProduct?.saleProgressPercentage == 100f
                                         }
                                         .observeOn(Schedulers.io())
                                         .subscribe({
                                                        // Each tick starts its own reload subscription on
                                                        // the io scheduler rather than waiting for the
                                                        // previous one.
                                                        reloadFlashSaleProduct(argument)
                                                    }, {Log.d(TAG, "Something wrong with countdown observable")}))

    }

    /**
     * The handlers run in this order because they depend on each other.
     * handleFlashSaleProductState first corrects actionViewState, which the image mask and
     * bottom-bar handlers then read. The price handler reads isFlashSaleStarted. Each call where
     * the sale has started also adds a polling subscription.
     */
    @WorkerThread
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun generateItemPageProduct(product: Product, flashSaleProduct: ECFlashSaleActivities.Product?): ItemPageProduct {
        val itemPageProduct = super.generateItemPageProduct(product)
        // A missing record, including the NOT_FOUND sentinel that loadProduct maps to null, leaves
        // flashSaleProduct null. Later handlers then hide the bottom bar and mask the image as not
        // yet started.
        itemPageProduct.flashSaleProduct = flashSaleProduct?.let {
            FlashSaleProduct.from(ECShoppingApplication.context, flashSaleProduct)
        }
        handleFlashSaleProductState(itemPageProduct, product)
        handleImageMask(itemPageProduct)
        handleSpecialTag(itemPageProduct, product, flashSaleProduct)
        handlePriceInfo(itemPageProduct, product)
        handlePolicies(itemPageProduct, product)
        handleReplenishNotify(itemPageProduct, product)
        handleCheckoutFlow(itemPageProduct, product)
        handleBottomBar(itemPageProduct, product)
        handleLimitedTimeSale(itemPageProduct)
        // The converted record is read back from the page model, so the poll starts from the same
        // object the handlers adjusted.
        val flashSaleProduct = itemPageProduct.flashSaleProduct
        if (flashSaleProduct?.isFlashSaleStarted() ?: false) {
            triggerFlashSaleAutoUpdate(flashSaleProduct!!)
        }
        return itemPageProduct
    }

    /**
     * The product load is the only primary source; an argument that is not an
     * ItemPageShoppingArgument yields no loads.
     */
    override fun getDataObservableList(argument: ItemPageArgument): Array<Observable<*>> {
        if (argument !is ItemPageShoppingArgument) {
            return arrayOf()
        }
        return arrayOf(
                loadProduct(argument)
        )
    }

    /**
     * Adds content id, title and fixed "shopping" property and seller values only when a
     * flash-sale record is present; otherwise the parameters stay empty.
     */
    override fun getDefaultParam(): ECFlurryParams {
        val flashSaleProduct = product?.flashSaleProduct

        var params = ECFlurryParams()
        if (flashSaleProduct != null) {
            params = params.contentId(flashSaleProduct.productId)
                    .contentName(flashSaleProduct.title)
                    .property("shopping")
                    .seller("shopping")
        }
        return params
    }

    /**
     * The choice depends on mProduct, so it reflects the product stored by loadProduct. Rush Buy
     * pages load promises only; other pages load the full set of promotions, coupons, categories,
     * similar and recommended products.
     */
    override fun getSecondaryDataObservableList(product: ItemPageProduct): Array<Observable<*>> {
        return if (isRushBuy()) {
            // only load promises in Rush Buy
            arrayOf(
                    loadPromises()
            )
        } else {
            arrayOf(
                    loadCreditCardPromotion(product),
                    loadCoBrandedCardPromotions(product),
                    loadPromises(),
                    loadCoupon(product),
                    loadCategoryPath(product),
                    loadRelevantPromotion(product),
                    loadSimilarProduct(product),
                    loadCreditCardAds(),
                    loadRecommendProduct(product.id)
            )
        }
    }

    /**
     * User coupons are loaded only outside Rush Buy.
     */
    override fun getUserRelateDataObservableList(product: ItemPageProduct): Array<Observable<*>> {
        return if (isRushBuy()) {
            // no user coupon in Rush Buy
            arrayOf()
        } else {
            arrayOf(
                    loadUserCoupon(product)
            )
        }
    }

    /**
     * Add-to-collection survives only if the base page enabled it and no buy token is needed. A
     * null action state hides the whole bar. Not-yet-start states show the bar with only the
     * notify-me-when-start button. END and OUT_OF_STOCK hide it. Any other state keeps the flags
     * set by the base page.
     */
    @VisibleForTesting
    fun handleBottomBar(itemPageProduct: ItemPageProduct, product: Product) {
        // Rush Buy
        itemPageProduct.shouldShowBottomBarAddToCollection = itemPageProduct.shouldShowBottomBarAddToCollection and !product.isBuyTokenRequired()

        val flashSaleProduct = itemPageProduct.flashSaleProduct
        val activeState = flashSaleProduct?.actionViewState
        if (activeState == null) {
            itemPageProduct.shouldShowBottomBar = false
            return
        }
        when (activeState) {
            FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY,
            FlashSaleProduct.ActionViewState.NOT_YET_START -> {
                itemPageProduct.shouldShowBottomBar = true
                itemPageProduct.shouldShowBottomBarBuyNow = false
                itemPageProduct.shouldShowBottomBarAddToCart = false
                itemPageProduct.shouldShowBottomBarReplenishNotify = false
                itemPageProduct.shouldShowBottomBarNotifyMeWhenStart = true
            }
            FlashSaleProduct.ActionViewState.END,
            FlashSaleProduct.ActionViewState.OUT_OF_STOCK -> itemPageProduct.shouldShowBottomBar = false
            else -> {}
        }
    }

    /**
     * Both special checkout flows are kept only when the base page enabled them and the product
     * needs no buy token, so Rush Buy items use the token checkout instead.
     */
    @VisibleForTesting
    fun handleCheckoutFlow(itemPageProduct: ItemPageProduct, product: Product) {
        // Rush Buy
        itemPageProduct.shouldGoBuyOnceCheckoutFlow = itemPageProduct.shouldGoBuyOnceCheckoutFlow and !product.isBuyTokenRequired()
        itemPageProduct.shouldGoBigApplianceCheckoutFlow = itemPageProduct.shouldGoBigApplianceCheckoutFlow and !product.isBuyTokenRequired()
    }

    /**
     * Does nothing when the page has no images. With no action state, the mask reads not yet
     * started. OUT_OF_STOCK shows the out-of-flash-sale text, END shows the not-for-sale text, and
     * other states keep the base mask.
     */
    @VisibleForTesting
    fun handleImageMask(itemPageProduct: ItemPageProduct) {
        val productImages = itemPageProduct.productImages ?: return
        val activeState = itemPageProduct.flashSaleProduct?.actionViewState
        if (activeState == null) {
            productImages.statusMaskStringRes = R.string.shp_product_status_not_yet_start
            return
        }
        when (activeState) {
            FlashSaleProduct.ActionViewState.OUT_OF_STOCK -> productImages.statusMaskStringRes = R.string.shp_product_status_out_of_flash_sale
            FlashSaleProduct.ActionViewState.END -> productImages.statusMaskStringRes = R.string.shp_product_status_not_for_sell
            else -> {}
        }

    }

    /**
     * Rush Buy items drop the policies block; other items keep the base policies.
     */
    @VisibleForTesting
    fun handlePolicies(itemPageProduct: ItemPageProduct, product: Product) {
        if (product.isBuyTokenRequired()) {
            itemPageProduct.policies = null
        }
    }


    /**
     * Both prices are cleared for Rush Buy items and for any sale that has started. A page with no
     * flash-sale record keeps its prices unless a token is required.
     */
    @VisibleForTesting
    fun handlePriceInfo(itemPageProduct: ItemPageProduct, product: Product) {
        if (product.isBuyTokenRequired() || (itemPageProduct.flashSaleProduct?.isFlashSaleStarted() ?: false)) {
            itemPageProduct.currentPrice = null
            itemPageProduct.onlinePrice = null
        }
    }

    @VisibleForTesting
    fun handleReplenishNotify(itemPageProduct: ItemPageProduct, product: Product) {
        // The replenish notification in the spec chooser is off exactly when a buy token is
        // required.
        itemPageProduct.isSpecChooserReplenishNotifyEnabled = !product.isBuyTokenRequired()
    }

    /**
     * A non-empty promotionText becomes the tag as is. Otherwise the discount text is built from
     * the record's promotionPrice and price strings parsed as integers, where a missing record or
     * an unparsable string gives 0. For example, "799" and "999" are passed as 799 and 999.
     */
    @VisibleForTesting
    fun handleSpecialTag(itemPageProduct: ItemPageProduct, product: Product,
                         flashSaleProduct: ECFlashSaleActivities.Product?) {
        // Check product.promotionText to see if product has special tag to show, otherwise show discount text as usual
        if (!product.promotionText.isNullOrEmpty()) {
            itemPageProduct.specialTag = product.promotionText
        } else {
            itemPageProduct.specialTag = FlashSaleProduct.generateDiscountInfo(ECShoppingApplication.context,
                                                                               flashSaleProduct?.promotionPrice?.toIntOrNull() ?: 0,
                                                                               flashSaleProduct?.price?.toIntOrNull() ?: 0,
                                                                               R.string.shp_flash_sale_product_discount,
                                                                               R.string.shp_flash_sale_product_special_tag)
        }
    }

    /**
     * A product passed in the argument is reused without a network call. Either way it is stored
     * in mProduct before zipping, so isRushBuy and later rebuilds can read it.
     */
    override fun loadProduct(argument: ItemPageShoppingArgument): Observable<ItemPageProduct> {
        val productObservable = argument.product?.let {
            Observable.just(it)
        } ?: mRepository.getProduct(argument.productId)
        val productDetailObservable = productObservable.doOnNext { mProduct = it }
                .doOnNext {
                    it.productTags?.let {
                        mProductTagsLiveData.postValue(ItemPageProductTagGroup.from(it))
                    }
                }

        // A record passed in the argument is used directly and is not stored in mFlashSaleProduct.
        // A fetched one is tried at most twice, and any failure becomes the NOT_FOUND sentinel, so
        // the zip still emits a page when only the flash-sale lookup fails.
        val flashSaleProductObservable = argument.flashSaleProduct?.let {
            Observable.just(it)
        } ?: run {
            val searchProductId = argument.searchProductId
            (if (searchProductId.isNullOrEmpty()) {
                mRepository.getFlashSaleProductByPid(argument.productId)
            } else {
                mRepository.getFlashSaleProductBySid(searchProductId)
            }).retry(1).doOnNext { mFlashSaleProduct = it }.onErrorReturnItem(ECFlashSaleActivities.Product.NOT_FOUND)
        }
        // zipWith pairs the first emission of each source. The sentinel is turned back into null
        // so generateItemPageProduct handles it like a page with no flash-sale record.
        return productDetailObservable.zipWith(flashSaleProductObservable,
                                               BiFunction<Product, ECFlashSaleActivities.Product, ItemPageProduct> { product, flashSaleProduct ->
                                                   generateItemPageProduct(product,
                                                                           if (ECFlashSaleActivities.Product.NOT_FOUND == flashSaleProduct) {
                                                                               null
                                                                           } else {
                                                                               flashSaleProduct
                                                                           }
                                                   )
                                               }
        )
                .doOnNext { itemPageProduct ->
                    // sync a not-yet-started action state with the locally stored start-sell reminder
                    val state = itemPageProduct.flashSaleProduct?.actionViewState
                    // Runs on the io scheduler, set by the subscribeOn below, so the reminder
                    // store is read off the main thread. Any non-not-yet-start state clears the
                    // reminder flag. A not-yet-start page gets NOT_YET_START_BUT_NOTIFY when a
                    // reminder is stored and NOT_YET_START when none is stored.
                    if (state != FlashSaleProduct.ActionViewState.NOT_YET_START
                            && state != FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY) {
                        itemPageProduct.isInNotifyMeWhenStartReminder = false
                    } else if (StartSellRemindManager.getInstance().hasReminder(itemPageProduct.flashSaleProduct)) {
                        itemPageProduct.flashSaleProduct?.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY
                        itemPageProduct.isInNotifyMeWhenStartReminder = true
                    } else {
                        itemPageProduct.flashSaleProduct?.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START
                        itemPageProduct.isInNotifyMeWhenStartReminder = false
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { itemPageProduct ->
                    mProductLiveData.value = itemPageProduct
                    // mProductLiveData is set synchronously on the main thread, while the
                    // dependent LiveData are posted afterwards. An error from either source
                    // instead reaches the doOnError below, which publishes empty-page info.
                    mProductImagesLiveData.postValue(itemPageProduct.productImages)
                    mLongDescriptionLiveData.postValue(itemPageProduct.longDescription)
                    mFlashSaleProductLiveData.postValue(itemPageProduct.flashSaleProduct)
                    mAddOnLiveData.postValue(itemPageProduct.addon)
                    mGiftsLiveData.postValue(itemPageProduct.availableGifts)
                    mRelatedCategoriesLiveData.postValue(itemPageProduct.relatedCategories)
                }
                .doOnError { throwable ->
                    mEmptyInfoLiveData.value = ItemPageEmptyInfo.from(throwable)
                }
    }

    /**
     * The base event is logged first; the flash-sale click event is then skipped for Rush Buy
     * items. isCheckout selects the buy-now or add-to-cart event name.
     */
    override fun logAddToCartEvent(product: ItemPageProduct, categoryPaths: ItemPageCategoryPaths?, isCheckout: Boolean) {
        super.logAddToCartEvent(product, categoryPaths, isCheckout)

        if (isRushBuy()) { return } // no add-to-cart click event in Rush Buy

        val eventName: String = if (isCheckout) {
            "item_buynow_click"
        } else {
            "item_addtocart_click"
        }
        // contentType is "delivery_free" only when shipment reports free shipping and "N"
        // otherwise. content_status is fixed for flash-sale pages.
        val params =
                ECFlurryParams().contentCatPath(getFlurryCategoryPath(categoryPaths))
                        .contentType(if (product.shipment?.isFreeShipment() == true) "delivery_free" else "N")
                        .put("videoEmb", getFlurryVideoEmbedded(product))
                        .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                        .put("content_status", "hourbuy_Y")
        YI13NTracker.logEvent(eventName, params, getDefaultParam())
    }

    /**
     * Rush Buy items go straight to the token checkout. Other items add to cart normally, and the
     * disposable is registered on subscribe so it is cleared with the view model.
     */
    override fun onAddToCartClick(request: ItemPageAddToCartRequest): Observable<ItemPageAddToCartResult>? {
        if (isRushBuy()) {
            return onCheckoutDirectlyClick(request)
        }
        return mRepository.addToCart(request.shippingId, AddToCartRequest.fromNormalItem(request))
                .map { addToCartResult ->
                    generateItemPageAddToCartResult(addToCartResult)!!
                }.doOnSubscribe { disposable ->
                    mCompositeDisposable.add(disposable)
                }
    }

    /**
     * In Rush Buy a buy token is fetched by search product id. A successful result carries the
     * checkout fragment built from that token.
     */
    override fun onCheckoutDirectlyClick(request: ItemPageAddToCartRequest): Observable<ItemPageAddToCartResult>? {
        if (isRushBuy()) {
            return mRepository.getFlashSaleBuyToken(request.searchProductId).map {
                val result = ItemPageAddToCartResult(true)
                result.targetFragment = generateTargetFragment(request, it.token)
                result
            }.doOnError {
                // This runs before onErrorReturn. On an out-of-stock token error, the stored
                // record is marked out of stock with zero items and the page is rebuilt and
                // posted, so the page shows the sold-out state behind the failure dialog.
                if (it is RushBuyTokenException && it.type == RushBuyTokenException.Type.PRODUCT_OUT_OF_STOCK) {
                    mFlashSaleProduct!!.status = "OUT_OF_STOCK"
                    mFlashSaleProduct!!.inStockCount = 0
                    val itemPageProduct = generateItemPageProduct(mProduct!!, mFlashSaleProduct)
                    mProductLiveData.postValue(itemPageProduct)
                    mProductImagesLiveData.postValue(itemPageProduct.productImages)
                    mFlashSaleProductLiveData.postValue(itemPageProduct.flashSaleProduct)
                }
            }.onErrorReturn { throwable ->
                YCrashManager.logHandledException(throwable)
                // Every token error, including out of stock, becomes a failed result with a
                // buy-failed dialog whose positive action opens the flash-sale main page.
                val result = ItemPageAddToCartResult(false)
                result.dialogueBuilder = FlashSaleUtils.createBuyFailedDialog(ECShoppingApplication.context)
                result.dialoguePositiveFragment = FlashSaleMainFragment.newInstance()
                result
            }.doOnSubscribe { disposable ->
                mCompositeDisposable.add(disposable)
            }
        }
        // Outside Rush Buy, direct checkout adds to cart and converts the response with the
        // shipping id.
        return mRepository.addToCart(request.shippingId, AddToCartRequest.fromNormalItem(request))
                .map { addToCartResult ->
                    generateItemPageAddToCheckoutDirectlyResult(addToCartResult, request.shippingId)!!
                }.doOnSubscribe { disposable ->
                    mCompositeDisposable.add(disposable)
                }
    }

    /**
     * Needs both the product and the raw flash-sale record to be loaded; otherwise the call
     * returns without reloading. The reload goes by search id, and loadProduct's own steps update
     * the LiveData, so the subscriber here only logs.
     */
    override fun onFlashSaleStartOrEnd() {
        val currentProduct = mProduct ?: return
        val currentFlashSaleProduct = mFlashSaleProduct ?: return
        val argument = ItemPageShoppingArgument(currentProduct.id, ProductPageType.FLASH_SALE)
        argument.searchProductId = currentFlashSaleProduct.searchProductId
        mCompositeDisposable.add(loadProduct(argument).subscribe({
                                                                     Log.d(TAG, "onFlashSaleStartOrEnd(): $it")
                                                                 }, {
                                                                     Log.w(TAG, "onFlashSaleStartOrEnd(): $it")
                                                                 }))
    }

    /**
     * Toggles the start-sell reminder. Without an action state, nothing is emitted.
     */
    override fun onNotifyMeWhenStartClick(product: ItemPageProduct): Observable<Boolean> {
            if (product.flashSaleProduct?.actionViewState == null) {
                return Observable.empty<Boolean>()
        }
        return Observable.fromCallable<Boolean> {
            when (product.flashSaleProduct?.actionViewState) {
                // Removing a reminder moves the state back to NOT_YET_START and emits false.
                FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY -> {
                    StartSellRemindManager.getInstance().removeReminder(product.flashSaleProduct)
                    product.flashSaleProduct!!.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START
                    product.isInNotifyMeWhenStartReminder = false
                    mProductLiveData.postValue(product)
                    return@fromCallable false
                }
                // Adding a reminder moves the state to NOT_YET_START_BUT_NOTIFY, logs the enable
                // event and emits true.
                FlashSaleProduct.ActionViewState.NOT_YET_START -> {
                    StartSellRemindManager.getInstance().addReminder(product.flashSaleProduct)
                    product.flashSaleProduct!!.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY
                    product.isInNotifyMeWhenStartReminder = true
                    mProductLiveData.postValue(product)
                    logNotifyMeWhenStartEnableEvent(product)
                    return@fromCallable true
                }
                else -> {}
            }
            return@fromCallable null
        }
    }

    /**
     * Overridden with no body, so enabling a start reminder logs no event on this page.
     */
    override fun logNotifyMeWhenStartEnableEvent(product: ItemPageProduct) {
        // intentionally left empty
    }
}
