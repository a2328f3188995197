package com.yahoo.mobile.client.android.ecshopping.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpLayoutProductImageVideoBinding;

/**
 * The view that a video player is loaded into (the video playback container layout), from
 * VideoGatewayPlayer's shared pool. Its active
 * time (when it was last handed out or started playing) picks the container to reuse.
 */
public class VideoContainer {
    private final FrameLayout mContainer;
    private long mActiveTime;

    public VideoContainer(Context context, long activeTime) {
        mContainer = ShpLayoutProductImageVideoBinding.inflate(LayoutInflater.from(context)).videoPlaybackContainer;
        mActiveTime = activeTime;
    }

    public FrameLayout get() {
        return mContainer;
    }

    public long getActiveTime() {
        return mActiveTime;
    }

    public void setActiveTime(long activeTime) {
        mActiveTime = activeTime;
    }

    public Context getContext() {
        return mContainer.getContext();
    }

    /** A container made in an activity is no longer valid once that activity is destroyed. */
    public boolean isValid() {
        Context context = getContext();
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
