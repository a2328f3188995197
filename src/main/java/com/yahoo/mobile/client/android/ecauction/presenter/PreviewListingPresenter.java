/*
 * Drives a horizontally paged preview of the listings from a chat message: the store built from
 * the message, source and id supplies the first listings when the view attaches and loads further
 * pages in either direction on request, with results handed to the view on the main thread.
 * Tapping a slider item opens its item page, while instant buy fetches the product detail and
 * opens a buy-now spec chooser that reports back to this presenter for click logging. Every
 * asynchronous callback checks mView for null because results may arrive after detachView.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.adapters.HorizontalLoadMoreAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.PreviewListingAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.fragments.ECProductItemSpecChooserFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.PreviewListingStore;
import com.yahoo.mobile.client.android.ecauction.tracking.PreviewListingTracker;
import com.yahoo.mobile.client.android.ecauction.view.PreviewListingView;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class PreviewListingPresenter implements Presenter<PreviewListingView>,
        HorizontalLoadMoreAdapter.DataStatusListener,
        PreviewListingAdapter.EventListener,
        ECProductItemSpecChooserFragment.OnSpecChooserListener {

    private static final String TAG = "PreviewListingPresenter";
    private final PreviewListingStore mStore;
    private PreviewListingView mView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final PreviewListingTracker mTracker;

    public PreviewListingPresenter(TDSMessage message, String from, long messageId) {
        // The store holds the listings and the paging state that the hasMore and loadMore methods
        // delegate to.
        mStore = new PreviewListingStore(message, from, messageId);

        mTracker = new PreviewListingTracker();
    }


    @Override
    public void attachView(@NonNull PreviewListingView mView) {
        this.mView = mView;
        // The view is filled as soon as it attaches, so startPresenting has nothing left to do.
        mView.initPreviewListing(mStore.getListings());
    }

    @Override
    public void startPresenting() {

    }

    @Override
    public void stopPresenting() {
        mCompositeDisposable.clear();
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public boolean hasMoreFollowingData() {
        return mStore.hasMoreFollowingData();
    }

    @Override
    public boolean hasMorePreviousData() {
        return mStore.hasMorePreviousData();
    }

    @Override
    public void loadMoreFollowingData() {
        // This subscription is not added to the composite, so stopPresenting does not cancel it;
        // the handlers rely on the mView null check instead.
        mStore.loadMoreFollowingData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFollowingDataLoaded, this::handleAppendError);
    }

    /**
     * The integer comes from the store and is passed on with a freshly read hasMore flag.
     */
    private void handleFollowingDataLoaded(Integer integer) throws Exception {
        if (mView != null)
            mView.onFinishLoadFollowingData(integer, hasMoreFollowingData());
    }

    /**
     * A failed page load only stops the appending indicator; no error is shown.
     */
    private void handleAppendError(Throwable throwable) throws Exception {
        if (mView != null)
            mView.stopAppending();
    }

    @Override
    public void loadMorePreviousData() {
        mStore.loadMorePreviousData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePreviousDataLoaded,
                        this::handleInsertBeginError);
    }

    /**
     * The loaded count is taken through ArrayUtils.getLengthSafe and reported with the current
     * hasMore flag for the earlier pages.
     */
    private void handlePreviousDataLoaded(List list) throws Exception {
        if (mView != null)
            mView.onFinishLoadPreviousData(ArrayUtils.getLengthSafe(list), hasMorePreviousData());
    }

    /**
     * A failed load of earlier pages only stops the insert indicator.
     */
    private void handleInsertBeginError(Throwable throwable) throws Exception {
        if (mView != null)
            mView.stopInsertBegin();
    }

    @Override
    public void onPayNowButtonClicked() {
        mTracker.logOnSpecChooserPayNowButtonClicked();
    }

    @Override
    public void onAddToCartButtonClicked() {
        mTracker.logOnSpecChooserAddToCartButtonClicked();
    }

    /**
     * Confirming the spec chooser needs no action from this presenter.
     */
    @Override
    public void onSpecChooserOK(boolean newIntent, ECProductDetail productDetail) {

    }

    @Override
    public void onGoItemPageButtonClicked(@NonNull TDSMessageContentListing listing) {
        mTracker.logOnSliderItemClicked();
        if (mView != null)
            mView.showFragment(ProductItemContainerFragment.newInstance(listing.getId()));
    }

    @Override
    public void onInstantBuyButtonClicked(@NonNull TDSMessageContentListing listing) {
        mTracker.logOnSliderInstantBuyButtonClicked();
        if (mView != null) {

            // This request is tracked in the composite, so stopPresenting cancels it; failures are
            // only logged.
            mCompositeDisposable.add(mStore.getProductDetail(listing.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showBuyNowChooser, throwable -> Log.e(TAG, throwable)));
        }
    }

    private void showBuyNowChooser(ECProductDetail productDetail) throws Exception {
        if (mView != null) {
            // A total quantity of zero or less shows the out-of-stock toast instead of the
            // chooser, and the chooser gets this presenter as listener so its pay-now and
            // add-to-cart clicks are logged.
            if (productDetail.getTotalQuantity() > 0) {
                ECProductItemSpecChooserFragment chooserFragment = ECProductItemSpecChooserFragment.newInstance(productDetail, ECProductItemSpecChooserFragment.ActionType.BUY_NOW);
                chooserFragment.setOnSpecChooserListener(this);

                mView.showFragment(chooserFragment);
            } else
                mView.showToast(R.string.auc_product_item_status_no_item);
        }
    }
}
