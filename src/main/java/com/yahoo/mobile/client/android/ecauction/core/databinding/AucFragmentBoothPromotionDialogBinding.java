/*
 * Binds a dialog-style layout with a ConstraintLayout root. The root holds a header row with a
 * title and a cancel icon, plus a FragmentContainerView that hosts a fragment. The inflate
 * overloads build the tree and pass it to bind. bind finds the four children by ID, in a fixed
 * order, and either builds the binding or throws for the first one that is absent. Once
 * constructed, every field refers to a live view under getRoot().
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBoothPromotionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView ivBoothPromotionCancel;

  @NonNull
  public final LinearLayout layoutBoothPromotionHeader;

  @NonNull
  public final TextView tvBoothPromotionTitle;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private AucFragmentBoothPromotionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView ivBoothPromotionCancel,
      @NonNull LinearLayout layoutBoothPromotionHeader,
      @NonNull TextView tvBoothPromotionTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivBoothPromotionCancel = ivBoothPromotionCancel;
    this.layoutBoothPromotionHeader = layoutBoothPromotionHeader;
    this.tvBoothPromotionTitle = tvBoothPromotionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBoothPromotionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBoothPromotionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root. parent, when
    // given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.auc_fragment_booth_promotion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBoothPromotionDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it set to the missing view's ID.
    missingId: {
      // Lookups run in this order: container, cancel icon, header, title. For example, if both the
      // cancel icon and the title are missing, the error names the cancel icon, because it is
      // checked earlier.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_booth_promotion_cancel;
      ImageView ivBoothPromotionCancel = rootView.findViewById(id);
      if (ivBoothPromotionCancel == null) {
        break missingId;
      }

      id = R.id.layout_booth_promotion_header;
      LinearLayout layoutBoothPromotionHeader = rootView.findViewById(id);
      if (layoutBoothPromotionHeader == null) {
        break missingId;
      }

      id = R.id.tv_booth_promotion_title;
      TextView tvBoothPromotionTitle = rootView.findViewById(id);
      if (tvBoothPromotionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new AucFragmentBoothPromotionDialogBinding((ConstraintLayout) rootView,
          fragmentContainer, ivBoothPromotionCancel, layoutBoothPromotionHeader,
          tvBoothPromotionTitle);
    }
    // Only reached through a break, so id here is always one of the four looked-up IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
