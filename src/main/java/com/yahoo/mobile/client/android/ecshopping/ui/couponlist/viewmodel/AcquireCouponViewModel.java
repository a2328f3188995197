/*
 * Wraps the coupon repository in Rx streams for a single-coupon lookup, lookup by ids, acquiring a
 * coupon, and a paged list of acquirable coupons. Paging is driven by mPagination: loadMore pushes
 * the current offset, and getAcquirableCoupons turns each offset into a page fetch. onPageFetched
 * records the total, advances the offset, and completes the stream once the offset passes the
 * total. Page results and id lookups are zipped with the list from getAcquiredCoupons, so
 * transformToUIModel can build each UI item from both.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository.AcquireCouponRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.reactivestreams.Publisher;

public class AcquireCouponViewModel {

    private final AcquireCouponRepository repository;
    /**
     * Page size; each fetched page advances mCurrentOffset by this amount.
     */
    private final int mLimit = 20;
    private volatile int mCurrentOffset = 0;
    /**
     * Offset of the page most recently requested, or -1 before any request.
     */
    private volatile int mLoadingOffset = -1;
    /**
     * Stays -1 until the first page reports its total.
     */
    private volatile int mTotalCount = -1;
    /**
     * Carries the offsets to load and replays the latest one to a new subscriber; completing it
     * ends the streams built by getAcquirableCoupons.
     */
    private BehaviorProcessor<Integer> mPagination = BehaviorProcessor.create();

    public AcquireCouponViewModel() {
        repository = new AcquireCouponRepository();
    }

    public AcquireCouponViewModel(int currentOffset) {
        repository = new AcquireCouponRepository();
        mCurrentOffset = currentOffset;
    }

    /**
     * Drops an offset equal to the one last requested, so calling loadMore again before the offset
     * advances does not fetch the same page twice.
     */
    private boolean isOffsetNotLoading(Integer offset) throws Exception {
        return (offset != mLoadingOffset);
    }

    private Flowable<List<AcquireCouponItem>> appendCouponAppliedProductImagesFromNetwork(List<AcquireCouponItem> coupons) {
        return repository.appendCouponAppliedProductImages(coupons).toFlowable();
    }

    private Publisher<List<AcquireCouponItem>> fetchPage(Integer offset) throws Exception {
        mLoadingOffset = offset;
        return getAcquirableCouponsFromNetwork(offset, mLimit);
    }

    /**
     * Only the first page sets the total, and a null list counts as zero. Example with limit 20
     * and total 45: pages load at offsets 0, 20 and 40, and after the third the offset is 60 > 45,
     * so pagination completes. With a total of exactly 40, 40 is not > 40, so one more fetch at
     * offset 40 runs before completion.
     */
    private void onPageFetched(ECCouponList c) throws Exception {
        if (mTotalCount == -1) {
            if (null != c) {
                mTotalCount = c.resultsTotal;
            } else {
                mTotalCount = 0;
            }
        }
        mCurrentOffset += mLimit;
        if (mCurrentOffset > mTotalCount) {
            mPagination.onComplete();
        }
    }

    /**
     * Each page is zipped with a fresh request for acquired coupons, so both requests must succeed
     * before the page is emitted.
     */
    private Flowable<List<AcquireCouponItem>> getAcquirableCouponsFromNetwork(int offset, int limit) {
        return repository.getAcquirableCoupons(offset, limit)
                .doOnSuccess(this::onPageFetched)
                .zipWith(getAcquiredCoupons(), AcquireCouponItem::transformToUIModel)
                .toFlowable();
    }

    private Single<ECCouponList> getAcquiredCoupons() {
        return repository.getAcquiredCoupons();
    }

    public Single<ECAcquireCouponStatus> acquireCoupon(String couponId) {
        return acquireCoupon(couponId, null);
    }

    public Single<ECAcquireCouponStatus> acquireCoupon(String couponId, @Nullable String swCode) {
        return repository.acquireCoupon(couponId, swCode);
    }

    /**
     * Offsets pushed while downstream has no outstanding request are dropped rather than queued.
     * concatMap keeps the pages in order, and each list then gets the applied-product images
     * appended.
     */
    public Observable<List<AcquireCouponItem>> getAcquirableCoupons() {
        return mPagination
                .onBackpressureDrop()
                .filter(this::isOffsetNotLoading)
                .concatMap(this::fetchPage)
                .concatMap(this::appendCouponAppliedProductImagesFromNetwork)
                .toObservable();
    }

    /**
     * Removes items whose campaignId equals the given one; Objects.equals also treats two nulls as
     * equal.
     */
    public Observable<List<AcquireCouponItem>> getAcquirableCoupons(final String campaignId) {
        return getAcquirableCoupons()
                .map(l -> l.stream()
                        .filter(item -> !Objects.equals(item.campaignId, campaignId))
                        .collect(Collectors.toList()));
    }

    @NonNull
    public Single<AcquireCouponItem> getCoupon(@Nullable String couponId, @Nullable String swCode) {
        // A null id fails the Single immediately, before any request is made.
        if (couponId == null) {
            return Single.error(new IllegalArgumentException("campaignId is invalid"));
        }

        // Only the first coupon of the response is used. An empty list makes the filter complete
        // empty, and toSingle then fails with NoSuchElementException.
        return repository.getCoupon(couponId, swCode)
                .filter(ecCouponList -> ArrayUtils.isNotEmpty(ecCouponList.coupons))
                .map(ecCouponList -> ecCouponList.coupons.get(0))
                .map(coupon -> AcquireCouponItem.from(ECShoppingApplication.getContext(), coupon))
                .toSingle();
    }

    public Single<List<AcquireCouponItem>> getCouponsByIds(String... couponIds) {
        return repository.getCouponsByIds(couponIds)
                .zipWith(getAcquiredCoupons(), AcquireCouponItem::transformToUIModel);
    }


    /**
     * Returns false without emitting once the offset has passed a known total; before the first
     * page reports (total -1), it always emits.
     */
    public boolean loadMore() {
        if (mTotalCount != -1 && mCurrentOffset > mTotalCount) {
            return false;
        }
        mPagination.onNext(mCurrentOffset);
        return true;
    }
}
