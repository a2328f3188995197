/*
 * Prepares the content view of an item-page bottom sheet created by ECBottomSheetDialogBuilder.
 * Each setter looks up one child view by resource id inside getContentView(), changes it only if
 * the layout has that view, and returns this so calls can be chained. A setter whose view is
 * missing does nothing and throws nothing. Both recycler setters use RECYCLER_VIEW_ID, so the
 * adapter and the decorations go to the same list.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ItemPageBottomSheetDialogBuilder extends ECBottomSheetDialogBuilder {
    /**
     * The one id that both the adapter setter and the decoration setter look up.
     */
    public static final int RECYCLER_VIEW_ID = R.id.recycler_view;

    public ItemPageBottomSheetDialogBuilder(Context context) {
        super(context);
    }

    private Context getContext() {
        // Read from the content view on each call instead of being stored, so it needs
        // getContentView() to return a view.
        return getContentView().getContext();
    }

    public ItemPageBottomSheetDialogBuilder setBottomBar(BottomSheetBottomBarHelper.Config config) {
        ViewGroup bottomBar = getContentView().findViewById(R.id.bottom_bar);
        if (bottomBar != null) {
            // The whole bottom bar layout is handed to the helper, which applies the config to it.
            BottomSheetBottomBarHelper.init(bottomBar, config);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setCloseListener(@Nullable View.OnClickListener onClickListener) {
        ImageView close = getContentView().findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setRecyclerViewAdapter(@Nullable RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = getContentView().findViewById(RECYCLER_VIEW_ID);
        if (recyclerView != null) {
            // Each call sets a new LinearLayoutManager and replaces the earlier one. A null
            // adapter clears the list but still resets the layout manager.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setRecyclerViewDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration) {
        RecyclerView recyclerView = getContentView().findViewById(RECYCLER_VIEW_ID);
        // A null decoration is ignored. Decorations are added, not replaced, so each call adds one
        // more to the list.
        if (recyclerView != null && itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setSubTitle(@Nullable CharSequence subTitle) {
        TextView subTitleView = getContentView().findViewById(R.id.sub_title);
        // A null or empty subtitle leaves the view as it is, including its visibility. This method
        // only ever shows the subtitle, never hides it.
        if (subTitleView != null && !TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setSubTitleIcon(@DrawableRes int id) {
        TextView subTitleView = getContentView().findViewById(R.id.sub_title);
        if (subTitleView != null) {
            // Puts the icon at the start edge and passes 0 for top, end and bottom, which clears
            // any drawables there.
            subTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
        }
        return this;
    }

    public ItemPageBottomSheetDialogBuilder setTitle(@StringRes int title) {
        TextView titleView = getContentView().findViewById(R.id.title);
        if (titleView != null) {
            // Takes a string resource id, not text.
            titleView.setText(title);
        }
        return this;
    }
}
