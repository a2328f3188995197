/*
 * Loads paged recommendation items for the discovery stream and keeps the paging state between
 * calls. getResult fetches one page with the current DealsApiParams, maps each product to an item
 * model stamped with its response's ids, and gathers them into one list. It then records whether
 * the page had any items and prepends a divider on the first page only. loadMore advances the
 * offset by the page size and resetLoadMore sets it back to zero, so one of them is called before
 * getResult runs again.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeDividerUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class YouMayLikeTask implements
        Task<List<DiffAbleUiModel>> {

    private YouMayLikeRepository mYouMayLikeRepository;

    /**
     * Mutable paging parameters: loadMore and resetLoadMore change offset in place, and the
     * divider check reads it when each list is built.
     */
    private DealsApiParams mParams;

    private boolean mHasLoadMore;

    public YouMayLikeTask(
            YouMayLikeRepository youMayLikeRepository,
            DealsApiParams params) {
        mYouMayLikeRepository = youMayLikeRepository;
        mParams = params;
        mHasLoadMore = true;
    }

    private void updateLoadMoreState(List<DiffAbleUiModel> items) throws Exception {
        mHasLoadMore = ArrayUtils.getLengthSafe(items) > 0;
    }

    private List<DiffAbleUiModel> addDivider(
            List<DiffAbleUiModel> items,
            YouMayLikeDividerUiModel divider) throws Exception {
        // A divider goes only before a non-empty first page; for example, offset 0 with 5 items
        // gives 6 entries, while offset 20 leaves the list unchanged.
        if (mParams.offset == 0 && ArrayUtils.isNotEmpty(items)) {
            items.add(0, new YouMayLikeDividerUiModel());
        }
        return items;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mYouMayLikeRepository.getYouMayLikeItems(mParams)
                .flatMap(
                        result -> Observable.fromIterable(result.product)
                                .map(product -> YouMayLikeItemUiModel.fromDataModel(
                                        ECShoppingApplication.getContext(), product)),
                        YouMayLikeItemUpdater.instance
                )
                .toList()
                .doOnSuccess(this::updateLoadMoreState)
                .toObservable()
                .withLatestFrom(Observable.just(new YouMayLikeDividerUiModel()), new YouMayLikeDividerAdder(this))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean hasLoadMore() {
        return mHasLoadMore;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Task<List<DiffAbleUiModel>> loadMore() {
        // For example, offset 0 with count 20 becomes 20, then 40 on the next call.
        mParams.offset += mParams.count;

        return this;
    }

    @Override
    public void resetLoadMore() {
        mParams.offset = 0;
    }

    public List<DiffAbleUiModel> addDividerSafely(
            List<DiffAbleUiModel> items,
            YouMayLikeDividerUiModel divider) {
        try {
            addDivider(items, divider);
            return items;
        } catch (Throwable thrown) {
            // Checked exceptions from addDivider leave through rethrow as the same throwable,
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
