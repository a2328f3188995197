/*
 * Builds the item page for a combo pack sold in a flash sale. loadProduct zips the combo-pack
 * detail, its products and the flash-sale record on an io thread into one ItemPageProduct, then
 * sets its action state, bottom bar, image mask, prices and discount tag. It publishes the result
 * to the LiveData fields on the main thread, or an empty-info state on error. The notify-me toggle
 * and the reload after a sale starts or ends both rewrite the flash-sale action state and repost
 * the product.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionStatus;
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageComboPackFlashSaleRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ItemPageComboPackFlashSaleViewModel
        extends ItemPageComboPackViewModel<ItemPageComboPackFlashSaleRepository> {
    private static final String TAG = "ItemPageComboPackFlashSaleViewModel";

    /**
     * The repository must be set before any load, since loadFlashSaleProduct reads mRepository.
     */
    public ItemPageComboPackFlashSaleViewModel() {
        mRepository = new ItemPageComboPackFlashSaleRepository();
    }

    /**
     * Runs on the main thread after observeOn. The product is set at once with setValue while its
     * parts are queued with postValue, so product observers see the new product before the parts
     * arrive.
     */
    private void publishProductData(ItemPageProduct product) throws Exception {
        mProductLiveData.setValue(product);
        mSpecialOfferLiveData.postValue(product.specialOffer);
        mProductImagesLiveData.postValue(product.productImages);
        mFlashSaleProductLiveData.postValue(product.flashSaleProduct);
        mLongDescriptionLiveData.postValue(product.longDescription);
    }

    /**
     * setValue is usable here because the error is delivered after observeOn, on the main thread.
     */
    private void publishEmptyInfo(Throwable t) throws Exception {
        // Publish empty info
        mEmptyInfoLiveData.setValue(ItemPageEmptyInfo.from(t));
    }

    /**
     * Flips the reminder for a not-yet-started sale and returns the new status: true after adding,
     * false after removing, null for any other state, where nothing changes. Each branch updates
     * the reminder database, the action state and the product flag, then posts the product to its
     * LiveData.
     */
    private Boolean toggleNotifyMeWhenStart(ItemPageProduct product) throws Exception {
        Boolean isNotified = null;

        FlashSaleProduct flashSaleProduct = product.flashSaleProduct;

        switch (flashSaleProduct.actionViewState) {
            case NOT_YET_START:
                isNotified = true;

                // Add reminder via DB.
                StartSellRemindManager.getInstance()
                        .addReminder(product.flashSaleProduct);

                flashSaleProduct.actionViewState =
                        FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY;
                product.isInNotifyMeWhenStartReminder = true;
                mProductLiveData.postValue(product);

                // Only enabling is logged, and this class's logging override is empty.
                logNotifyMeWhenStartEnableEvent(product);
                break;

            case NOT_YET_START_BUT_NOTIFY:
                isNotified = false;

                // Remove reminder via DB.
                StartSellRemindManager.getInstance()
                        .removeReminder(product.flashSaleProduct);

                flashSaleProduct.actionViewState =
                        FlashSaleProduct.ActionViewState.NOT_YET_START;
                product.isInNotifyMeWhenStartReminder = false;
                mProductLiveData.postValue(product);
                break;

            default:
                break;
        }

        return isNotified;
    }

    /**
     * Moves a product that currently allows add-to-cart when the promotion or product status says
     * so. PREDATED gets the state chosen by setActionViewStateWithReminderStatus from whether a
     * reminder exists; OUTDATED or DISABLE calls switchToAfterAct; OUT_OF_STOCK calls
     * switchToOutOfStock. The checks run in that order, so a promotion still predated with the
     * product out of stock takes the predated path. Any other starting state is left as it is.
     */
    @WorkerThread
    private void handleFlashSaleProductState(@NonNull ItemPageProduct itemPageProduct, @NonNull PromotionDetail promotionDetail, @NonNull PromotionProducts promotionProducts) {
        FlashSaleProduct product = itemPageProduct.flashSaleProduct;
        if (product == null) {
            return;
        }

        final PromotionProductStatus productStatus = promotionProducts.getFinalStatus();
        final PromotionStatus promotionStatus = promotionDetail.getFinalStatus();
        if (product.actionViewState == FlashSaleProduct.ActionViewState.ALLOW_ADD_TO_CART) {
            if (promotionStatus == PromotionStatus.PREDATED
                    || productStatus == PromotionProductStatus.PREDATED) {
                product.setActionViewStateWithReminderStatus(
                        ECShoppingApplication.getContext(),
                        StartSellRemindManager.getInstance().hasReminder(product)
                );
            } else if (promotionStatus == PromotionStatus.OUTDATED
                    || promotionStatus == PromotionStatus.DISABLE
                    || productStatus == PromotionProductStatus.OUTDATED
                    || productStatus == PromotionProductStatus.DISABLE) {
                product.switchToAfterAct(ECShoppingApplication.getContext());
            } else if (promotionStatus == PromotionStatus.OUT_OF_STOCK
                    || productStatus == PromotionProductStatus.OUT_OF_STOCK) {
                product.switchToOutOfStock(ECShoppingApplication.getContext());
            }
        }
    }

    /**
     * A flash-sale record carried in the argument is used as is, with no repository call;
     * otherwise a search product id takes priority over the product id.
     */
    private Observable<ECFlashSaleActivities.Product> loadFlashSaleProduct(@NonNull ItemPageComboPackArgument arg) {
        if (arg.flashSaleProduct != null) {
            return Observable.just(arg.flashSaleProduct);
        }

        if (!TextUtils.isEmpty(arg.searchProductId)) {
            return mRepository.getFlashSaleProductBySid(arg.searchProductId);
        } else {
            // Query by the product id with a "c" prefix, retrying once on failure.
            return mRepository
                    .getFlashSaleProductByPid("c" + arg.productId)
                    .retry(1);
        }
    }

    /**
     * Adds the flash-sale data to the product built by the two-argument overload. The action state
     * is settled first because handleImageMask and handleBottomBar read it.
     */
    @CallSuper
    @WorkerThread
    ItemPageProduct generateItemPageProduct(
            @NonNull PromotionDetail promotionDetail,
            @NonNull PromotionProducts promotionProducts,
            @NonNull final ECFlashSaleActivities.Product flashSaleInfo) {
        ItemPageProduct ret = generateItemPageProduct(promotionDetail, promotionProducts);
        ret.flashSaleProduct = FlashSaleProduct.from(
                ECShoppingApplication.getContext(),
                flashSaleInfo);

        handleFlashSaleProductState(ret, promotionDetail, promotionProducts);
        handleImageMask(ret);
        handleSpecialTag(ret, flashSaleInfo);
        handlePriceInfo(ret);
        handleBottomBar(ret);
        return ret;
    }

    @Override
    @NonNull
    protected Observable<?>[] getDataObservableList(@NonNull ItemPageArgument arg) {
        // Only a combo-pack argument can be loaded; any other argument yields no primary
        // observables.
        if (!(arg instanceof ItemPageComboPackArgument)) {
            return new Observable[0];
        }
        return new Observable[]{
                loadProduct((ItemPageComboPackArgument) arg)
        };
    }


    @Override
    @NonNull
    protected Observable<?>[] getSecondaryDataObservableList(@NonNull ItemPageProduct product) {
        // The recommendation lookup uses the same "c" prefix on the product id as the flash-sale
        // lookup by product id.
        return new Observable[]{
                loadCreditCardPromotion(product),
                loadCoBrandedCardPromotions(product),
                loadPromises(),
                loadCreditCardAds(),
                loadRecommendProduct("c" + product.id)
        };
    }

    @Override
    @NonNull
    protected Observable<?>[] getUserRelateDataObservableList(ItemPageProduct product) {
        // No user-related data is loaded for this page.
        return new Observable[0];
    }

    /**
     * Not-yet-started states show a bottom bar with only the notify-me button. Out-of-stock and
     * ended sales hide the bar. Any other state, or a missing flash-sale product or state, leaves
     * the flags untouched.
     */
    void handleBottomBar(ItemPageProduct itemPageProduct) {
        FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        if (flashSaleProduct == null) {
            return;
        }

        FlashSaleProduct.ActionViewState actionViewState = flashSaleProduct.actionViewState;
        if (actionViewState == null) {
            return;
        }

        switch (actionViewState) {
            case NOT_YET_START:
            case NOT_YET_START_BUT_NOTIFY:
                itemPageProduct.shouldShowBottomBar = true;
                itemPageProduct.shouldShowBottomBarBuyNow = false;
                itemPageProduct.shouldShowBottomBarAddToCart = false;
                itemPageProduct.shouldShowBottomBarNotifyMeWhenStart = true;
                break;

            case OUT_OF_STOCK:
            case END:
                itemPageProduct.shouldShowBottomBar = false;
                break;
            default:
                // Using default bottom bar
                break;
        }
    }

    /**
     * Overlays a status text on the images only for out-of-stock and ended sales; other states, or
     * missing flash-sale data or images, leave the mask unchanged.
     */
    void handleImageMask(ItemPageProduct itemPageProduct) {
        FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        if (flashSaleProduct == null) {
            return;
        }
        FlashSaleProduct.ActionViewState actionViewState = flashSaleProduct.actionViewState;
        if (actionViewState == null) {
            return;
        }

        if (itemPageProduct.productImages == null) {
            return;
        }

        switch (actionViewState) {
            case OUT_OF_STOCK:
                itemPageProduct.productImages.statusMaskStringRes = R.string.shp_product_status_out_of_flash_sale;
                break;
            case END:
                itemPageProduct.productImages.statusMaskStringRes = R.string.shp_product_status_not_for_sell;
                break;
            default:
                // Using default image mask
                break;
        }
    }

    /**
     * Clears both prices for every flash-sale combo pack, whatever its state.
     */
    void handlePriceInfo(ItemPageProduct itemPageProduct) {
        itemPageProduct.currentPrice = null;
        itemPageProduct.onlinePrice = null;
    }

    /**
     * Fills the special tag from the flash-sale prices only when the product has none yet. Both
     * prices are parsed in one try block, so if the promotion price fails (a null or a value like
     * "12.5"), the original price is never parsed and both 0s are passed on. A valid "799" and
     * "1000" pass 799 and 1000.
     */
    void handleSpecialTag(
            @NonNull ItemPageProduct itemPageProduct,
            @NonNull final ECFlashSaleActivities.Product flashSaleInfo) {
        if (!TextUtils.isEmpty(itemPageProduct.specialTag)) {
            return;
        }

        int promotionPrice = 0;
        int originalPrice = 0;

        try {
            promotionPrice = Integer.parseInt(flashSaleInfo.promotionPrice);
            originalPrice = Integer.parseInt(flashSaleInfo.price);
        } catch (NumberFormatException nfe) {
            // ignored
        }

        itemPageProduct.specialTag = FlashSaleProduct.generateDiscountInfo(
                ECShoppingApplication.getContext(),
                promotionPrice,
                originalPrice,
                R.string.shp_flash_sale_product_discount,
                R.string.shp_flash_sale_product_special_tag);
    }

    @Override
    Observable<ItemPageProduct> loadProduct(@NonNull ItemPageComboPackArgument arg) {
        // zip emits only once each of the three sources has produced a value. The reminder
        // refinement in the first doOnNext therefore runs on the io thread, while publishing runs
        // on the main thread.
        return Observable.zip(
                loadComboPackDetail(arg),
                loadComboPackProducts(arg),
                loadFlashSaleProduct(arg),
                this::generateItemPageProduct)
                .doOnNext(itemPageProduct -> {
                    // A not-yet-started state is refined here to one of the two not-yet-started
                    // states, based only on the reminder database; other states are kept.
                    FlashSaleProduct flashSale = itemPageProduct.flashSaleProduct;
                    if (flashSale == null
                            || (flashSale.actionViewState != FlashSaleProduct.ActionViewState.NOT_YET_START
                            && flashSale.actionViewState != FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY)) {
                        return;
                    }
                    if (StartSellRemindManager.getInstance().hasReminder(itemPageProduct.flashSaleProduct)) {
                        itemPageProduct.flashSaleProduct.actionViewState =
                                FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY;
                        itemPageProduct.isInNotifyMeWhenStartReminder = true;
                    } else {
                        itemPageProduct.flashSaleProduct.actionViewState =
                                FlashSaleProduct.ActionViewState.NOT_YET_START;
                        itemPageProduct.isInNotifyMeWhenStartReminder = false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Observe on UI thread
                .doOnNext(this::publishProductData)
                .doOnError(this::publishEmptyInfo);
    }

    @Override
    public void onFlashSaleStartOrEnd() {
        // Reloads the product after a sale starts or ends, by search product id and with the page
        // type fixed to GENERAL. The page gets the result through the LiveData published inside
        // loadProduct; the subscriber here only logs. Nothing happens when the product, its id,
        // the flash-sale product or its search id is missing.
        ItemPageProduct itemPageProduct = getProduct();
        FlashSaleProduct flashSaleProduct = getFlashSaleProduct();

        if (itemPageProduct == null
                || itemPageProduct.id == null
                || flashSaleProduct == null
                || flashSaleProduct.searchProductId == null) {
            return;
        }

        ItemPageComboPackArgument argument = new ItemPageComboPackArgument(
                itemPageProduct.id,
                ProductPageType.GENERAL
        );

        argument.searchProductId = flashSaleProduct.searchProductId;

        mCompositeDisposable.add(loadProduct(argument)
                .subscribe(
                        product -> Log.d(TAG, "onFlashSaleStartOrEnd(): " + product),
                        t -> Log.w(TAG, "onFlashSaleStartOrEnd(): " + t)));
    }

    @Override
    public Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct itemPageProduct) {
        final FlashSaleProduct flashSaleProduct = itemPageProduct.flashSaleProduct;
        if (flashSaleProduct == null || flashSaleProduct.actionViewState == null) {
            return Observable.empty();
        }

        return Observable.fromCallable(() -> toggleNotifyMeWhenStart(itemPageProduct));
    }

    /**
     * Does not log anything for this page.
     */
    @Override
    public void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct itemPageProduct) {
    }
}
