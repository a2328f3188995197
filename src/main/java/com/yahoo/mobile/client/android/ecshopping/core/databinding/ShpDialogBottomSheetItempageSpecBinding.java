/*
 * Binds the spec-chooser bottom sheet layout. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind finds the close image and the SpecChooserView by id
 * and holds them with the root. The root FrameLayout doubles as bottomSheet, so getRoot and
 * bottomSheet return the same view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserView;

public final class ShpDialogBottomSheetItempageSpecBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final SpecChooserView specChooserView;

  private ShpDialogBottomSheetItempageSpecBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull AppCompatImageView close,
      @NonNull SpecChooserView specChooserView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.close = close;
    this.specChooserView = specChooserView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpDialogBottomSheetItempageSpecBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpDialogBottomSheetItempageSpecBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; here parent only supplies layout params, and
    // the add is done below.
    View root = inflater.inflate(R.layout.shp_dialog_bottom_sheet_itempage_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpDialogBottomSheetItempageSpecBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The sheet container is the root itself and is cast before any lookup, so a root that is
      // not a FrameLayout fails with ClassCastException ahead of the id checks.
      FrameLayout bottomSheet = (FrameLayout) rootView;

      id = R.id.close;
      AppCompatImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.spec_chooser_view;
      SpecChooserView specChooserView = rootView.findViewById(id);
      if (specChooserView == null) {
        break missingId;
      }

      return new ShpDialogBottomSheetItempageSpecBinding((FrameLayout) rootView, bottomSheet, close,
          specChooserView);
    }
    // If close is missing, id still holds R.id.close, so only that entry is named even when
    // spec_chooser_view is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
