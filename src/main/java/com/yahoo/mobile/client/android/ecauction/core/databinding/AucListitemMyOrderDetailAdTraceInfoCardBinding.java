/*
 * Binds the order-detail ad-trace info card, a ConstraintLayout containing a FlexboxLayout, a
 * LinearLayout, and title and description texts. Each inflate path ends in bind. bind looks up
 * four child views by ID in a fixed order and returns the binding only when all four are present.
 * The binding only holds references. Filling and showing the views is done through the public
 * fields.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemMyOrderDetailAdTraceInfoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flAdTraceType;

  @NonNull
  public final LinearLayout llAdTraceContent;

  @NonNull
  public final TextView tvAdTraceDesc;

  @NonNull
  public final TextView tvAdTraceTitle;

  private AucListitemMyOrderDetailAdTraceInfoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flAdTraceType, @NonNull LinearLayout llAdTraceContent,
      @NonNull TextView tvAdTraceDesc, @NonNull TextView tvAdTraceTitle) {
    this.rootView = rootView;
    this.flAdTraceType = flAdTraceType;
    this.llAdTraceContent = llAdTraceContent;
    this.tvAdTraceDesc = tvAdTraceDesc;
    this.tvAdTraceTitle = tvAdTraceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyOrderDetailAdTraceInfoCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyOrderDetailAdTraceInfoCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the parent's layout parameters while leaving the adding to
    // addView. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_listitem_my_order_detail_ad_trace_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyOrderDetailAdTraceInfoCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_ad_trace_type;
      // Each lookup sets id first. The first null result exits the labeled block with that ID kept
      // for the error message.
      FlexboxLayout flAdTraceType = rootView.findViewById(id);
      if (flAdTraceType == null) {
        break missingId;
      }

      id = R.id.ll_ad_trace_content;
      LinearLayout llAdTraceContent = rootView.findViewById(id);
      if (llAdTraceContent == null) {
        break missingId;
      }

      id = R.id.tv_ad_trace_desc;
      TextView tvAdTraceDesc = rootView.findViewById(id);
      if (tvAdTraceDesc == null) {
        break missingId;
      }

      id = R.id.tv_ad_trace_title;
      TextView tvAdTraceTitle = rootView.findViewById(id);
      if (tvAdTraceTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new AucListitemMyOrderDetailAdTraceInfoCardBinding((ConstraintLayout) rootView,
          flAdTraceType, llAdTraceContent, tvAdTraceDesc, tvAdTraceTitle);
    }
    // Example: if fl_ad_trace_type and ll_ad_trace_content are found but tv_ad_trace_desc is not,
    // id names tv_ad_trace_desc. In that case tv_ad_trace_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
