/*
 * Wraps the store evaluation layout: a LinearLayout root that holds four TextViews, for
 * out-of-stock rate, rating, reply time and shipping time. The inflate overloads delegate to bind,
 * which looks up each child by id in a fixed order and builds the holder only when all four are
 * present.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_include_store_evaluation.
 */
public final class StoIncludeStoreEvaluationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView storeOutOfStockRate;

  @NonNull
  public final TextView storeRating;

  @NonNull
  public final TextView storeReplyTime;

  @NonNull
  public final TextView storeShippingTime;

  private StoIncludeStoreEvaluationBinding(@NonNull LinearLayout rootView, @NonNull TextView storeOutOfStockRate, @NonNull TextView storeRating, @NonNull TextView storeReplyTime, @NonNull TextView storeShippingTime) {
    this.rootView = rootView;
    this.storeOutOfStockRate = storeOutOfStockRate;
    this.storeRating = storeRating;
    this.storeReplyTime = storeReplyTime;
    this.storeShippingTime = storeShippingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeStoreEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeStoreEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the return value is the layout root. When attachToParent
    // is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.sto_include_store_evaluation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeStoreEvaluationBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read after the block, so it holds the id of the
    // first view found missing.
    int id;
    // Any failed lookup breaks out of the block, and only a full pass reaches the return. For
    // example, if the out-of-stock rate and rating views exist but store_reply_time does not, the
    // break leaves id set to R.id.store_reply_time. The message then carries that resource name,
    // and store_shipping_time is never checked.
    missingId: {
      id = R.id.store_out_of_stock_rate;
      TextView storeOutOfStockRate = rootView.findViewById(id);
      if (storeOutOfStockRate == null) {
        break missingId;
      }

      id = R.id.store_rating;
      TextView storeRating = rootView.findViewById(id);
      if (storeRating == null) {
        break missingId;
      }

      id = R.id.store_reply_time;
      TextView storeReplyTime = rootView.findViewById(id);
      if (storeReplyTime == null) {
        break missingId;
      }

      id = R.id.store_shipping_time;
      TextView storeShippingTime = rootView.findViewById(id);
      if (storeShippingTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new StoIncludeStoreEvaluationBinding((LinearLayout) rootView, storeOutOfStockRate, storeRating, storeReplyTime, storeShippingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
