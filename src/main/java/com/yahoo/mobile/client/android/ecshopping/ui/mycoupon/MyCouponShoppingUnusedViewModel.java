/*
 * Pages the user's unused coupons into a RecyclerView in batches of ten. It first requests
 * "NEVER_REDEEMED" coupons and then "PREDATED" ones. A null entry at the end of the adapter's list
 * is a loading footer, and binding it calls loadCoupons, so scrolling to the end pulls the next
 * batch. Appending null through appendCoupon removes that footer and stops paging. mOffset, mTotal
 * and mSession are shared by loadCoupons and onCouponsLoaded to decide where the next request
 * starts, and refreshData resets all of them to begin a fresh pass. Results are handled on the
 * main thread, the item count is posted after each request, and taps navigate through
 * mFragmentNavigationLiveData.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import android.app.Application;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponAcquireListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplySingleItemFragment;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyCouponShoppingUnusedViewModel extends MyCouponViewModel {

    /**
     * Page size sent with every getMyCoupons request in both sessions.
     */
    private static final int BATCH_LIMIT = 10;

    /**
     * Phases of one load pass. VALIDATE fetches "NEVER_REDEEMED" coupons, PREDATED then fetches
     * "PREDATED" ones from offset 0, and DONE issues no network request. Only refreshData moves
     * the phase back to VALIDATE.
     */
    private enum CouponSession {
        VALIDATE, PREDATED, DONE
    }

    private CouponSession mSession = CouponSession.VALIDATE;

    /**
     * Shown on the no-result screen; it opens an ECCouponAcquireListFragment through the
     * navigation LiveData.
     */
    @NonNull
    private View.OnClickListener mNoResultButtonClickLister =
            MyCouponShoppingUnusedViewModel.this::onNoResultButtonClick;

    /**
     * mOffset is where the next request in the current session starts and mTotal is that session's
     * resultsTotal. mTotal starts at Integer.MAX_VALUE so the first request of a session is never
     * treated as past the end. mCouponCount sums the first-page totals of both sessions.
     */
    private int mOffset = 0;
    private int mTotal = Integer.MAX_VALUE;
    private int mCouponCount = 0;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @NonNull
    private final CouponListAdapter mAdapter = new CouponListAdapter(this);
    private final CellItemDecoration mCellItemDecoration = new CellItemDecoration();

    public MyCouponShoppingUnusedViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs through doFinally after each request, whether it succeeded or failed, so the posted
     * count includes the loading footer when one is present.
     */
    private void updateItemCount() throws Exception {
        mItemCountLiveData.postValue(mAdapter.getItemCount());
    }

    private void onCouponsLoaded(ECCouponList couponList) throws Exception {
        if (ArrayUtils.isNotEmpty(couponList.coupons)) {
            // Each session starts at offset 0, so the count adds each session's first-page
            // resultsTotal once. For example, 7 unused plus 3 predated gives getValidTotal() of
            // 10, and later pages add nothing.
            if (mOffset == 0) {
                // only when mOffset == 0, it is the result's first page.
                mCouponCount += couponList.resultsTotal;
            }
            // Example: with resultsTotal 23, pages return nextOffset 10, then 20, then a value at
            // or past 23. After that, loadCoupons sees mOffset >= mTotal and moves to the next
            // session.
            mOffset = couponList.nextOffset;
            mTotal = couponList.resultsTotal;
            mAdapter.appendCoupon(couponList);
        } else {
            // An empty batch in VALIDATE switches to PREDATED from offset 0 and re-adds the
            // footer. Binding that footer calls loadCoupons again, which requests the first
            // PREDATED page.
            if (mSession == CouponSession.VALIDATE) {
                mOffset = 0;
                mTotal = Integer.MAX_VALUE;
                mSession = CouponSession.PREDATED;
                mAdapter.appendLoadingView();
            } else {
                // In PREDATED or DONE an empty batch ends the list: appendCoupon(null) drops the
                // footer, so nothing triggers another load.
                mAdapter.appendCoupon(null);
            }
        }
    }

    /**
     * An error in either session ends paging, keeping only the rows already loaded.
     */
    private void onLoadError(Throwable e) throws Exception {
        // force show no result view
        mAdapter.appendCoupon(null);
    }

    /**
     * setValue must run on the main thread, which holds here because this is a view click handler.
     */
    private void onNoResultButtonClick(View view) {
        ECCouponAcquireListFragment fragment = new ECCouponAcquireListFragment();
        mFragmentNavigationLiveData.setValue(fragment);
    }

    /**
     * Called from refreshData and whenever the adapter binds the loading footer. Before choosing a
     * request, it advances the session if the current one has been read up to its reported total.
     */
    private void loadCoupons() {
        if (mOffset >= mTotal) {
            if (mSession == CouponSession.VALIDATE) {
                mOffset = 0;
                mTotal = Integer.MAX_VALUE;
                mSession = CouponSession.PREDATED;
            } else {
                // Past the end of PREDATED, or when already DONE, the session becomes or stays
                // DONE.
                mSession = CouponSession.DONE;
            }
        }

        Single<ECCouponList> source;
        if (mSession == CouponSession.VALIDATE) {
            source = ECShoppingClient.getInstance().getMyCoupons(mOffset, BATCH_LIMIT,
                    "NEVER_REDEEMED");
        } else if (mSession == CouponSession.PREDATED) {
            source = ECShoppingClient.getInstance().getMyCoupons(mOffset, BATCH_LIMIT,
                    "PREDATED");
        } else {
            // DONE answers with ECCouponList.EMPTY instead of calling the network, so
            // onCouponsLoaded still runs and takes its empty-batch path when that list carries no
            // coupons.
            source = Single.just(ECCouponList.EMPTY);
        }

        // The request runs on an io thread and its result is handled on the main thread, where
        // adapter changes must happen. The subscription is kept in mCompositeDisposable so
        // refreshData and onCleared can cancel it.
        mCompositeDisposable.add(source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::updateItemCount)
                .subscribe(this::onCouponsLoaded, this::onLoadError)
        );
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

    @Nullable
    @Override
    public View.OnClickListener getNoResultButtonClickLister() {
        return mNoResultButtonClickLister;
    }

    @DrawableRes
    @Override
    public int getNoResultImageResourceId() {
        return R.drawable.shp_ic_no_coupon;
    }

    @StringRes
    @Override
    public int getNoResultTextStringId() {
        return R.string.shp_coupon_no_acquired_coupon;
    }

    @Override
    public int getValidTotal() {
        return mCouponCount;
    }

    @Override
    public void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_LIST, new ECScreenParams());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes every pending request so no callback touches the adapter after the view model
        // is cleared.
        mCompositeDisposable.clear();
    }

    @Override
    public void recyclerItemClick(int position) {
        // Only real coupon rows navigate: out-of-range positions and the null loading footer are
        // ignored.
        if (ArrayUtils.isIndexSafe(mAdapter.dataList, position)) {
            if (mAdapter.dataList.get(position) != null) {
                ECCouponApplySingleItemFragment fragment =
                        ECCouponApplySingleItemFragment.newInstance(mAdapter.dataList.get(position));
                mFragmentNavigationLiveData.setValue(fragment);
            }
        }
    }

    @Override
    public void refreshData() {
        // Cancels any request in flight before clearing, so a late response from the old pass
        // can't append to the new list. It then resets paging state and starts again at VALIDATE,
        // offset 0.
        mCompositeDisposable.clear();
        mAdapter.clearData();
        mOffset = 0;
        mTotal = Integer.MAX_VALUE;
        mSession = CouponSession.VALIDATE;
        mCouponCount = 0;
        loadCoupons();
    }

    /**
     * Rows are coupons, and a trailing null is the loading footer. At most one footer is kept,
     * because appendLoadingView returns early when the last entry is already null. expendItemArray
     * remembers, by adapter position, which rows show their detail.
     */
    static class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ECCoupon> dataList = new ArrayList<>();
        private final SparseBooleanArray expendItemArray = new SparseBooleanArray();
        /**
         * Binding the footer loads through this reference only while the view model can still be
         * reached.
         */
        private WeakReference<MyCouponShoppingUnusedViewModel> viewModelRef;

        private CouponListAdapter(MyCouponShoppingUnusedViewModel model) {
            this.viewModelRef = new WeakReference<>(model);
        }

        /**
         * Removes the footer, appends the batch and re-adds a footer so the next bind can page
         * again. A null or empty batch leaves the list without a footer, which ends paging.
         */
        private void appendCoupon(ECCouponList couponList) {
            removeLoadingView();
            if (couponList != null && ArrayUtils.isNotEmpty(couponList.coupons)) {
                // Sorting applies within each batch only and happens in place on the response's
                // list, so later pages are never merged into earlier ones.
                Collections.sort(couponList.coupons, ECCouponComparator.INSTANCE);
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
            expendItemArray.clear();
            notifyDataSetChanged();
        }

        private void removeLoadingView() {
            if (ArrayUtils.isNotEmpty(dataList) && dataList.get(dataList.size() - 1) == null) {
                dataList.remove(dataList.size() - 1);
                // After the removal, size equals the removed index, which is why size is passed to
                // notifyItemRemoved.
                notifyItemRemoved(dataList.size());
            }
        }

        @Override
        public int getItemCount() {
            return ArrayUtils.getLengthSafe(dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout ids double as view types, so onCreateViewHolder compares against them
            // directly. Null and out-of-range positions map to the loading layout.
            return ArrayUtils.isIndexSafe(dataList, position) && dataList.get(position) != null ?
                    R.layout.shp_listitem_coupon_view :
                    R.layout.shp_layout_loading_more_view;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            // With no payloads this does a full bind. A trailing Boolean payload, sent by
            // DetailsVisibleChangedListener, only toggles detail visibility without rebinding the
            // coupon.
            if (ArrayUtils.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else if (holder instanceof ItemViewHolder) {
                if (payloads.get(payloads.size() - 1) instanceof Boolean) {
                    ((ItemViewHolder) holder).setExpendDetail((Boolean) payloads.get(payloads.size() - 1));
                }
            }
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
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                CouponView couponView = itemViewHolder.couponView;
                couponView.setStyle(CouponView.Style.TEXT_DETAIL);
                couponView.setCoupon(coupon);
                couponView.setStatus(CouponView.Status.ACQUIRED);
                // SparseBooleanArray returns false for positions never toggled, so rows start
                // collapsed and a recycled view gets back its own row's saved state.
                itemViewHolder.setExpendDetail(expendItemArray.get(position));
            } else if (holder instanceof LoadingViewHolder) {
                // Binding the footer is the paging trigger: each time it is bound, the next batch
                // is requested.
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

        private class DetailsVisibleChangedListener implements CouponView.OnCouponDetailVisibleChangedListener {
            private final RecyclerView.ViewHolder viewHolder;

            private DetailsVisibleChangedListener(RecyclerView.ViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public void onChange(boolean isShow, @NotNull CouponView.Status status) {
                // The position is read when the event fires, because the holder may have moved.
                // NO_POSITION means the holder is not tied to an adapter position, so the change
                // is dropped.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                expendItemArray.put(position, isShow);
                notifyItemChanged(position, isShow);
            }
        }

        private class ClickListener implements CouponView.OnCouponClickListener {
            private final RecyclerView.ViewHolder viewHolder;

            private ClickListener(RecyclerView.ViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public void onClick(@NotNull CouponView.Status status) {
                // Uses the holder's current adapter position and drops the click if the holder has
                // none or the view model is gone.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MyCouponShoppingUnusedViewModel viewModel = CouponListAdapter.this.viewModelRef.get();
                if (viewModel == null) {
                    return;
                }
                viewModel.recyclerItemClick(position);
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CouponView couponView;

            /**
             * Each holder wires its listeners once, at creation. They look up the position when
             * they fire, so recycling needs no rewiring.
             */
            private ItemViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_listitem_coupon_view, parent, false));
                couponView = (CouponView) itemView;
                couponView.setOnCouponClickListener(new ClickListener(this));
                couponView.setOnCouponDetailVisibleChangedListener(new DetailsVisibleChangedListener(this));
            }

            private void setExpendDetail(boolean isShow) {
                couponView.setDetailContentVisible(isShow);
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
