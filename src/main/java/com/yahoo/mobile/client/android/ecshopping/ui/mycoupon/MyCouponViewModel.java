/*
 * Serves as the base for the coupon-list view models: it holds an item count and a fragment to
 * navigate to, which subclasses in this package write and screens observe through the read-only
 * LiveData getters. Subclasses must supply the list adapter, the valid coupon total, the
 * empty-state image and text, data refresh and screen logging. They may also override the
 * empty-state button text, its click listener, the item decoration and the item click or
 * long-press handling. By default the listener and decoration are null, the click handlers do
 * nothing and the button text is a shared string.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.util.SingleLiveEvent;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public abstract class MyCouponViewModel extends AndroidViewModel {

    /**
     * Gives every cell the same insets: 2dp on top, and one dimension resource on the left, right
     * and bottom. Both pixel values are resolved once, when the decoration is constructed.
     */
    protected static class CellItemDecoration extends RecyclerView.ItemDecoration {
        final int marginTop = ViewUtils.dpToPx(2.0f);
        final int marginLeftRightBottom = ECShoppingApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_12dp);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(marginLeftRightBottom, marginTop, marginLeftRightBottom, marginLeftRightBottom);
        }
    }

    /**
     * Package-private so that subclasses in this package can post the count; outside callers see
     * it only as LiveData.
     */
    MutableLiveData<Integer> mItemCountLiveData = new MutableLiveData<>();
    SingleLiveEvent<ECFragment> mFragmentNavigationLiveData = new SingleLiveEvent<>();

    MyCouponViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * @return current {@link LiveData} of {@link ECFragment} to be displayed
     */
    @NonNull
    public final LiveData<ECFragment> getFragmentNavigationLiveData() {
        return mFragmentNavigationLiveData;
    }

    /**
     * @return {@link LiveData} of data set count
     */
    @NonNull
    public final LiveData<Integer> getItemCountLiveData() {
        return mItemCountLiveData;
    }

    /**
     * @return coupon count with status valid attribute
     */
    public abstract int getValidTotal();

    @DrawableRes
    public abstract int getNoResultImageResourceId();

    @StringRes
    public abstract int getNoResultTextStringId();

    /**
     * @return string id that be show on the button for no result view
     */
    @StringRes
    public int getNoResultButtonResourceId() {
        return R.string.shp_coupon_no_acquired_coupon_option;
    }

    /**
     * @return a {@link android.view.View.OnClickListener} for button click to action
     */
    @Nullable
    public View.OnClickListener getNoResultButtonClickLister() {
        return null;
    }

    /**
     * @return {@link RecyclerView.ItemDecoration} for margin... to display
     */
    @Nullable
    public RecyclerView.ItemDecoration getCellItemDecoration() {
        return null;
    }

    /**
     * @return {@link androidx.recyclerview.widget.RecyclerView.Adapter}
     */
    @NonNull
    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    /**
     * get other coupons structure in refresh
     */
    public abstract void refreshData();

    public void recyclerItemClick(int adapterPosition) {
    }

    public void recyclerItemLongPress(int adapterPosition) {
    }

    public abstract void logScreen();

    @CallSuper
    @Override
    protected void onCleared() {
        super.onCleared();
        mItemCountLiveData = null;
        mFragmentNavigationLiveData = null;
    }
}
