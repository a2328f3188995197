/*
 * Pages the user's redeemed and outdated coupons, requesting "TOTALLY_REDEEMED" and "OUTDATED"
 * together in batches of ten, and shows each one as used or invalid. A trailing null in the
 * adapter is a loading footer whose binding calls loadCoupons, and removing it ends paging.
 * mOffset and mTotal hold the next start offset and the reported total. mLoadDisposable keeps a
 * second request from starting while one is in flight. refreshData cancels pending work, clears
 * the rows and starts again from offset 0.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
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

public class MyCouponShoppingUsedViewModel extends MyCouponViewModel {

    private static final int BATCH_LIMIT = 10;

    /**
     * mTotal starts at Integer.MAX_VALUE so the first request always goes out. After each page,
     * both values come from the response.
     */
    private int mOffset = 0;
    private int mTotal = Integer.MAX_VALUE;


    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Latest page request; loadCoupons checks it so repeated footer binds don't start overlapping
     * requests.
     */
    private Disposable mLoadDisposable;

    private final CouponListAdapter mAdapter = new CouponListAdapter(this);
    private final CellItemDecoration mCellItemDecoration = new CellItemDecoration();

    public MyCouponShoppingUsedViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Removes the footer without adding rows, so nothing triggers another load.
     */
    private void markNoMoreCoupons() throws Exception {
        mAdapter.appendCoupon(null);
    }

    private void updateItemCount() throws Exception {
        mItemCountLiveData.postValue(mAdapter.getItemCount());
    }

    /**
     * An empty batch still updates the offsets, and appendCoupon then drops the footer without
     * re-adding it, so paging stops.
     */
    private void onCouponsLoaded(ECCouponList couponList) throws Exception {
        mOffset = couponList.nextOffset;
        mTotal = couponList.resultsTotal;
        mAdapter.appendCoupon(couponList);
    }

    /**
     * Besides ending paging, this shows the no-internet hint as a long toast.
     */
    private void onLoadError(Throwable e) throws Exception {
        // force show no result view
        mAdapter.appendCoupon(null);
        ViewUtils.showFujiToast(getApplication().getString(R.string.shp_error_hint_no_internet),
                Toast.LENGTH_LONG);
    }


    private void loadCoupons() {
        // A finished or cleared subscription reports itself disposed, so this only blocks while a
        // request is still running. The clear() in refreshData disposes it, which lets the new
        // pass load.
        if (mLoadDisposable != null && !mLoadDisposable.isDisposed()) {
            return;
        }
        // Example: with resultsTotal 12 and pages of 10, the second page returns a nextOffset of
        // at least 12. On the next footer bind, the footer is removed instead of a request being
        // sent.
        if (mOffset >= mTotal) {
            // Runs markNoMoreCoupons on the main thread, which adapter changes require, and keeps
            // the subscription so clearing can cancel it.
            mCompositeDisposable.add(Completable
                    .fromAction(MyCouponShoppingUsedViewModel.this::markNoMoreCoupons)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            );
            return;
        }

        // Both statuses are requested together, so one page can mix redeemed and outdated coupons.
        // Results are handled on the main thread, and the item count is updated after success or
        // failure.
        mLoadDisposable = ECShoppingClient.getInstance()
                .getMyCoupons(mOffset, BATCH_LIMIT,
                        "TOTALLY_REDEEMED",
                        "OUTDATED")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::updateItemCount)
                .subscribe(this::onCouponsLoaded, this::onLoadError);
        mCompositeDisposable.add(mLoadDisposable);
    }

    @NonNull
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration getCellItemDecoration() {
        return mCellItemDecoration;
    }

    @DrawableRes
    @Override
    public int getNoResultImageResourceId() {
        return R.drawable.shp_ic_no_coupon;
    }

    @StringRes
    @Override
    public int getNoResultTextStringId() {
        return R.string.shp_coupon_no_history_record;
    }

    /**
     * This list reports no valid total; the value is always 0.
     */
    @Override
    public int getValidTotal() {
        return 0;
    }

    @Override
    public void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_USED, new ECScreenParams());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.clear();
    }

    @Override
    public void refreshData() {
        mCompositeDisposable.clear();
        mAdapter.clearData();
        mOffset = 0;
        mTotal = Integer.MAX_VALUE;
        loadCoupons();
    }

    /**
     * Uses the same footer scheme as the unused list's adapter, but rows are shown in response
     * order, without click handling or detail expansion.
     */
    private static class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Compared with coupon.couponCodeStatus in onBindViewHolder; these are not RecyclerView
         * view types.
         */
        private static final String ITEM_VIEW_TYPE_OUTDATED = "OUTDATED";
        private static final String ITEM_VIEW_TYPE_REDEEMED = "REDEEMED";

        private final List<ECCoupon> dataList = new ArrayList<>();
        private WeakReference<MyCouponShoppingUsedViewModel> viewModelRef;

        private CouponListAdapter(MyCouponShoppingUsedViewModel model) {
            this.viewModelRef = new WeakReference<>(model);
        }


        private void appendCoupon(ECCouponList couponList) {
            removeLoadingView();
            if (couponList != null && ArrayUtils.isNotEmpty(couponList.coupons)) {
                dataList.addAll(couponList.coupons);
                appendLoadingView();
            }
            notifyDataSetChanged();
        }

        private void appendLoadingView() {
            if (ArrayUtils.isNotEmpty(dataList) && dataList.get(dataList.size() - 1) == null) {
                return;
            }
            dataList.add(null);
            notifyItemInserted(dataList.size() - 1);
        }

        private void clearData() {
            dataList.clear();
            notifyDataSetChanged();
        }

        private void removeLoadingView() {
            if (ArrayUtils.isNotEmpty(dataList) && dataList.get(dataList.size() - 1) == null) {
                // The position is taken before the removal because notifyItemRemoved needs the
                // index the footer had.
                int position = dataList.size() - 1;
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }

        @Override
        public int getItemCount() {
            return ArrayUtils.getLengthSafe(dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout ids serve as view types. Null and out-of-range positions map to the loading
            // layout.
            return ArrayUtils.isIndexSafe(dataList, position) && dataList.get(position) != null ?
                    R.layout.shp_listitem_coupon_view :
                    R.layout.shp_layout_loading_more_view;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                if (!ArrayUtils.isIndexSafe(dataList, position)) {
                    return;
                }

                ECCoupon coupon = dataList.get(position);
                if (coupon == null) {
                    return;
                }
                CouponView couponView = ((ItemViewHolder) holder).couponView;
                couponView.setStyle(CouponView.Style.TEXT);
                couponView.setCoupon(coupon);
                // "OUTDATED" is shown as INVALID, while "REDEEMED" and any other status fall
                // through to USED.
                switch (coupon.couponCodeStatus) {
                    case ITEM_VIEW_TYPE_OUTDATED:
                        couponView.setStatus(CouponView.Status.INVALID);
                        break;
                    case ITEM_VIEW_TYPE_REDEEMED:
                    default:
                        couponView.setStatus(CouponView.Status.USED);
                }
            } else if (holder instanceof LoadingViewHolder) {
                // Binding the footer requests the next page while the view model can still be
                // reached. The in-flight check in loadCoupons absorbs repeated binds.
                if (viewModelRef != null && viewModelRef.get() != null) {
                    viewModelRef.get().loadCoupons();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == R.layout.shp_listitem_coupon_view) {
                viewHolder = new ItemViewHolder(parent);
            } else {
                viewHolder = new LoadingViewHolder(parent);
            }
            return viewHolder;
        }

        private static class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CouponView couponView;

            private ItemViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_listitem_coupon_view, parent, false));
                couponView = (CouponView) itemView;
            }

        }

        private static class LoadingViewHolder extends RecyclerView.ViewHolder {
            private LoadingViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_layout_loading_more_view, parent, false));
            }
        }
    }
}
