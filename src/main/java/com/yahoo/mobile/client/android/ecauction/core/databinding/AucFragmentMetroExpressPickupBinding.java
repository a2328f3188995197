/*
 * Binds the auc_fragment_metro_express_pickup layout, a LinearLayout holding a FrameLayout
 * container and a cancel ImageView. inflate creates the tree, and bind finds the container, then
 * the image, returning both or throwing with the resource name of the first id not found.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMetroExpressPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container itself is bound; views added into it later get no field here.
   */
  @NonNull
  public final FrameLayout flWebviewContainer;

  /**
   * Found under R.id.iv_cancel. No click listener is set on it here.
   */
  @NonNull
  public final ImageView ivCancel;

  private AucFragmentMetroExpressPickupBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flWebviewContainer, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.flWebviewContainer = flWebviewContainer;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMetroExpressPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is attached with a separate
   * addView and not by the inflater.
   */
  @NonNull
  public static AucFragmentMetroExpressPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_metro_express_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMetroExpressPickupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_webview_container;
      FrameLayout flWebviewContainer = rootView.findViewById(id);
      if (flWebviewContainer == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups pass, so a wrong root type shows up as
      // ClassCastException here.
      return new AucFragmentMetroExpressPickupBinding((LinearLayout) rootView, flWebviewContainer, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
