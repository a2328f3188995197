/*
 * Binds shp_listitem_bottom_sheet_payment: a ConstraintLayout root holding a LinearLayoutCompat
 * named iconContainer and a title text view. inflate builds the view tree and passes its root to
 * bind. bind resolves iconContainer and then title, and throws naming the first one that
 * findViewById cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheetPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat iconContainer;

  @NonNull
  public final AppCompatTextView title;

  private ShpListitemBottomSheetPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat iconContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheetPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheetPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root. The parent is joined
    // below only when attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheet_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheetPaymentBinding bind(@NonNull View rootView) {
    int id;
    // icon_container is tried first, so a layout missing both views reports icon_container.
    missingId: {
      id = R.id.icon_container;
      LinearLayoutCompat iconContainer = rootView.findViewById(id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout matches the rootView field type and throws ClassCastException
      // for any other root.
      return new ShpListitemBottomSheetPaymentBinding((ConstraintLayout) rootView, iconContainer,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
