/*
 * Binds the sto_item_header_myvoucher_list layout, rooted at a FrameLayout, to a header text view
 * and a FrameLayout found under that root. The inflate overloads create the tree and pass it to
 * bind, which requires both children and throws naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemHeaderMyvoucherListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView myvoucherHeader;

  @NonNull
  public final FrameLayout txHeader;

  private StoItemHeaderMyvoucherListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView myvoucherHeader, @NonNull FrameLayout txHeader) {
    this.rootView = rootView;
    this.myvoucherHeader = myvoucherHeader;
    this.txHeader = txHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root gets no layout params from a parent and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static StoItemHeaderMyvoucherListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemHeaderMyvoucherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_header_myvoucher_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemHeaderMyvoucherListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.myvoucher_header;
      TextView myvoucherHeader = rootView.findViewById(id);
      if (myvoucherHeader == null) {
        break missingId;
      }

      // id is reassigned before this lookup, so a missing tx_header is reported under its own name
      // rather than myvoucher_header's.
      id = R.id.tx_header;
      FrameLayout txHeader = rootView.findViewById(id);
      if (txHeader == null) {
        break missingId;
      }

      return new StoItemHeaderMyvoucherListBinding((FrameLayout) rootView, myvoucherHeader,
          txHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
