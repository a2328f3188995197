/*
 * Binds a FrameLayout overlay that carries a delete ImageButton. bind finds the button by ID and
 * fails with its resource name if it is absent. The root doubles as deleteMaskView, so getRoot and
 * that field return the same FrameLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPagePrismStreamItemDeleteMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  /**
   * Same instance as rootView, because bind assigns the root itself rather than looking it up.
   */
  @NonNull
  public final FrameLayout deleteMaskView;

  private AucLandingPagePrismStreamItemDeleteMaskBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull FrameLayout deleteMaskView) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.deleteMaskView = deleteMaskView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePrismStreamItemDeleteMaskBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePrismStreamItemDeleteMaskBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is supplied, it only guides layout params here. The view is attached by the
    // explicit addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_landing_page_prism_stream_item_delete_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePrismStreamItemDeleteMaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageButton btnDelete = (ImageButton) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      // No null check is needed because a null rootView would already have thrown at the
      // findViewById call above.
      FrameLayout deleteMaskView = (FrameLayout) rootView;

      return new AucLandingPagePrismStreamItemDeleteMaskBinding((FrameLayout) rootView, btnDelete,
          deleteMaskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
