/*
 * Builds the item page for a flash-sale store listing by zipping the store product with its
 * flash-sale activity record, deriving a FlashSaleProduct and reshaping prices, tags, image mask
 * and bottom bar from its state. loadProduct is the entry point: generateItemPageProduct runs
 * inside the zip on the io scheduler, a reminder step matches the not-yet-started state to
 * StartSellRemindManager, and publishProduct pushes the parts into the inherited LiveData fields
 * on the main thread. onFlashSaleStartOrEnd rebuilds an argument and reruns loadProduct, and
 * onNotifyMeWhenStartClick toggles the saved reminder and reposts the product.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageStoreFlashSaleRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ProductDeletedException;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ItemPageStoreFlashSaleViewModel extends ItemPageStoreViewModel<ItemPageStoreFlashSaleRepository> {

    private static final String TAG = ItemPageStoreFlashSaleViewModel.class.getSimpleName();

    /**
     * The repository is set here because every load method in this class reads mRepository.
     */
    public ItemPageStoreFlashSaleViewModel() {
        mRepository = new ItemPageStoreFlashSaleRepository();
    }

    /**
     * Only a flash sale still in ALLOW_ADD_TO_CART is changed, based on the store product's status
     * type: 0, 4 or 5 switch to the after-activity view, 2 to out of stock, and 3 picks the state
     * from whether a start reminder is saved; any other value leaves the state as it was.
     */
    @WorkerThread
    private void handleFlashSaleProductState(@NonNull ItemPageProduct itemPageProduct, @NonNull ESProductItem productItem) {
        FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        ESProduct product = productItem.product;
        if (flashSaleProduct != null && product != null
                && flashSaleProduct.actionViewState == FlashSaleProduct.ActionViewState.ALLOW_ADD_TO_CART) {
            // product status types as reported by the product model
            switch (product.getProductStatusType()) {
                case 0:
                case 4:
                case 5:
                    flashSaleProduct.switchToAfterAct(ECShoppingApplication.getContext());
                    break;
                case 2:
                    flashSaleProduct.switchToOutOfStock(ECShoppingApplication.getContext());
                    break;
                case 3:
                    StartSellRemindManager manager = StartSellRemindManager.getInstance();
                    flashSaleProduct.setActionViewStateWithReminderStatus(
                            ECShoppingApplication.getContext(),
                            manager.hasReminder(flashSaleProduct));
                    break;
            }
        }
    }

    /**
     * Clears limitedTimeSale so flash-sale pages carry none; publishProduct here has no
     * limited-time LiveData to post.
     */
    private void handleLimitedTimeSale(ItemPageProduct itemPageProduct) {
        itemPageProduct.limitedTimeSale = null;
    }

    /**
     * The item is stored before the deletion check, so mProductItem holds even a deleted product;
     * the thrown ProductDeletedException ends the zip and reaches postEmptyInfo through doOnError.
     */
    private void applyProductItem(ESProductItem productItem) throws Exception {
        mProductItem = productItem;
        if (productItem.isDeleted()) {
            throw new ProductDeletedException();
        }
    }

    /**
     * Sources are tried in order: the record already on the argument, a fetch by searchProductId
     * when it is non-empty, else a fetch by productId with a "p" prefix that is resubscribed once
     * on error. Example: productId 123 with no searchProductId requests "p123".
     */
    private Observable<ECFlashSaleActivities.Product> loadFlashSaleProduct(@NonNull ItemPageStoreArgument argument) {
        ECFlashSaleActivities.Product product = argument.flashSaleProduct;
        return product != null ? Observable.just(product) : !TextUtils.isEmpty(argument.searchProductId)
                ? mRepository.getFlashSaleProductBySid(argument.searchProductId)
                : mRepository.getFlashSaleProductByPid("p" + argument.productId).retry(1);
    }

    /**
     * setValue updates the main product at once and needs the main thread, which the observeOn in
     * loadProduct provides; the other parts use postValue. The flash-sale product is published
     * here, but limitedTimeSale is not.
     */
    private void publishProduct(ItemPageProduct itemPageProduct) throws Exception {
        mProductLiveData.setValue(itemPageProduct);
        mProductImagesLiveData.postValue(itemPageProduct.productImages);
        mFlashSaleProductLiveData.postValue(itemPageProduct.flashSaleProduct);
        mSpecialOfferLiveData.postValue(itemPageProduct.specialOffer);
        mRelatedCategoriesLiveData.postValue(itemPageProduct.relatedCategories);
        mLongDescriptionLiveData.postValue(itemPageProduct.longDescription);
    }

    /**
     * Turns any error in the load chain, including ProductDeletedException, into empty-page info;
     * setValue relies on the main-thread observeOn before it.
     */
    private void postEmptyInfo(Throwable throwable) throws Exception {
        mEmptyInfoLiveData.setValue(ItemPageEmptyInfo.from(throwable));
    }

    /**
     * Flips between NOT_YET_START and NOT_YET_START_BUT_NOTIFY, saving or removing the reminder,
     * updating the flag and reposting the product; returns true after enabling and false after
     * disabling. postValue lets this run off the main thread, and only enabling logs an event.
     */
    private Boolean toggleNotifyMeWhenStart(ItemPageProduct itemPageProduct) throws Exception {
        switch (itemPageProduct.flashSaleProduct.actionViewState) {
            case NOT_YET_START:
                StartSellRemindManager.getInstance().addReminder(itemPageProduct.flashSaleProduct);
                itemPageProduct.flashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY;
                itemPageProduct.isInNotifyMeWhenStartReminder = true;
                mProductLiveData.postValue(itemPageProduct);
                logNotifyMeWhenStartEnableEvent(itemPageProduct);
                return true;
            case NOT_YET_START_BUT_NOTIFY:
                StartSellRemindManager.getInstance().removeReminder(itemPageProduct.flashSaleProduct);
                itemPageProduct.flashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START;
                itemPageProduct.isInNotifyMeWhenStartReminder = false;
                mProductLiveData.postValue(itemPageProduct);
                return false;
        }
        return null;
    }

    /**
     * The base product is built first and the flash-sale state is set next, because
     * handleImageMask and handleBottomBar read that state and must run after
     * handleFlashSaleProductState.
     */
    @CallSuper
    @WorkerThread
    ItemPageProduct generateItemPageProduct(@NonNull ESProductItem productItem, @NonNull ECFlashSaleActivities.Product flashSaleActivityProduct) {
        ItemPageProduct itemPageProduct = generateItemPageProduct(productItem);
        itemPageProduct.flashSaleProduct = FlashSaleProduct.from(ECShoppingApplication.getContext(), flashSaleActivityProduct);
        handleFlashSaleProductState(itemPageProduct, productItem);
        handleImageMask(itemPageProduct);
        handleSpecialTag(itemPageProduct, flashSaleActivityProduct);
        handlePriceInfo(itemPageProduct);
        handleBottomBar(itemPageProduct);
        handleLimitedTimeSale(itemPageProduct);
        return itemPageProduct;
    }

    /**
     * A non-store argument yields an empty array, leaving nothing to load; a store argument yields
     * only loadProduct.
     */
    @NonNull
    @Override
    protected Observable<?>[] getDataObservableList(ItemPageArgument argument) {
        if (!(argument instanceof ItemPageStoreArgument)) {
            return new Observable[0];
        }
        ItemPageStoreArgument storeArgument = (ItemPageStoreArgument) argument;
        return new Observable[] {
                loadProduct(storeArgument),
        };
    }

    /**
     * Nine follow-up loads keyed off the built product; the coupon load here passes false, while
     * the user-related list below repeats it with true.
     */
    @NonNull
    @Override
    protected Observable<?>[] getSecondaryDataObservableList(ItemPageProduct product) {
        return new Observable[] {
                loadCoBrandedCardPromotions(product),
                loadPromises(),
                loadAddon(product),
                loadFreebies(product),
                loadCoupon(product, false),
                loadCreditCardPromotion(product),
                loadShippingCodes(product),
                loadCreditCardAds(),
                loadRecommendProduct(product.id)
        };
    }

    @NonNull
    @Override
    protected Observable<?>[] getUserRelateDataObservableList(ItemPageProduct product) {
        return new Observable[] {
                loadCoupon(product, true)
        };
    }

    /**
     * END and OUT_OF_STOCK hide the bottom bar; the not-yet-started states show it with only the
     * notify-me button. Other states, or a missing flash sale or state, leave the flags from the
     * base product untouched.
     */
    void handleBottomBar(ItemPageProduct itemPageProduct) {
        FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        if (flashSaleProduct != null && flashSaleProduct.actionViewState != null) {
            switch (flashSaleProduct.actionViewState) {
                case END:
                case OUT_OF_STOCK:
                    itemPageProduct.shouldShowBottomBar = false;
                    break;
                case NOT_YET_START:
                case NOT_YET_START_BUT_NOTIFY:
                    itemPageProduct.shouldShowBottomBar = true;
                    itemPageProduct.shouldShowBottomBarBuyNow = false;
                    itemPageProduct.shouldShowBottomBarAddToCart = false;
                    itemPageProduct.shouldShowBottomBarNotifyMeWhenStart = true;
                default :
                    break;
            }
        }
    }

    /**
     * OUT_OF_STOCK and END set a status mask text on the images; without productImages, or in
     * other states, statusMaskStringRes is not written.
     */
    void handleImageMask(ItemPageProduct itemPageProduct) {
        FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        if (flashSaleProduct != null && flashSaleProduct.actionViewState != null
                && itemPageProduct.productImages != null) {
            switch (flashSaleProduct.actionViewState) {
                case OUT_OF_STOCK:
                    itemPageProduct.productImages.statusMaskStringRes = R.string.shp_product_status_out_of_flash_sale;
                    break;
                case END:
                    itemPageProduct.productImages.statusMaskStringRes = R.string.shp_product_status_not_for_sell;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears both price fields copied from the base product, so views reading them see null on
     * flash-sale pages.
     */
    void handlePriceInfo(ItemPageProduct itemPageProduct) {
        itemPageProduct.currentPrice = null;
        itemPageProduct.onlinePrice = null;
    }
    /**
     * A special tag already set by the base product is kept; otherwise one is built from the
     * activity's promotion and original prices.
     */
    void handleSpecialTag(ItemPageProduct itemPageProduct, @NonNull ECFlashSaleActivities.Product flashSaleActivityProduct) {
        if (!TextUtils.isEmpty(itemPageProduct.specialTag)) {
            return;
        }
        // Both default to 0 and are parsed in order, so a bad promotionPrice leaves both at 0,
        // while promotionPrice "799" with price "abc" passes 799 and 0 to generateDiscountInfo.
        int promotionPrice = 0;
        int originPrice = 0;
        try {
            promotionPrice = Integer.parseInt(flashSaleActivityProduct.promotionPrice);
            originPrice = Integer.parseInt(flashSaleActivityProduct.price);
        }
        catch (NumberFormatException e) {
            // do nothing
        }
        itemPageProduct.specialTag = FlashSaleProduct.generateDiscountInfo(ECShoppingApplication.getContext(),
                promotionPrice, originPrice, R.string.shp_flash_sale_product_discount,
                R.string.shp_flash_sale_product_special_tag);
    }

    /**
     * subscribeOn moves the zip and the reminder step onto the io scheduler; publishing and error
     * posting happen on the main thread. The reminder step runs after generateItemPageProduct and
     * only picks NOT_YET_START or NOT_YET_START_BUT_NOTIFY when a not-yet-started state was chosen there.
     */
    @Override
    Observable<ItemPageProduct> loadProduct(@NonNull ItemPageStoreArgument argument) {
        // zip pairs each product with a flash-sale record and emits only when both have emitted;
        // an error from either source fails the whole chain.
        return Observable.zip(
                            mRepository
                                    .getProduct(argument.productId)
                                    .doOnNext(this::applyProductItem),
                            loadFlashSaleProduct(argument),
                            this::generateItemPageProduct)
                .doOnNext(itemPageProduct -> {
                    FlashSaleProduct.ActionViewState state = itemPageProduct.flashSaleProduct.actionViewState;
                    if (state != FlashSaleProduct.ActionViewState.NOT_YET_START
                            && state != FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY) {
                        return;
                    }
                    // A saved reminder forces NOT_YET_START_BUT_NOTIFY with the flag set, and its
                    // absence forces NOT_YET_START with the flag cleared, so each load shows the
                    // button matching the stored reminder.
                    StartSellRemindManager manager = StartSellRemindManager.getInstance();
                    if (manager.hasReminder(itemPageProduct.flashSaleProduct)) {
                        itemPageProduct.flashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY;
                        itemPageProduct.isInNotifyMeWhenStartReminder = true;
                        return;
                    }
                    itemPageProduct.flashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.NOT_YET_START;
                    itemPageProduct.isInNotifyMeWhenStartReminder = false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::publishProduct)
                .doOnError(this::postEmptyInfo);
    }

    /**
     * Reloads only when the current product and flash sale both carry ids. Setting searchProductId
     * makes loadFlashSaleProduct fetch by it unless the new argument already carries a
     * flashSaleProduct. loadProduct publishes results and posts errors itself, so these callbacks
     * only log, and adding the subscription to mCompositeDisposable ties it to the shared
     * disposal.
     */
    @Override
    public void onFlashSaleStartOrEnd() {
        ItemPageProduct product = getProduct();
        FlashSaleProduct flashSale = getFlashSaleProduct();
        if (product != null && product.id != null && flashSale != null && flashSale.searchProductId != null) {
            ItemPageStoreArgument argument = new ItemPageStoreArgument(product.id, ProductPageType.GENERAL);
            argument.searchProductId = flashSale.searchProductId;
            mCompositeDisposable.add(
                    loadProduct(argument)
                            .subscribe(itemPageProduct -> {
                                Log.d(TAG, "onFlashSaleStartOrEnd(): " + itemPageProduct);
                            }, throwable -> {
                                Log.w(TAG, "onFlashSaleStartOrEnd(): " + throwable);
                            })
            );
        }
    }

    /**
     * Empty when there is no flash sale or state. fromCallable defers the toggle until
     * subscription and emits its Boolean, true after enabling the reminder.
     */
    @Override
    public Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct product) {
        if (product.flashSaleProduct == null || product.flashSaleProduct.actionViewState == null) {
            return Observable.empty();
        }
        return Observable.fromCallable(() -> toggleNotifyMeWhenStart(product));
    }

    /**
     * No-op here; toggleNotifyMeWhenStart calls it after enabling a reminder.
     */
    @Override
    public void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct product) {
    }
}
