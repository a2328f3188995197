/*
 * Extends MNCSearchView with an image-search action button and its own rules for expanding and
 * collapsing a menu action view. In force-expand mode, collapse is refused and reported to the
 * OnBackListener, and expanding does not focus the input box. Expanding is refused whenever the
 * tracking screen name is null.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.SearchUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Enhanced MNCSearchView that supports image search button
 */
public class ECSearchView extends MNCSearchView implements MenuItemCompat.OnActionExpandListener {
    private static final String TAG = ECSearchView.class.getSimpleName();

    /**
     * When true, onMenuItemActionCollapse returns false to keep the view expanded, and
     * onMenuItemActionExpand skips focusing the input box.
     */
    private boolean mIsForceExpand = false;
    private OnBackListener mOnBackListener = null;

    public ECSearchView(Context context) {
        super(context);
    }

    public ECSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setForceExpand(boolean shouldExpand) {
        mIsForceExpand = shouldExpand;
    }

    public boolean isForceExpand() {
        return mIsForceExpand;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    /**
     * Open ImageSearch
     */
    private void startImageSearch(View v) {
        SearchUtils.openImageSearch(ViewUtils.getActivity(v), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The button is inflated without attaching it to this view, because addActionButton places
        // it; it is added only when image search is supported.
        if (MNCImageSearch.isSupported()) {
            View imageSearchView = LayoutInflater.from(getContext())
                    .inflate(R.layout.shp_search_image_search, this, false);
            imageSearchView.setOnClickListener(this::startImageSearch);
            addActionButton(imageSearchView);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Normal mode clears the input and allows the collapse. Force-expand mode blocks it and
        // calls the back listener if one is set; with no listener, the collapse is blocked
        // silently.
        if (!mIsForceExpand) {
            resetInputBox();
            return true;
        } else if (mOnBackListener != null) {
            mOnBackListener.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // getTrackingParams() is dereferenced directly, so the expand rule rests only on the
        // screen name.
        if (getTrackingParams().getScreenName() == null) {
            // Suppress the whole expand action when tracking params are missing.
            Log.w(TAG, "MNCTrackingParams or its screen name is null. Suppress search view expand.");
            return false;
        }

        if (!mIsForceExpand) {
            requestInputBoxFocusAndShowKeyboard();
        }
        return true;
    }

    /**
     * Called when a collapse is attempted in force-expand mode.
     */
    public interface OnBackListener {
        void onBackPressed();
    }
}
