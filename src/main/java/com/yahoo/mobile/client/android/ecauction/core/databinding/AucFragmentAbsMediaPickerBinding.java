/*
 * Binds a ConstraintLayout-rooted layout with six children: a CapsuleButton, an ImageView, two
 * TextViews and two FrameLayouts. inflate reads the layout resource and forwards the root to bind,
 * which can also be used on a view inflated elsewhere. bind resolves the six children in a fixed
 * order, assigning id before each lookup, and builds the object only after all six are found;
 * otherwise it throws a NullPointerException naming the first missing child. The fields are final,
 * so the binding always points at the views of that one root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentAbsMediaPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cdMediaPickerAction;

  @NonNull
  public final ImageView ivMediaPickerCancel;

  @NonNull
  public final TextView tvMediaPickerHint;

  @NonNull
  public final TextView tvMediaPickerTitle;

  @NonNull
  public final FrameLayout vgMediaPicker;

  @NonNull
  public final FrameLayout vgMediaPickerHeader;

  private AucFragmentAbsMediaPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cdMediaPickerAction, @NonNull ImageView ivMediaPickerCancel,
      @NonNull TextView tvMediaPickerHint, @NonNull TextView tvMediaPickerTitle,
      @NonNull FrameLayout vgMediaPicker, @NonNull FrameLayout vgMediaPickerHeader) {
    this.rootView = rootView;
    this.cdMediaPickerAction = cdMediaPickerAction;
    this.ivMediaPickerCancel = ivMediaPickerCancel;
    this.tvMediaPickerHint = tvMediaPickerHint;
    this.tvMediaPickerTitle = tvMediaPickerTitle;
    this.vgMediaPicker = vgMediaPicker;
    this.vgMediaPickerHeader = vgMediaPickerHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentAbsMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentAbsMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // root; the addView below attaches it only when requested.
    View root = inflater.inflate(R.layout.auc_fragment_abs_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentAbsMediaPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The order of lookups decides the report: if both tv_media_picker_title and vg_media_picker
      // are absent, the search stops at the title and names it.
      id = R.id.cd_media_picker_action;
      CapsuleButton cdMediaPickerAction = rootView.findViewById(id);
      if (cdMediaPickerAction == null) {
        break missingId;
      }

      id = R.id.iv_media_picker_cancel;
      ImageView ivMediaPickerCancel = rootView.findViewById(id);
      if (ivMediaPickerCancel == null) {
        break missingId;
      }

      id = R.id.tv_media_picker_hint;
      TextView tvMediaPickerHint = rootView.findViewById(id);
      if (tvMediaPickerHint == null) {
        break missingId;
      }

      id = R.id.tv_media_picker_title;
      TextView tvMediaPickerTitle = rootView.findViewById(id);
      if (tvMediaPickerTitle == null) {
        break missingId;
      }

      id = R.id.vg_media_picker;
      FrameLayout vgMediaPicker = rootView.findViewById(id);
      if (vgMediaPicker == null) {
        break missingId;
      }

      id = R.id.vg_media_picker_header;
      FrameLayout vgMediaPickerHeader = rootView.findViewById(id);
      if (vgMediaPickerHeader == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new AucFragmentAbsMediaPickerBinding((ConstraintLayout) rootView, cdMediaPickerAction,
          ivMediaPickerCancel, tvMediaPickerHint, tvMediaPickerTitle, vgMediaPicker,
          vgMediaPickerHeader);
    }
    // getResourceName converts the stored int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
