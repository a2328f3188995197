/*
 * Pages through the user's used or deactivated store coupons, ten at a time as the list scrolls. A
 * null entry at the end of the adapter list acts as a loading footer, and binding it calls back
 * into loadCoupons. That call starts the next request unless one is still running or the offset
 * has passed the reported total. Each successful page advances a 1-based offset and stores the
 * server total. A failed page or a finished list removes the footer, which stops paging until
 * refreshData resets the state.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCouponStoreUsedViewModel extends MyCouponViewModel {

    /**
     * Page size per request, also the step added to mOffset after each page.
     */
    private static final int BATCH_LIMIT = 10;

    private final CellItemDecoration mCellItemDecoration = new CellItemDecoration();
    /**
     * 1-based start index of the next page; with a step of 10 the requests use 1, 11, 21 and so
     * on.
     */
    private int mOffset = 1;
    /**
     * Starts at Integer.MAX_VALUE so the mOffset > mTotal check cannot stop the first request
     * before any total is known.
     */
    private int mTotal = Integer.MAX_VALUE;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @Nullable
    private Disposable mLoadDisposable;
    @NonNull
    private final CouponListAdapter mAdapter = new CouponListAdapter(this);

    public MyCouponStoreUsedViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    @NonNull
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration getCellItemDecoration() {
        return mCellItemDecoration;
    }

    @Override
    public void refreshData() {
        // Clearing disposes any running request, including mLoadDisposable, so loadCoupons below
        // is not blocked and an old page cannot land in the reset list.
        mCompositeDisposable.clear();
        mAdapter.clearData();
        mOffset = 1;
        mTotal = Integer.MAX_VALUE;
        loadCoupons();
    }

    @Override
    public int getNoResultImageResourceId() {
        return R.drawable.shp_ic_no_coupon;
    }

    @Override
    public int getNoResultTextStringId() {
        return R.string.shp_coupon_no_history_record;
    }

    @Override
    public int getValidTotal() {
        return 0;
    }

    @Override
    public void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_USED_STORE, new ECScreenParams().targetType("store"));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.clear();
    }

    /**
     * Declared to throw so it fits Completable.fromAction. Passing null removes the footer without
     * adding a new one, which ends paging.
     */
    private void appendEmptyCoupons() throws Exception {
        mAdapter.appendCoupon(null);
    }

    /**
     * Runs through doFinally after success or error; the count includes the footer when present,
     * so ten coupons plus footer report 11.
     */
    private void updateItemCount() throws Exception {
        mItemCountLiveData.postValue(mAdapter.getItemCount());
    }

    /**
     * With a total of 25, pages start at 1, 11 and 21; the offset then becomes 31, which exceeds
     * 25, so the next footer bind ends paging.
     */
    private void onCouponsLoaded(StoreCoupons storeCoupons) throws Exception {
        mOffset += BATCH_LIMIT;
        mTotal = storeCoupons.total;
        mAdapter.appendCoupon(storeCoupons);
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        mAdapter.appendCoupon(null);
        ViewUtils.showFujiToast(getApplication().getString(R.string.shp_error_hint_no_internet), Toast.LENGTH_LONG);
    }

    private void loadCoupons() {
        // Returns while the previous request's disposable is not yet disposed, so repeated footer
        // binds do not start duplicate requests.
        if (mLoadDisposable != null && !mLoadDisposable.isDisposed()) {
            return;
        }
        if (mOffset > mTotal) {
            // Scheduled on the main thread instead of called directly, so the footer is removed in
            // a later main-thread task rather than during the current bind.
            mCompositeDisposable.add(Completable.fromAction(this::appendEmptyCoupons)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe());
            return;
        }

        // The request runs on the io scheduler and results are handled on the main thread, where
        // the adapter is changed.
        mLoadDisposable = ECStoreClient.getInstance().getUserUsedCoupons(mOffset, BATCH_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::updateItemCount)
                .subscribe(this::onCouponsLoaded, this::onLoadFailed);
        mCompositeDisposable.add(mLoadDisposable);
    }

    private static class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final String ITEM_VIEW_TYPE_OUTDATED = "Deactivate";
        private static final String ITEM_VIEW_TYPE_REDEEMED = "Used";

        private final List<StoreCoupon> dataList = new ArrayList<>();
        private WeakReference<MyCouponStoreUsedViewModel> viewModelRef;

        @Override
        public int getItemCount() {
            return ArrayUtils.getLengthSafe(dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids double as view type ints; a null entry or an out-of-range
            // position gets the loading footer type.
            if (ArrayUtils.isIndexSafe(dataList, position) && dataList.get(position) != null) {
                return R.layout.shp_listitem_coupon_view;
            } else {
                return R.layout.shp_layout_loading_more_view;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                if (!ArrayUtils.isIndexSafe(this.dataList, position)) return;
                StoreCoupon coupon = this.dataList.get(position);
                if (coupon == null) return;

                CouponView couponView = ((ItemViewHolder) holder).couponView;
                couponView.setStyle(CouponView.Style.TEXT);
                couponView.setCoupon(coupon);
                // "Deactivate" shows as INVALID; "Used" and any other stage show as USED.
                switch (coupon.stage) {
                    case ITEM_VIEW_TYPE_OUTDATED:
                        couponView.setStatus(CouponView.Status.INVALID);
                        break;
                    case ITEM_VIEW_TYPE_REDEEMED:
                    default:
                        couponView.setStatus(CouponView.Status.USED);
                        break;
                }
            } else if (holder instanceof LoadingViewHolder) {

                // Binding the footer is the paging trigger, so the next page is requested when the
                // footer is bound.
                if (viewModelRef != null && viewModelRef.get() != null) {
                    viewModelRef.get().loadCoupons();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == R.layout.shp_listitem_coupon_view) {
                return new ItemViewHolder(parent);
            } else {
                return new LoadingViewHolder(parent);
            }
        }

        private CouponListAdapter(MyCouponStoreUsedViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        private void appendCoupon(StoreCoupons storeCoupons) {
            removeLoadingView();
            // A null or empty page removes the footer without adding it back, so an empty response
            // ends paging even if the total is higher.
            if (storeCoupons != null && ArrayUtils.isNotEmpty(storeCoupons.ecoupon)) {
                this.dataList.addAll(storeCoupons.ecoupon);
                appendLoadingView();
            }

            notifyDataSetChanged();
        }

        private void appendLoadingView() {
            // Skips the add when the list already ends with a footer, keeping at most one.
            if (ArrayUtils.isNotEmpty(this.dataList) && this.dataList.get(this.dataList.size() - 1) == null) {
                return;
            }
            this.dataList.add(null); // Loading view footer
            notifyItemInserted(this.dataList.size() - 1);
        }

        private void clearData() {
            this.dataList.clear();
            notifyDataSetChanged();
        }

        private void removeLoadingView() {
            if (ArrayUtils.isNotEmpty(this.dataList) && this.dataList.get(this.dataList.size() - 1) == null) {
                this.dataList.remove(this.dataList.size() - 1);
                // After the removal the size equals the removed footer's index.
                notifyItemRemoved(this.dataList.size());
            }
        }

        private static class ItemViewHolder extends RecyclerView.ViewHolder {

            private final CouponView couponView;

            private ItemViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_coupon_view, parent, false));
                couponView = (CouponView) itemView;
            }
        }

        private static class LoadingViewHolder extends RecyclerView.ViewHolder {

            private LoadingViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_layout_loading_more_view, parent, false));
            }
        }
    }
}
