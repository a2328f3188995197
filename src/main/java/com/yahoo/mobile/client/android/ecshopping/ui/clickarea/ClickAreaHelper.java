/*
 * Turns taps and long presses on one attached view into an area index for the registered
 * listeners. Attaching makes the helper the view's touch, click and long-click listener. onTouch
 * records the press position and returns false, so the view still handles the event and fires its
 * click callbacks. onClick and onLongClick then pass the stored point and the view's measured size
 * to the subclass's calculateAreaIndex. Long clicks fire while the finger is still down, so they
 * use the down point; clicks fire after release, so they use the up point.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.clickarea;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class ClickAreaHelper
    implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {

  private View mView;

  private float mClickX, mClickY;
  private float mLongClickX, mLongClickY;

  private OnClickAreaListener mOnClickAreaListener;
  private OnLongClickAreaListener mOnLongClickAreaListener;

  private void destroyCallbacks() {
    mView.setOnTouchListener(null);
    mView.setOnClickListener(null);
    mView.setOnLongClickListener(null);
  }

  private void setupCallbacks() {
    mView.setOnTouchListener(this);
    mView.setOnClickListener(this);
    mView.setOnLongClickListener(this);
  }

  public void attachToView(@Nullable View view) {
    // Attaching the same view again, or null when nothing is attached, changes nothing.
    if (mView == view) {
      return;
    }
    // All three listeners are removed from the previous view before switching to the new one.
    if (mView != null) {
      destroyCallbacks();
    }
    mView = view;
    // Passing null only detaches.
    if (mView == null) {
      return;
    }
    setupCallbacks();
  }

  @Override
  public void onClick(View v) {
    if (null == mOnClickAreaListener) {
      return;
    }
    final int areaIndex = calculateAreaIndex(
        v.getMeasuredWidth(), v.getMeasuredHeight(),
        mClickX, mClickY);
    mOnClickAreaListener.onClick(v, areaIndex);
  }

  @Override
  public boolean onLongClick(View v) {
    if (null == mOnLongClickAreaListener) {
      // With no listener, false tells the view the long press was not consumed.
      return false;
    }
    final int areaIndex = calculateAreaIndex(
        v.getMeasuredWidth(), v.getMeasuredHeight(),
        mLongClickX, mLongClickY);
    return mOnLongClickAreaListener.onLongClick(v, areaIndex);
  }

  // Get and keep pressed X and Y
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final float x = event.getX();
    final float y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLongClickX = x;
        mLongClickY = y;
        break;
      case MotionEvent.ACTION_UP:
        mClickX = x;
        mClickY = y;
        break;
    }
    // Returning false lets the view go on to its own click and long-click detection, which calls
    // back into this helper.
    return false;
  }

  // Strategy/method for calculating area index based on pressed X and Y
  abstract int calculateAreaIndex(int width, int height, float clickX, float clickY);

  public void setOnClickAreaListener(OnClickAreaListener onClickAreaListener) {
    mOnClickAreaListener = onClickAreaListener;
  }

  public void setOnLongClickAreaListener(OnLongClickAreaListener onLongClickAreaListener) {
    mOnLongClickAreaListener = onLongClickAreaListener;
  }

}
