/*
 * Binds the deals section for a sale that is running now, whose root is a vertical or horizontal
 * LinearLayout. The binding holds nine typed children, including a countdown clock, a recycler for
 * the sale items, start-time and hint texts, and a title bar laid out in its own ConstraintLayout.
 * Creation always passes through bind, whether from either inflate overload or from a root the
 * caller inflated itself. bind resolves each child by id in a fixed order and fails with the first
 * missing id, so all nine fields are non-null once a binding exists.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * A view binding class object  represents shp_listitem_deals_flash_sale_now.xml
 **/

public final class ShpListitemDealsFlashSaleNowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkAllActivity;

  @NonNull
  public final CountDownClock clock;

  @NonNull
  public final URLImageView decoratorBg;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout gradientTitleBar;

  @NonNull
  public final DynamicSpanRecyclerView rvFlashSaleNow;

  @NonNull
  public final TextView startSaleHint;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView title;

  private ShpListitemDealsFlashSaleNowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkAllActivity, @NonNull CountDownClock clock,
      @NonNull URLImageView decoratorBg, @NonNull View divider,
      @NonNull ConstraintLayout gradientTitleBar, @NonNull DynamicSpanRecyclerView rvFlashSaleNow,
      @NonNull TextView startSaleHint, @NonNull TextView startTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkAllActivity = checkAllActivity;
    this.clock = clock;
    this.decoratorBg = decoratorBg;
    this.divider = divider;
    this.gradientTitleBar = gradientTitleBar;
    this.rvFlashSaleNow = rvFlashSaleNow;
    this.startSaleHint = startSaleHint;
    this.startTime = startTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, narrowed so callers can reach LinearLayout methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsFlashSaleNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, parentless inflation; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsFlashSaleNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops inflate from attaching, so parent only provides layout params. The manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_flash_sale_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsFlashSaleNowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The nine ids are checked in alphabetical order of their names, from check_all_activity to
      // title. When several are absent, the earliest wins; for example, a root lacking both clock
      // and start_time reports clock.
      id = R.id.check_all_activity;
      TextView checkAllActivity = rootView.findViewById(id);
      if (checkAllActivity == null) {
        break missingId;
      }

      id = R.id.clock;
      CountDownClock clock = rootView.findViewById(id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.decorator_bg;
      URLImageView decoratorBg = rootView.findViewById(id);
      if (decoratorBg == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // findViewById searches the whole subtree from rootView, so children nested inside
      // gradient_title_bar are still found by the later lookups without going through this view.
      id = R.id.gradient_title_bar;
      ConstraintLayout gradientTitleBar = rootView.findViewById(id);
      if (gradientTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_flash_sale_now;
      DynamicSpanRecyclerView rvFlashSaleNow = rootView.findViewById(id);
      if (rvFlashSaleNow == null) {
        break missingId;
      }

      id = R.id.start_sale_hint;
      TextView startSaleHint = rootView.findViewById(id);
      if (startSaleHint == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException even after
      // all nine lookups succeed.
      return new ShpListitemDealsFlashSaleNowBinding((LinearLayout) rootView, checkAllActivity,
          clock, decoratorBg, divider, gradientTitleBar, rvFlashSaleNow, startSaleHint, startTime,
          title);
    }
    // getResourceName converts the id of the first missing child into its package:type/entry name,
    // so the exception text names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
