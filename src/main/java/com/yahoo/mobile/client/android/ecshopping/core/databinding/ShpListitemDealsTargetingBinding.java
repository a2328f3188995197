/*
 * Gives typed access to the targeting layout's two required children, a plain View and a
 * URLImageView, under a ConstraintLayout root. inflate builds the layout and passes its root to
 * bind. bind resolves targeting_delegate, then targeting_image. It either constructs the holder or
 * throws a NullPointerException naming the first id it could not resolve.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsTargetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so methods of a specific widget need a cast.
   */
  @NonNull
  public final View targetingDelegate;

  @NonNull
  public final URLImageView targetingImage;

  private ShpListitemDealsTargetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View targetingDelegate, @NonNull URLImageView targetingImage) {
    this.rootView = rootView;
    this.targetingDelegate = targetingDelegate;
    this.targetingImage = targetingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Order matters only for the error: if both ids are missing, the message names
   * targeting_delegate.
   */
  @NonNull
  public static ShpListitemDealsTargetingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.targeting_delegate;
      View targetingDelegate = rootView.findViewById(id);
      if (targetingDelegate == null) {
        break missingId;
      }

      id = R.id.targeting_image;
      // findViewById is generic, so the result is assigned to URLImageView without an explicit
      // cast. A view with this id of another type throws ClassCastException on assignment.
      URLImageView targetingImage = rootView.findViewById(id);
      if (targetingImage == null) {
        break missingId;
      }

      return new ShpListitemDealsTargetingBinding((ConstraintLayout) rootView, targetingDelegate,
          targetingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsTargetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsTargetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_targeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
