/*
 * Builds the item page for a regular store listing: loadProduct takes the product from the
 * argument or the repository, rejects deleted items, converts it with the inherited
 * generateItemPageProduct and publishes its parts to LiveData on the main thread. The primary,
 * secondary and user-related load arrays match the flash-sale view model, while the flash-sale
 * callbacks do nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageStoreRepository;
import com.yahoo.mobile.client.android.ecshopping.util.ProductDeletedException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ItemPageStoreNormalViewModel extends ItemPageStoreViewModel<ItemPageStoreRepository> {

    private static final String TAG = ItemPageStoreNormalViewModel.class.getSimpleName();

    public ItemPageStoreNormalViewModel() {
        mRepository = new ItemPageStoreRepository();
    }

    /**
     * The item is stored before the deletion check, so mProductItem holds even a deleted product;
     * the exception becomes an onError that postEmptyInfo turns into empty-page info.
     */
    private void applyProductItem(ESProductItem productItem) throws Exception {
        mProductItem = productItem;
        if (productItem.isDeleted()) {
            throw new ProductDeletedException();
        }
    }

    /**
     * Publishes limitedTimeSale but no flash-sale product; setValue needs the main thread,
     * provided by observeOn in loadProduct.
     */
    private void publishProduct(ItemPageProduct itemPageProduct) throws Exception {
        mProductLiveData.setValue(itemPageProduct);
        mProductImagesLiveData.postValue(itemPageProduct.productImages);
        mSpecialOfferLiveData.postValue(itemPageProduct.specialOffer);
        mRelatedCategoriesLiveData.postValue(itemPageProduct.relatedCategories);
        mLongDescriptionLiveData.postValue(itemPageProduct.longDescription);
        mLimitedTimeSaleLiveData.postValue(itemPageProduct.limitedTimeSale);
    }

    private void postEmptyInfo(Throwable throwable) throws Exception {
        mEmptyInfoLiveData.setValue(ItemPageEmptyInfo.from(throwable));
    }

    @NonNull
    @Override
    protected Observable<?>[] getDataObservableList(ItemPageArgument argument) {
        // A non-store argument yields an empty array, leaving nothing to load.
        if (!(argument instanceof ItemPageStoreArgument)) {
            return new Observable[0];
        }
        ItemPageStoreArgument storeArgument = (ItemPageStoreArgument) argument;
        return new Observable[] {
                loadProduct(storeArgument),
        };
    }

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
     * A product already on the argument skips the repository call. With no subscribeOn, the
     * deletion check and conversion run on whatever thread the source emits on; only publishing
     * and error posting move to the main thread.
     */
    @Override
    Observable<ItemPageProduct> loadProduct(@NonNull ItemPageStoreArgument argument) {
        return (argument.product != null
                    ? Observable.just(argument.product)
                    : mRepository.getProduct(argument.productId))
                .doOnNext(this::applyProductItem)
                .map(this::generateItemPageProduct)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::publishProduct)
                .doOnError(this::postEmptyInfo);
    }

    @Override
    public void onFlashSaleStartOrEnd() {
        // do nothing
    }

    /**
     * Always empty, so a subscriber gets no value and completes at once.
     */
    @Override
    public Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct itemPageProduct) {
        return Observable.empty();
    }

    @Override
    public void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct product) {
    }
}
