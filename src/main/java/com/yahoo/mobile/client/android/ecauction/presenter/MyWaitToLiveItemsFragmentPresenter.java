/*
 * Presents the workspace list of products waiting to go live, and handles removing, reordering and
 * opening them. startPresenting subscribes to the store's candidate-list stream and to a subject
 * of drag moves, then asks LiveAccountManager to update workspace listings; onRefresh and
 * successful removals make the same request. Whether a newly emitted list replaces the stored one
 * depends on the store's refreshing flag and mIsInitUpdatedItem. Removals call the API first and
 * change the store and view only on success.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.MyWaitToLiveItemsStore;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.view.MyWaitToLiveItemsFragmentView;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyWaitToLiveItemsFragmentPresenter implements Presenter<MyWaitToLiveItemsFragmentView> {
    private static final String TAG = "MyWaitToLiveItemsFragmentPresenter";

    /**
     * Carries drag moves as (live listing id, target position) pairs from onItemMoved to the
     * ordinal-update chain built in startPresenting.
     */
    private final PublishSubject<Pair<String, Integer>> mItemMovedPublishSubject = PublishSubject.create();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final MyWaitToLiveItemsStore mStore = new MyWaitToLiveItemsStore();
    private MyWaitToLiveItemsFragmentView mView;

    /**
     * Set when the listing subscription starts and cleared after the first list is applied.
     * Together with the refreshing flag, it decides whether an emission replaces the stored list.
     */
    private boolean mIsInitUpdatedItem = false;

    /**
     * The store is emptied before the view is told, then the workspace update is requested.
     */
    private void onRemoveAllItemsSucceeded() throws Exception {
        mStore.removeAllCandidateListings();

        if (mView != null) {
            mView.onDeleteAllItemsSuccessful();
        }

        LiveAccountManager.updateWorkspaceListings();
    }

    /**
     * Removes the one product from the store, tells the view which position went, then requests a
     * workspace update.
     */
    private void onRemoveSelectedItemSucceeded(ECProductDetail selectedProduct, int position) throws Exception {
        mStore.removeCandidateListing(selectedProduct);

        if (mView != null) {
            mView.onDeleteSelectedItemSuccessful(position);
        }

        LiveAccountManager.updateWorkspaceListings();
    }

    /**
     * Runs from doOnSubscribe, so it fires once per subscription and arms the initial-load flag.
     */
    private void onLoadingStarted(Disposable disposable) throws Exception {
        if (mView != null) {
            mView.enableLoader(true);
        }
        mIsInitUpdatedItem = true;
    }

    /**
     * Only the initial emission or one during a refresh replaces the stored list. Later emissions,
     * for example after a removal, leave the list as the store and view already hold it, but still
     * stop the loader and re-check the empty hint.
     */
    private void onListingsLoaded(List<ECProductDetail> itemList) throws Exception {
        if (mView == null) {
            return;
        }

        if (shouldUpdateAllItems()) {
            mStore.setCandidateLiveListings(itemList);
            //update all items
            mView.updateWaitToLiveItems(mStore.getCandidateLiveListings());
            mIsInitUpdatedItem = false;
        }

        if (mStore.isRefreshing()) {
            onRefreshComplete();
        }

        mView.enableLoader(false);

        if (ArrayUtils.isEmpty(mStore.getCandidateLiveListings())) {
            mView.showEmptyContentHint();
        } else {
            mView.hideEmptyContentHint();
        }
    }

    /**
     * The error is logged before the view check, so it is logged even with no view attached. The
     * list is emptied only in the same cases where a success would have replaced it, while the
     * empty hint is always shown.
     */
    private void onListingsLoadError(Throwable throwable) throws Exception {
        Log.e(TAG, throwable.toString());

        if (mView == null) {
            return;
        }

        if (shouldUpdateAllItems()) {
            mStore.setCandidateLiveListings(Collections.<ECProductDetail>emptyList());
            //update all items
            mView.updateWaitToLiveItems(mStore.getCandidateLiveListings());
            mIsInitUpdatedItem = false;
        }

        if (mStore.isRefreshing()) {
            onRefreshComplete();
        }
        mView.enableLoader(false);
        mView.showEmptyContentHint();

        if (throwable instanceof ApiRequestException) {
            ErrorHandleUtils.errorHandling(((ApiRequestException) throwable).getErrors(), null, TAG);
        } else {
            ErrorHandleUtils.errorHandlingWithCommonError();
        }
    }

    /**
     * Assumes mView is non-null; both callers check it first.
     */
    private void onRefreshComplete() {
        mView.onRefreshComplete();
        mStore.setRefreshing(false);
    }

    /**
     * True during a pull-to-refresh or before the first list has been applied.
     */
    private boolean shouldUpdateAllItems() {
        return mStore.isRefreshing() || mIsInitUpdatedItem;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Ignores products the store no longer lists, products with no id, and clicks with no view
     * attached.
     */
    public void onCandidateListingClicked(ECProductDetail product) {
        if (product == null || !mStore.getCandidateLiveListings().contains(product)
                || mView == null || TextUtils.isEmpty(product.getId())) {
            return;
        }

        mView.showFragment(ProductItemContainerFragment.newInstance(product.getId()));
    }

    /**
     * Converts the app listing id to the live listing id before emitting, because the reorder API
     * works on live listings.
     */
    public void onItemMoved(String appListingId, int targetPosition) {
        String liveListingId = mStore.getLiveListingIdFromAppListingId(appListingId);
        mItemMovedPublishSubject.onNext(new Pair<>(liveListingId, targetPosition));
    }

    /**
     * The flag is set before the update is requested, so the next emission replaces the list and
     * ends the refresh.
     */
    public void onRefresh() {
        mStore.setRefreshing(true);
        LiveAccountManager.updateWorkspaceListings();
    }

    /**
     * Sends one request with the live listing ids of all candidates joined by commas (for example
     * "x,y"), skipping products without an id or without a live-listing entry. Errors are routed
     * to the error handlers without logging.
     */
    public void removeAllCandidateListings() {
        List<String> removeListingIds = new ArrayList<>();
        for (ECProductDetail product : mStore.getCandidateLiveListings()) {
            if (product == null || TextUtils.isEmpty(product.getId())) {
                continue;
            }

            String productId = product.getId();
            ECLiveListing liveListing = mStore.getLiveListingMap().get(productId);
            if (liveListing == null || TextUtils.isEmpty(liveListing.getId())) {
                continue;
            }

            removeListingIds.add(liveListing.getId());
        }

        mCompositeDisposable.add(
                ApiClient.getInstance().removeLiveRoomListing(
                        LiveAccountManager.getWorkspaceRoomId(), TextUtils.join(",", removeListingIds))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> onRemoveAllItemsSucceeded(),
                                throwable -> {
                                    if (throwable instanceof ApiRequestException) {
                                        ApiRequestException e = (ApiRequestException) throwable;
                                        ErrorHandleUtils.errorHandling(e.getErrors(), null, TAG);
                                    } else {
                                        ErrorHandleUtils.errorHandlingWithCommonError();
                                    }
                                }
                        )
        );
    }

    /**
     * Removal uses the listing's own room id. Success arrives as onComplete after toObservable, so
     * the onNext handler is empty.
     */
    public void removeCandidateListing(ECProductDetail selectedProduct, int position) {
        if (selectedProduct == null || !mStore.getCandidateLiveListings().contains(selectedProduct)) {
            return;
        }

        ECLiveListing selectedListing = mStore.getLiveListingMap().get(selectedProduct.getId());
        // With no live-listing entry there is no API call, and the store keeps the product; only
        // the view is told to remove that row.
        if (selectedListing == null) {
            //no live listing data for this candidate product
            if (mView != null) {
                mView.onDeleteSelectedItemSuccessful(position);
            }
            return;
        }

        mCompositeDisposable.add(
                ApiClient.getInstance().removeLiveRoomListing(selectedListing.getRoomId(), selectedListing.getId())
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                o -> {
                                },
                                throwable -> {
                                    Log.e(TAG, throwable.toString());

                                    if (throwable instanceof ApiRequestException) {
                                        ApiRequestException e = (ApiRequestException) throwable;
                                        ErrorHandleUtils.errorHandling(e.getErrors(), null, TAG);
                                    } else {
                                        ErrorHandleUtils.errorHandlingWithCommonError();
                                    }
                                },
                                () -> onRemoveSelectedItemSucceeded(selectedProduct, position)
                        )
        );
    }

    @Override
    public void startPresenting() {
        // Starts the candidate-list stream first, so the update requested at the end has a
        // subscriber.
        mCompositeDisposable.add(mStore.updateCandidateListingListObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    onLoadingStarted(disposable);
                }).subscribe(
                        onAirItemList -> onListingsLoaded(onAirItemList),
                        throwable -> onListingsLoadError(throwable)
                ));

        // distinctUntilChanged drops a move equal to the one before it (same id and position).
        // onErrorResumeNext swallows each failed API call after logging, so one failure does not
        // end the move stream.
        mCompositeDisposable.add(
                mItemMovedPublishSubject.hide()
                        .subscribeOn(Schedulers.io())
                        .distinctUntilChanged()
                        .flatMap(pair -> {

                            String listingId = pair.first;
                            Integer targetPosition = pair.second;
                            return ApiClient.getInstance().updateLiveRoomListingOrdinal(LiveAccountManager.getWorkspaceRoomId(), listingId, targetPosition).toObservable()
                                    .doOnError(e -> Log.e(TAG, "item moved error: [" + e + "]"))
                                    .onErrorResumeNext(Observable.empty());
                        })
                        .subscribe(
                                movedTargetPosition -> Log.i(TAG, "item successfully moved to position = [" + String.valueOf(movedTargetPosition) + "]"),
                                e -> Log.e(TAG, "item moved error: [" + e + "]")
                        )
        );

        // Triggers the first load after both subscriptions are in place.
        LiveAccountManager.updateWorkspaceListings();
    }

    @Override
    public void stopPresenting() {
        // Clearing lets a later startPresenting subscribe again. The subject itself lives as long
        // as the presenter.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(@NonNull MyWaitToLiveItemsFragmentView view) {
        mView = view;
    }
}
