/*
 * Holds typed references to the countdown clock, duration, progress bar, timing hint and the two
 * price views of the shp_fragment_ecproduct_item_belt_flashsale layout. Most bindings here have a
 * detached root, but this inflate adds the layout's views straight into the given parent and then
 * binds that parent. As a result, getRoot returns the caller's ViewGroup, and every lookup
 * searches the parent's whole subtree. bind checks the six IDs in field order and throws on the
 * first one that is absent.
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

public final class ShpFragmentEcproductItemBeltFlashsaleBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate this is the parent that was passed in, not a
   * view created from the layout.
   */
  @NonNull
  private final View rootView;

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

  private ShpFragmentEcproductItemBeltFlashsaleBinding(@NonNull View rootView,
      @NonNull CountDownClock productitemFlashsaleCountdown,
      @NonNull TextView productitemFlashsaleDuration,
      @NonNull RoundRectProgressBar productitemFlashsaleProgressbar,
      @NonNull TextView productitemFlashsaleTimingHint, @NonNull TextView productitemFsCurrentPrice,
      @NonNull StrikeoutTextView productitemFsMarketPrice) {
    this.rootView = rootView;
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

  /**
   * There is no overload without a parent, because the layout's views are always placed into an
   * existing container.
   */
  @NonNull
  public static ShpFragmentEcproductItemBeltFlashsaleBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message parent before any inflation is attempted.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, the two-argument inflate attaches the new views to it, so the return
    // value is not needed and parent becomes the binding's root.
    inflater.inflate(R.layout.shp_fragment_ecproduct_item_belt_flashsale, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpFragmentEcproductItemBeltFlashsaleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the view
    // that was not found. For example, if the countdown and duration exist but the progress bar
    // does not, the exception carries the resource name of productitem_flashsale_progressbar.
    missingId: {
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

      return new ShpFragmentEcproductItemBeltFlashsaleBinding(rootView,
          productitemFlashsaleCountdown, productitemFlashsaleDuration,
          productitemFlashsaleProgressbar, productitemFlashsaleTimingHint,
          productitemFsCurrentPrice, productitemFsMarketPrice);
    }
    // getResourceName gives the full package:type/entry name of the missing ID. It is used only to
    // build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
