/*
 * Binds a single bottom-sheet action row under a ConstraintLayout root: an icon, a title and a
 * description text, each found by ID. The inflate overloads build the tree and pass it to bind, or
 * a caller binds an already inflated row. bind returns a complete binding, or throws
 * NullPointerException naming the first missing view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBottomSheetActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottomSheetActionIcon;

  @NonNull
  public final TextView tvBottomSheetActionDesc;

  @NonNull
  public final TextView tvBottomSheetActionTitle;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private AucFragmentBottomSheetActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBottomSheetActionIcon, @NonNull TextView tvBottomSheetActionDesc,
      @NonNull TextView tvBottomSheetActionTitle) {
    this.rootView = rootView;
    this.ivBottomSheetActionIcon = ivBottomSheetActionIcon;
    this.tvBottomSheetActionDesc = tvBottomSheetActionDesc;
    this.tvBottomSheetActionTitle = tvBottomSheetActionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the row is added to parent only after inflation. The returned
    // binding still wraps the row itself, not parent.
    View root = inflater.inflate(R.layout.auc_fragment_bottom_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBottomSheetActionBinding bind(@NonNull View rootView) {
    // id records the ID being looked up. The labeled block below jumps to the throw as soon as one
    // lookup returns null.
    int id;
    missingId: {
      // Lookups run in the order icon, description, title. If several views are missing, the first
      // of these is the one reported.
      id = R.id.iv_bottom_sheet_action_icon;
      ImageView ivBottomSheetActionIcon = rootView.findViewById(id);
      if (ivBottomSheetActionIcon == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_action_desc;
      TextView tvBottomSheetActionDesc = rootView.findViewById(id);
      if (tvBottomSheetActionDesc == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_action_title;
      TextView tvBottomSheetActionTitle = rootView.findViewById(id);
      if (tvBottomSheetActionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AucFragmentBottomSheetActionBinding((ConstraintLayout) rootView,
          ivBottomSheetActionIcon, tvBottomSheetActionDesc, tvBottomSheetActionTitle);
    }
    // Converts the numeric ID into its resource name, so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
