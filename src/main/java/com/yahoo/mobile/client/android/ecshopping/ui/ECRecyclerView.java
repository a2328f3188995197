/*
 * Forwards RecyclerView's child attach and detach hooks to each child's temporary-detach
 * callbacks. When the list itself leaves the window, an EndlessAdapter has all its data observers
 * unregistered.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter;

public class ECRecyclerView extends RecyclerView {

    public ECRecyclerView(Context context) {
        this(context, null);
    }

    public ECRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onChildAttachedToWindow(View child) {
        // A child attached to the list receives onFinishTemporaryDetach, paired with
        // onStartTemporaryDetach when it is detached below.
        if (child != null) {
            child.onFinishTemporaryDetach();
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        if (child != null) {
            child.onStartTemporaryDetach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only an EndlessAdapter is touched; any other adapter keeps its observers.
        if (getAdapter() instanceof EndlessAdapter) {
            ((EndlessAdapter) getAdapter()).unregisterAllAdapterDataObservers();
        }
    }
}
