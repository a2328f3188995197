/*
 * Shows the user's acquired, unused store coupons as an expandable list and turns taps into store
 * or help pages. The view model observes a shared cached coupon live data from construction until
 * onCleared. Each emission replaces the adapter's list, sorted by activity end time, and posts the
 * new count. refreshData only asks the store client to fetch again, and the new list arrives
 * through that same observer. Coupon taps and help-link taps become fragments pushed to the
 * inherited navigation live data. Detail expand state is kept per position in the adapter and
 * reapplied through partial rebinds.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class MyCouponStoreUnusedViewModel extends MyCouponViewModel {

    @NonNull
    private final CouponListAdapter mAdapter = new CouponListAdapter(this);
    private final CellItemDecoration mCellItemDecoration = new CellItemDecoration();
    /**
     * Kept in a field so that onCleared can remove this same observer instance; a new method
     * reference there would not match the registered one.
     */
    private final Observer<StoreCoupons> mCouponsObserver = this::onCouponsChanged;

    public MyCouponStoreUnusedViewModel(@NonNull Application application) {
        super(application);
        // observeForever has no lifecycle owner, so this registration stays active until the
        // removeObserver call in onCleared, and until then the cache singleton keeps this view
        // model reachable.
        ECDataCacheManager.getInstance().getStoreUserCouponLiveData().observeForever(mCouponsObserver);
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

    @Nullable
    @Override
    public View.OnClickListener getNoResultButtonClickLister() {
        return null;
    }

    @Override
    public int getValidTotal() {
        // Counts every coupon the adapter holds, so it matches the number posted to the item count
        // live data.
        return mAdapter.getItemCount();
    }

    @Override
    public void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_COUPON_LIST_STORE, new ECScreenParams().targetType("store"));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ECDataCacheManager.getInstance().getStoreUserCouponLiveData().removeObserver(this.mCouponsObserver);
    }

    @Override
    public void recyclerItemClick(int index) {
        // The index is the clicked holder's adapter position; the bounds and null checks skip
        // positions no longer in the list.
        if (ArrayUtils.isIndexSafe(mAdapter.dataList, index)) {
            if (mAdapter.dataList.get(index) != null) {
                StoreCoupon coupon = mAdapter.dataList.get(index);
                ESStore store = coupon.store;

                // Uses the full store object when the coupon carries one, otherwise opens the
                // store page by id alone; both open on the Product tab.
                final ESStoreMainPageFragment fragment;
                if (store != null) {
                    fragment = ESStoreMainPageFragment.newInstance(store, ESStoreMainPageFragment.TabType.Product);
                } else {
                    fragment = ESStoreMainPageFragment.newInstance(coupon.storeId, ESStoreMainPageFragment.TabType.Product);
                }
                mFragmentNavigationLiveData.setValue(fragment);
            }
        }
    }

    @Override
    public void refreshData() {
        // The subscription's result is not used here; fresh coupons reach the list only when the
        // cache live data emits to mCouponsObserver.
        ECStoreClient.getInstance().getUserCoupons(true).subscribe();
    }

    private void onCouponsChanged(StoreCoupons coupons) {
        // A null StoreCoupons is passed as a null list, which empties the adapter, and the posted
        // count is then zero.
        mAdapter.updateCoupon(coupons == null ? null : coupons.ecoupon);
        mItemCountLiveData.postValue(mAdapter.getItemCount());
    }

    static class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read through get() at each use, and callers skip their work when it returns null.
         */
        private WeakReference<MyCouponStoreUnusedViewModel> viewModelRef;
        /**
         * Coupon times are whole seconds and are multiplied by 1000 before formatting, so
         * "1600000000" is formatted as 1600000000000 ms.
         */
        private final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
        private final List<StoreCoupon> dataList = new ArrayList<>();
        /**
         * Maps a list position to whether its detail section is expanded. Missing positions read
         * false, so rows start collapsed. It is cleared on every update because positions then
         * point at different coupons.
         */
        private final SparseBooleanArray expendItemArray = new SparseBooleanArray();
        /**
         * A single span instance shared by every bound detail text. A click pushes a web page
         * fragment for its URL through the view model's navigation live data instead of the
         * default URL handling, and does nothing once the view model is gone.
         */
        private final ClickableSpan urlSpan = new URLSpan("https://tw.help.yahoo.com/kb/shopping-mall-web#topic=TOP_PROMOTE") {
            @Override
            public void onClick(@NonNull View widget) {
                if (viewModelRef != null && viewModelRef.get() != null) {
                    viewModelRef.get().mFragmentNavigationLiveData.setValue(ECWebPageFragment.newInstance(getURL()));
                }
            }
        };

        @Override
        public int getItemCount() {
            return ArrayUtils.getLengthSafe(dataList);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position,
                                     @NonNull List<Object> payloads) {

            // Empty payloads mean a full rebind. Otherwise only the last payload is read, and a
            // Boolean there, as sent by DetailsVisibleChangedListener, just toggles detail
            // visibility without rebuilding the coupon text.
            if (ArrayUtils.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else {
                if (payloads.get(payloads.size() - 1) instanceof Boolean) {
                    ((ItemViewHolder) holder).setExpendDetail((Boolean) payloads.get(payloads.size() - 1));
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                if (!ArrayUtils.isIndexSafe(this.dataList, position)) return;
                StoreCoupon coupon = this.dataList.get(position);
                if (coupon == null) return;

                ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);

                CouponView couponView = itemViewHolder.couponView;
                couponView.setStyle(CouponView.Style.TEXT_DETAIL);
                couponView.setCoupon(coupon);
                couponView.setStatus(CouponView.Status.ACQUIRED);
                // The detail text is rebuilt on every full bind from the coupon's current fields.
                couponView.setDetailContentText(getDetails(couponView.getContext(), coupon));

                // Restores the saved state for this position so a recycled view does not keep the
                // previous row's expansion.
                itemViewHolder.setExpendDetail(expendItemArray.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        private void updateCoupon(@Nullable List<StoreCoupon> coupons) {
            this.dataList.clear();
            // Saved expansion is dropped because the new list may put different coupons at the
            // same positions.
            expendItemArray.clear();
            if (ArrayUtils.isNotEmpty(coupons)) {
                // Ordered by activity end time
                Collections.sort(coupons, (first, second) -> first.activityEndTime.compareTo(second.activityEndTime));
                this.dataList.addAll(coupons);
            }

            // A full refresh, because the whole content may have changed.
            notifyDataSetChanged();
        }

        private CouponListAdapter(MyCouponStoreUnusedViewModel viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        /**
         * The title, detail and duration sections each end with their own newline and getDetails
         * adds another, leaving an empty line between sections; the usage section comes last and
         * ends without one.
         */
        private CharSequence getDetails(@NonNull Context context, @NonNull StoreCoupon coupon) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            appendTitleSection(spannableStringBuilder, context, coupon);
            spannableStringBuilder.append("\n");
            appendCouponDetailSection(spannableStringBuilder, context, coupon);
            spannableStringBuilder.append("\n");
            appendDurationSection(spannableStringBuilder, context, coupon);
            spannableStringBuilder.append("\n");
            appendUsageDetailSection(spannableStringBuilder, context);

            return spannableStringBuilder;
        }

        private SpannableStringBuilder appendTitleSection(@NonNull SpannableStringBuilder spannableStringBuilder,
                                                          @NonNull Context context,
                                                          @NonNull StoreCoupon coupon) {

            String storeName = coupon.store != null ? coupon.store.getStoreName() : "";
            spannableStringBuilder.append(storeName);
            // Each span covers exactly the text just appended: on an empty builder with a store
            // name of length 3 the range is 0 to 3. With no store the name is empty and both spans
            // cover nothing.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ViewUtils.spToPx(context, 16)),
                    spannableStringBuilder.length() - storeName.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    spannableStringBuilder.length() - storeName.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n");
            // The coupon title follows on its own line at 14sp, not bold.
            spannableStringBuilder.append(coupon.title);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ViewUtils.spToPx(context, 14)),
                    spannableStringBuilder.length() - coupon.title.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n");

            return spannableStringBuilder;
        }

        private SpannableStringBuilder appendCouponDetailSection(@NonNull SpannableStringBuilder spannableStringBuilder,
                                                                 @NonNull Context context,
                                                                 @NonNull StoreCoupon coupon) {

            String title = context.getString(R.string.shp_coupon_detail_info);
            spannableStringBuilder.append(title);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    spannableStringBuilder.length() - title.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n");
            // The description is appended as plain text with no span.
            spannableStringBuilder.append(coupon.description);
            spannableStringBuilder.append("\n");

            return spannableStringBuilder;
        }

        private SpannableStringBuilder appendDurationSection
                (@NonNull SpannableStringBuilder spannableStringBuilder, @NonNull Context context, @NonNull StoreCoupon coupon) {
            String title = context.getString(R.string.shp_coupon_detail_duration);
            spannableStringBuilder.append(title);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    spannableStringBuilder.length() - title.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n");

            // Both timestamps are parsed while the format arguments are built, so if either is not
            // a number the exception fires before anything is appended and the whole line is
            // skipped; the section title and the other line still appear.
            try {
                spannableStringBuilder.append(context.getString(R.string.shp_coupon_detail_duration_aquire,
                        dateFormat.format(Long.parseLong(coupon.activityStartTime) * 1000L),
                        dateFormat.format(Long.parseLong(coupon.activityEndTime) * 1000L)));
                spannableStringBuilder.append("\n");
            } catch (NumberFormatException ignore) {

            }

            try {
                spannableStringBuilder.append(context.getString(R.string.shp_coupon_detail_duration_validate,
                        dateFormat.format(Long.parseLong(coupon.validityStartTime) * 1000L),
                        dateFormat.format(Long.parseLong(coupon.validityEndTime) * 1000L)));
                spannableStringBuilder.append("\n");
            } catch (NumberFormatException ignore) {

            }

            return spannableStringBuilder;
        }

        private SpannableStringBuilder appendUsageDetailSection(@NonNull SpannableStringBuilder spannableStringBuilder,
                                                                @NonNull Context context) {

            String title = context.getString(R.string.shp_coupon_detail_usage_title);
            spannableStringBuilder.append(title);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    spannableStringBuilder.length() - title.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(context.getString(R.string.shp_coupon_detail_usage_info));

            String more = context.getString(R.string.shp_coupon_detail_more);
            spannableStringBuilder.append(more);
            // The trailing "more" text gets a colour and the shared urlSpan over the same range,
            // making it the clickable help link.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.shp_text_remind)),
                    spannableStringBuilder.length() - more.length(),
                    spannableStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(this.urlSpan, spannableStringBuilder.length() - more.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return spannableStringBuilder;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private final CouponView couponView;

            private ItemViewHolder(ViewGroup parent) {
                // Inflated without attaching to the parent; the root is cast to CouponView, so the
                // layout root must be one.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_coupon_view, parent, false));
                couponView = (CouponView) itemView;
                // Each listener is created once per holder and looks up the holder's position only
                // when an event fires.
                couponView.setOnCouponClickListener(new ClickListener(this));
                couponView.setOnCouponDetailVisibleChangedListener(new DetailsVisibleChangedListener(this));
            }

            private void setExpendDetail(boolean expand) {
                couponView.setDetailContentVisible(expand);
            }
        }

        private class ClickListener implements CouponView.OnCouponClickListener {

            private final RecyclerView.ViewHolder viewHolder;

            private ClickListener(RecyclerView.ViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public void onClick(@NotNull CouponView.Status status) {
                // The position is read at click time rather than bind time because rows can move
                // after binding; NO_POSITION means the holder no longer maps to an item.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                MyCouponStoreUnusedViewModel viewModel = viewModelRef.get();
                if (viewModel == null) return;

                viewModel.recyclerItemClick(position);
            }
        }

        private class DetailsVisibleChangedListener implements CouponView.OnCouponDetailVisibleChangedListener {

            private final RecyclerView.ViewHolder viewHolder;

            private DetailsVisibleChangedListener(RecyclerView.ViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            @Override
            public void onChange(boolean visible, @NotNull CouponView.Status status) {
                // Same position lookup as ClickListener, so a holder that no longer maps to an
                // item stores nothing.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                // Stored before notifying, so a later full rebind of this position restores the
                // same state.
                expendItemArray.put(position, visible);

                // Passing the Boolean as a payload sends the rebind through the payload overload,
                // which changes only visibility.
                notifyItemChanged(position, visible);
            }
        }
    }
}
