/*
 * Extends LinearSmoothScroller so that, once the superclass's stop handling is done, an optional
 * listener is told that the smooth scroll has stopped.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.yahoo.mobile.client.android.ecstore.listener.OnStopSmoothScrollListener;

public class ECLinearSmoothScroller extends LinearSmoothScroller {
	
	private OnStopSmoothScrollListener mOnStopSmoothScrollListener;

    public ECLinearSmoothScroller(Context context, OnStopSmoothScrollListener listener) {
        super(context);
        mOnStopSmoothScrollListener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener passed to the constructor may be null, in which case stopping is silent.
        if (mOnStopSmoothScrollListener != null) {
        	mOnStopSmoothScrollListener.onStopSmoothScroll();
        }
    }
}
