/*
 * Tracks how long a video plays by listening for local play, pause and end broadcasts and logging
 * "item_video_time" events. A play broadcast starts a timer subscription whose emitted values are
 * each logged as a link name, and pause or end cancels it. The subscription in mDisposable is the
 * only state, and it also records whether a timing run is active when the end broadcast arrives.
 */
package com.yahoo.mobile.client.android.ecshopping.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.util.TimerEventUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Arrays;

/**
 * Handle the video playback events broadcast locally and track the watched time
 *
 */
public class VideoPlaybackEventBroadcastReceiver extends BroadcastReceiver {
  public static final String ACTION_VIDEO_PLAYER_PLAY = "ACTION_VIDEO_PLAYER_PLAY";
  public static final String ACTION_VIDEO_PLAYER_PAUSE = "ACTION_VIDEO_PLAYER_PAUSE";
  public static final String ACTION_VIDEO_PLAYER_END = "ACTION_VIDEO_PLAYER_END";

  /**
   * Holds the timer subscription for the current play run; it is null when no run has started or
   * after a pause or end cancelled it.
   */
  private Disposable mDisposable;

  /**
   * Registers one instance under three separate filters, so a single receiver gets all three
   * actions; callers must keep the returned receiver to unregister it later.
   */
  public static BroadcastReceiver registerLocalBroadcastReceiver(@NonNull Context context) {
    VideoPlaybackEventBroadcastReceiver broadcastReceiver = new VideoPlaybackEventBroadcastReceiver();
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(broadcastReceiver, new IntentFilter(ACTION_VIDEO_PLAYER_PLAY));
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(broadcastReceiver, new IntentFilter(ACTION_VIDEO_PLAYER_PAUSE));
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(broadcastReceiver, new IntentFilter(ACTION_VIDEO_PLAYER_END));
    return broadcastReceiver;
  }

  private void startVideoTimeInstrumentations() {
    // Cancels any earlier run first, so a second play without a pause doesn't leave two timers
    // logging the same milestones twice.
    stopVideoTimeInstrumentations();
    mDisposable = TimerEventUtils.subscribeTimerObservable(Arrays.asList(5, 10, 15, 60),
      new DisposableObserver<Integer>() {
        @Override
        public void onNext(Integer integer) {
          YI13NTracker.logEvent("item_video_time",
            new ECFlurryParams().linkName(integer.toString()));
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
      });
  }

  private void stopVideoTimeInstrumentations() {
    // Guards against calling dispose twice, and clears the field so the end case can tell that no
    // run is active.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
      mDisposable = null;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Intents without an action are ignored, which also keeps the string switch from throwing on
    // null.
    if (action == null) {
      return;
    }
    switch (action) {
      case ACTION_VIDEO_PLAYER_PLAY:
        startVideoTimeInstrumentations();
        break;
      case ACTION_VIDEO_PLAYER_PAUSE:
        stopVideoTimeInstrumentations();
        break;
      case ACTION_VIDEO_PLAYER_END:
        // "end" is logged only while a run is active, so an end that follows a pause logs nothing.
        if (mDisposable != null) {
          YI13NTracker.logEvent("item_video_time",
            new ECFlurryParams().linkName("end"));
        }
        stopVideoTimeInstrumentations();
        break;
    }
  }
}
