/*
 * Holds typed references to the notify button text, countdown clock, duration, progress bar,
 * timing hint and the two price views of the shp_fragment_ecproduct_item_belt_flashsale_normal
 * layout. inflate merges the layout's views into the given parent and binds that parent, so
 * getRoot returns the caller's container rather than a new view. bind looks up the seven IDs in
 * field order, searching the root's whole subtree, and stops with an exception at the first one it
 * cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;

import java.util.Objects;

public final class ShpFragmentEcproductItemBeltFlashsaleNormalBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. When reached through inflate, this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up first in bind, so a parent without this view fails before any of the countdown or
   * price views are checked.
   */
  @NonNull
  public final TextView productitemBtnFlashsaleNotify;

  @NonNull
  public final CountDownClock productitemFlashsaleCountdown;

  @NonNull
  public final TextView productitemFlashsaleDuration;

  @NonNull
  public final RoundRectProgressBar productitemFlashsaleProgressbar;

  @NonNull
  public final TextView productitemFlashsaleTimingHint;

  @NonNull
  public final TextView productitemFsCurrentPrice;

  @NonNull
  public final StrikeoutTextView productitemFsMarketPrice;

  private ShpFragmentEcproductItemBeltFlashsaleNormalBinding(@NonNull View rootView,
      @NonNull TextView productitemBtnFlashsaleNotify,
      @NonNull CountDownClock productitemFlashsaleCountdown,
      @NonNull TextView productitemFlashsaleDuration,
      @NonNull RoundRectProgressBar productitemFlashsaleProgressbar,
      @NonNull TextView productitemFlashsaleTimingHint, @NonNull TextView productitemFsCurrentPrice,
      @NonNull StrikeoutTextView productitemFsMarketPrice) {
    this.rootView = rootView;
    this.productitemBtnFlashsaleNotify = productitemBtnFlashsaleNotify;
    this.productitemFlashsaleCountdown = productitemFlashsaleCountdown;
    this.productitemFlashsaleDuration = productitemFlashsaleDuration;
    this.productitemFlashsaleProgressbar = productitemFlashsaleProgressbar;
    this.productitemFlashsaleTimingHint = productitemFlashsaleTimingHint;
    this.productitemFsCurrentPrice = productitemFsCurrentPrice;
    this.productitemFsMarketPrice = productitemFsMarketPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductItemBeltFlashsaleNormalBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, because the layout has nowhere else to be
    // placed.
    Objects.requireNonNull(parent, "parent");
    // The layout's views become children of parent, and only parent is needed afterwards, so the
    // inflater's return value is ignored.
    inflater.inflate(R.layout.shp_fragment_ecproduct_item_belt_flashsale_normal, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpFragmentEcproductItemBeltFlashsaleNormalBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id pointing at the first
    // absent view. If all seven views are found, the method returns inside the block and the
    // exception below is never reached.
    missingId: {
      id = R.id.productitem_btn_flashsale_notify;
      TextView productitemBtnFlashsaleNotify = rootView.findViewById(id);
      if (productitemBtnFlashsaleNotify == null) {
        break missingId;
      }

      id = R.id.productitem_flashsale_countdown;
      CountDownClock productitemFlashsaleCountdown = rootView.findViewById(id);
      if (productitemFlashsaleCountdown == null) {
        break missingId;
      }

      id = R.id.productitem_flashsale_duration;
      TextView productitemFlashsaleDuration = rootView.findViewById(id);
      if (productitemFlashsaleDuration == null) {
        break missingId;
      }

      id = R.id.productitem_flashsale_progressbar;
      RoundRectProgressBar productitemFlashsaleProgressbar = rootView.findViewById(id);
      if (productitemFlashsaleProgressbar == null) {
        break missingId;
      }

      id = R.id.productitem_flashsale_timing_hint;
      TextView productitemFlashsaleTimingHint = rootView.findViewById(id);
      if (productitemFlashsaleTimingHint == null) {
        break missingId;
      }

      id = R.id.productitem_fs_current_price;
      TextView productitemFsCurrentPrice = rootView.findViewById(id);
      if (productitemFsCurrentPrice == null) {
        break missingId;
      }

      id = R.id.productitem_fs_market_price;
      StrikeoutTextView productitemFsMarketPrice = rootView.findViewById(id);
      if (productitemFsMarketPrice == null) {
        break missingId;
      }

      return new ShpFragmentEcproductItemBeltFlashsaleNormalBinding(rootView,
          productitemBtnFlashsaleNotify, productitemFlashsaleCountdown,
          productitemFlashsaleDuration, productitemFlashsaleProgressbar,
          productitemFlashsaleTimingHint, productitemFsCurrentPrice, productitemFsMarketPrice);
    }
    // The exception message is built from the resource name of whichever ID stopped the lookup
    // chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
