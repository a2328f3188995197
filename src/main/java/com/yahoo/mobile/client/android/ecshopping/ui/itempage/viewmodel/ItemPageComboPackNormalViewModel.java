/*
 * Builds the item page for a combo pack. The primary load zips the pack's detail with its product
 * list into one ItemPageProduct, then publishes that product and its parts to live data on the
 * main thread, or publishes empty-page info if the load fails. The secondary loads are built from
 * the resulting product and cover card promotions, promises, card ads and recommendations. No
 * user-specific loads are made, and the flash-sale and start-reminder hooks either do nothing or
 * emit nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository.ItemPageComboPackRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ItemPageComboPackNormalViewModel extends ItemPageComboPackViewModel<ItemPageComboPackRepository> {

    private static final String TAG = ItemPageComboPackNormalViewModel.class.getSimpleName();

    public ItemPageComboPackNormalViewModel() {
        mRepository = new ItemPageComboPackRepository();
    }

    @Override
    @NonNull
    protected Observable<?>[] getDataObservableList(ItemPageArgument argument) {
        // Any argument that is not a combo-pack argument gives an empty array, so nothing is
        // loaded and the cast below cannot fail.
        if ( !(argument instanceof ItemPageComboPackArgument) ) {
            return new Observable[0];
        }
        return new Observable[] {
                loadProduct((ItemPageComboPackArgument) argument)
        };
    }

    @Override
    @NonNull
    protected Observable<?>[] getSecondaryDataObservableList(ItemPageProduct product) {
        // The recommendation lookup uses the product id with a "c" prefix, so id 123 is sent as
        // "c123". The shopping view model passes the bare id instead.
        return new Observable[] {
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
        return new Observable[0];
    }

    @Override
    Observable<ItemPageProduct> loadProduct(@NonNull ItemPageComboPackArgument argument) {
        // zip waits for both the detail and the product list and emits one merged product per
        // pair; if either source errors, the whole stream errors and reaches doOnError. The work
        // runs on computation threads, and observeOn moves the callbacks below to the main thread.
        return Observable.zip(
                loadComboPackDetail(argument),
                loadComboPackProducts(argument),
                this::generateItemPageProduct
            )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext((product) -> {
                postComboPackProduct(product);
            })
            .doOnError( (error) -> {
                postComboPackEmptyInfo(error);
            });
    }

    @Override
    public Observable<Boolean> onNotifyMeWhenStartClick(@NonNull ItemPageProduct product) {
        // An empty Observable completes without emitting, so a combo pack never reports a reminder
        // state.
        return Observable.empty();
    }

    @Override
    public void logNotifyMeWhenStartEnableEvent(@NonNull ItemPageProduct product) {

    }

    @Override
    public void onFlashSaleStartOrEnd() {

    }

    private void postComboPackProduct(ItemPageProduct product) throws Exception {
        // setValue only works on the main thread, which observeOn in loadProduct guarantees. The
        // product is therefore set at once, and the parts are queued with postValue.
        mProductLiveData.setValue(product);
        mSpecialOfferLiveData.postValue(product.specialOffer);
        mProductImagesLiveData.postValue(product.productImages);
        mLongDescriptionLiveData.postValue(product.longDescription);
    }

    private void postComboPackEmptyInfo(Throwable error) throws Exception {
        // This runs on the main thread through observeOn, so setValue is allowed here.
        mEmptyInfoLiveData.setValue(ItemPageEmptyInfo.from(error));
    }
}
