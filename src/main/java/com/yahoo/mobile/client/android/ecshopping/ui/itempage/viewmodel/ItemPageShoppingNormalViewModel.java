/*
 * Drives the standard shopping item page. loadProduct takes the product carried in the argument or
 * fetches it by id, stores the raw Product in mProduct and posts its tags. It then converts the
 * product into an ItemPageProduct with a special tag, prices and a reminder flag, and on the main
 * thread publishes its parts to live data, or publishes empty info on error. The in-product
 * communication load and the reminder toggle read mProduct, so both depend on loadProduct having
 * run. Add-to-cart and direct checkout send the same repository request, differ only in how the
 * result is mapped, and register their subscriptions in mCompositeDisposable.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductMsgData;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductTags;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCategoryPaths;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageShoppingNormalRepository;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ItemPageShoppingNormalViewModel extends ItemPageShoppingViewModel<ItemPageShoppingNormalRepository> {

    private static final String TAG = ItemPageShoppingNormalViewModel.class.getSimpleName();

    public ItemPageShoppingNormalViewModel() {
        mRepository = new ItemPageShoppingNormalRepository();
    }

    @Override
    @NonNull
    protected Observable<?>[] getDataObservableList(ItemPageArgument argument) {
        // Any non-shopping argument gives an empty array, so nothing is loaded and the cast cannot
        // fail.
        if ( !(argument instanceof ItemPageShoppingArgument) ) {
            return new Observable[0];
        }
        return new Observable[] {
                loadProduct((ItemPageShoppingArgument) argument)
        };
    }

    @Override
    @NonNull
    protected Observable<?>[] getSecondaryDataObservableList(ItemPageProduct product) {
        // Most of these loads take the converted product. loadInProductCommunication instead reads
        // mProduct, the raw Product stored by loadProduct.
        return new Observable[] {
                loadCoBrandedCardPromotions(product),
                loadPromises(),
                loadCoupon(product),
                loadCreditCardPromotion(product),
                loadCategoryPath(product),
                loadRelevantPromotion(product),
                loadComboPackPromotion(product),
                loadSimilarProduct(product),
                loadCreditCardAds(),
                loadRecommendProduct(product.id),
                loadInProductCommunication()
        };
    }

    @Override
    @NonNull
    protected Observable<?>[] getUserRelateDataObservableList(ItemPageProduct product) {
        // The only user-specific load is the user's coupon for this product.
        return new Observable[] {
                loadUserCoupon(product)
        };
    }

    @Override
    protected Observable<ItemPageProduct> loadProduct(@NonNull ItemPageShoppingArgument argument) {
        Product argumentProduct = argument.product;
        // A product already in the argument is used without a request. setProduct runs first so
        // that mProduct is filled before any later step or secondary load reads it. Tags are
        // posted with postValue because these steps run on the io thread chosen by subscribeOn.
        return (argumentProduct != null ? Observable.just(argumentProduct) : mRepository.getProduct(argument.productId))
                .doOnNext((product) -> setProduct(product))
                .doOnNext((product) -> postProductTags(product))
                .map(this::generateDetailedProduct)
                .map(ItemPageShoppingNormalViewModel::updateNotifyMeWhenStartReminder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((product) -> {
                    // This runs on the main thread after observeOn, as postProductData's setValue
                    // requires.
                    postProductData(product);
                })
                .doOnError(error -> {
                    postEmptyInfo(error);
                });
    }

    @Override
    public void logAddToCartEvent(@NonNull ItemPageProduct product,
                                  @Nullable ItemPageCategoryPaths categoryPaths,
                                  boolean isBuyNow) {
        super.logAddToCartEvent(product, categoryPaths, isBuyNow);
        // The event name depends only on isBuyNow; the parameters that follow are the same for
        // both buttons.
        String yI13NEventName = isBuyNow ? "item_buynow_click" : "item_addtocart_click";
        ItemPageShipments shipment = product.shipment;
        // contentType is "delivery_free" only when a shipment exists and is free; a null shipment
        // gives "N".
        ECFlurryParams params = new ECFlurryParams()
                .contentCatPath(getFlurryCategoryPath(categoryPaths))
                .contentType((shipment != null && shipment.isFreeShipment()) ? "delivery_free" : "N")
                .put("videoEmb", getFlurryVideoEmbedded(product))
                .put("multiType", StringUtils.getYNString(product.hasImageSpec()))
                .put("content_status", "N");

        YI13NTracker.logEvent(yI13NEventName, params, getDefaultParam());
    }

    @Override
    public void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct product) {
        ECFlurryParams params = new ECFlurryParams().linkName("sell_reminder");
        YI13NTracker.logEvent("item_info_click", params, getDefaultParam());
    }

    @Override
    public Observable<ItemPageAddToCartResult> onAddToCartClick(@NonNull ItemPageAddToCartRequest addToCartRequest) {
        // doOnSubscribe adds the subscription to the shared composite, so disposing the composite
        // cancels a pending request.
        return mRepository.addToCart(addToCartRequest.getShippingId(), AddToCartRequest.fromNormalItem(addToCartRequest))
                .map(this::generateItemPageAddToCartResult)
                .doOnSubscribe(this::addAddToCartDisposable);
    }

    @Override
    public Observable<ItemPageAddToCartResult> onCheckoutDirectlyClick(@NonNull ItemPageAddToCartRequest addToCartRequest) {
        // This sends the same repository request as onAddToCartClick; only the result mapping
        // differs, and that mapping uses the request's shipping id.
        return mRepository.addToCart(addToCartRequest.getShippingId(), AddToCartRequest.fromNormalItem(addToCartRequest))
                .map(result -> toCheckoutDirectlyResult(addToCartRequest, result))
                .doOnSubscribe(this::addCheckoutDisposable);
    }

    @Override
    public Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct product) {
        // The toggle runs on an io thread, which is why toggleNotifyMeWhenStart publishes with
        // postValue.
        return Observable.fromCallable(() -> {
            return toggleNotifyMeWhenStart(product);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void onFlashSaleStartOrEnd() {

    }

    private ItemPageProduct generateDetailedProduct(Product product) throws Exception {
        // The base conversion runs first; the special tag and the prices are then overwritten from
        // the raw product.
        ItemPageProduct itemPageProduct = generateItemPageProduct(product);
        handleSpecialTag(itemPageProduct, product);
        handlePriceInfo(itemPageProduct, product);
        return itemPageProduct;
    }

    private static ItemPageProduct updateNotifyMeWhenStartReminder(ItemPageProduct product) throws Exception {
        // The flag is set from the stored reminder state, so a reminder saved earlier shows as
        // enabled when the page is reopened.
        product.isInNotifyMeWhenStartReminder = StartSellRemindManager.getInstance().hasReminder(0, product.id);
        return product;
    }

    void handleSpecialTag(ItemPageProduct itemPageProduct, Product product) {
        // A product that has not started gets its start time, formatted with a pattern from a
        // string resource in the Taiwan locale. Otherwise the tag is the promotion text, which may
        // be null.
        if (product.isNotYetStart()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ECShoppingApplication.getContext().getString(R.string.shp_product_item_start_time_tag), Locale.TAIWAN);
            itemPageProduct.specialTag = simpleDateFormat.format(product.startTs);
        } else {
            itemPageProduct.specialTag = product.promotionText;
        }
    }

    void handlePriceInfo(ItemPageProduct itemPageProduct, Product product) {
        // With a promotion price of 799 and a current price of 999, currentPrice is built from 799
        // and onlinePrice from 999. Without a promotion price, currentPrice comes from 999 and
        // onlinePrice is cleared to null.
        if (product.hasPromotionPrice()) {
            itemPageProduct.currentPrice = StringUtils.getPrice(product.promotionPrice);
            itemPageProduct.onlinePrice = StringUtils.getPrice(product.currentPrice);
        } else {
            itemPageProduct.currentPrice = StringUtils.getPrice(product.currentPrice);
            itemPageProduct.onlinePrice = null;
        }
    }

    private void postProductTags(Product product) throws Exception {
        List<ProductTags> productTags = product.productTags;
        // Tags are posted only when the list is non-null, so a product without tags leaves the
        // previous value in place.
        if (productTags != null) {
            mProductTagsLiveData.postValue(ItemPageProductTagGroup.from(productTags));
        }
    }

    private void postProductData(ItemPageProduct product) throws Exception {
        // setValue delivers the product synchronously, while the postValue calls are delivered on
        // a later main-loop pass. Observers therefore see the product before its parts.
        mProductLiveData.setValue(product);
        mProductImagesLiveData.postValue(product.productImages);
        mLongDescriptionLiveData.postValue(product.longDescription);
        mComboPackPromotionLiveData.postValue(product.comboPackPromotions);
        mAddOnLiveData.postValue(product.addon);
        mGiftsLiveData.postValue(product.getAvailableGifts());
        mRelatedCategoriesLiveData.postValue(product.relatedCategories);
        mLimitedTimeSaleLiveData.postValue(product.limitedTimeSale);
    }

    private void postEmptyInfo(Throwable error) throws Exception {
        // This runs on the main thread through observeOn, so setValue is allowed here.
        mEmptyInfoLiveData.setValue(ItemPageEmptyInfo.from(error));
    }

    /**
     * Registering the subscription in mCompositeDisposable lets one dispose call cancel it
     * together with the others.
     */
    private void addAddToCartDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private void addCheckoutDisposable(Disposable disposable) throws Exception {
        mCompositeDisposable.add(disposable);
    }

    private ItemPageAddToCartResult toCheckoutDirectlyResult(ItemPageAddToCartRequest addToCartRequest, AddToCartResult addToCartResult) throws Exception {
        return generateItemPageAddToCheckoutDirectlyResult(addToCartResult, addToCartRequest.getShippingId());
    }

    private Boolean toggleNotifyMeWhenStart(ItemPageProduct product) throws Exception {
        // The check uses product.id, but the add and remove calls pass mProduct, so both must
        // describe the same item. The method returns the new state: false after removing, true
        // after adding. Only enabling a reminder logs an event.
        if (StartSellRemindManager.getInstance().hasReminder(0, product.id)) {
            StartSellRemindManager.getInstance().removeReminder(mProduct);
            product.isInNotifyMeWhenStartReminder = false;
            // postValue is used because this runs on the io thread from onNotifyMeWhenStartClick.
            mProductLiveData.postValue(product);
            return false;
        }
        StartSellRemindManager.getInstance().addReminder(mProduct);
        product.isInNotifyMeWhenStartReminder = true;
        mProductLiveData.postValue(product);
        logNotifyMeWhenStartEnableEvent(product);
        return true;
    }

    private void setProduct(Product product) throws Exception {
        // mProduct is shared state read by the reminder toggle, the in-product communication load
        // and the local push.
        this.mProduct = product;
    }

    private Observable<ProductMsgData> loadInProductCommunication() {
        // doOnError only logs the error; it still reaches whoever subscribes to this Observable.
        return mRepository.getInAppCommunication(mProduct)
                .doOnNext(this::sendInProductPush)
                .doOnError(error -> Log.d(TAG, error.getMessage()));
    }

    private void sendInProductPush(ProductMsgData productMsgData) throws Exception {
        // The local push is built from mProduct together with the message data returned for it.
        ECNotificationManager.sendLocalPush(
                ECShoppingApplication.getContext(),
                ECNotification.createByInProductMsg(ECShoppingApplication.getContext(), mProduct, productMsgData)
        );
    }

}
