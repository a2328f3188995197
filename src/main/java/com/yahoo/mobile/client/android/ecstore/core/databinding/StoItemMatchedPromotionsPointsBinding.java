/*
 * Binds the matched-promotions points layout, a FrameLayout root with a single promotionTitle
 * TextView. inflate creates the tree and passes it to bind, which returns a binding only when that
 * child is found and otherwise throws naming its ID.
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

public final class StoItemMatchedPromotionsPointsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView promotionTitle;

  private StoItemMatchedPromotionsPointsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemMatchedPromotionsPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMatchedPromotionsPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_matched_promotions_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMatchedPromotionsPointsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The promotion binding also looks up R.id.promotion_title, so both layouts share this ID
      // resource.
      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException.
      return new StoItemMatchedPromotionsPointsBinding((FrameLayout) rootView, promotionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
