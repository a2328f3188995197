/*
 * Binds the live-post category selection layout, whose root is a ConstraintLayout, to typed
 * fields. The fields are a radio group of category options, a confirm capsule button, two plain
 * Views used as the footer divider and header background, and a cancel icon. inflate creates the
 * tree, optionally adds it to a parent and calls bind. bind checks each child in declaration order
 * and either returns a fully filled holder or throws, naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentLivePostCategorySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup categoryOptionGroup;

  @NonNull
  public final CapsuleButton confirmButton;

  /**
   * Typed only as View, so callers get no widget-specific methods, yet its absence still fails
   * bind like any other child.
   */
  @NonNull
  public final View dividerFooter;

  @NonNull
  public final View headerBg;

  @NonNull
  public final ImageView ivCancel;

  private AucFragmentLivePostCategorySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup categoryOptionGroup, @NonNull CapsuleButton confirmButton,
      @NonNull View dividerFooter, @NonNull View headerBg, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.categoryOptionGroup = categoryOptionGroup;
    this.confirmButton = confirmButton;
    this.dividerFooter = dividerFooter;
    this.headerBg = headerBg;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLivePostCategorySelectionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both confirm_button and iv_cancel are
      // absent, the error names confirm_button.
      id = R.id.category_option_group;
      RadioGroup categoryOptionGroup = rootView.findViewById(id);
      if (categoryOptionGroup == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      CapsuleButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.divider_footer;
      View dividerFooter = rootView.findViewById(id);
      if (dividerFooter == null) {
        break missingId;
      }

      id = R.id.header_bg;
      View headerBg = rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups pass, so a wrong root
      // type surfaces as ClassCastException, not as a missing view.
      return new AucFragmentLivePostCategorySelectionBinding((ConstraintLayout) rootView,
          categoryOptionGroup, confirmButton, dividerFooter, headerBg, ivCancel);
    }
    // id holds the failed lookup's id because each step assigns it just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLivePostCategorySelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLivePostCategorySelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; attaching is handled below, so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.auc_fragment_live_post_category_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
