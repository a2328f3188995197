/*
 * Exposes the auc_fragment_broadcast_product_picker layout as a ConstraintLayout root and seven
 * typed child views, including an AucSearchView and a FrameLayout container. Either inflate
 * overload builds the tree and calls bind, which resolves each child by ID in a fixed order and
 * constructs the binding only if every lookup finds a view; otherwise it throws a
 * NullPointerException naming the first absent ID. The fields are final and non-null once bind
 * returns.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.AucSearchView;

/**
 * Constructed only by bind through the private constructor, so no instance exists with a null
 * field.
 */
public final class AucFragmentBroadcastProductPickerBinding implements ViewBinding {
  /**
   * Set from bind's argument after a cast to ConstraintLayout, which throws ClassCastException if
   * the root is another class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBroadcastProductPickerOk;

  /**
   * Typed as ImageButton, not Button; the layout must declare that class at this ID or the cast in
   * bind fails.
   */
  @NonNull
  public final ImageButton btnBroadcastProductPickerSearch;

  @NonNull
  public final FrameLayout containerFragmentSearch;

  @NonNull
  public final View dividerBroadcastProductPicker;

  /**
   * An ImageView, unlike the close control in the custom-link layout, which is an ImageButton.
   */
  @NonNull
  public final ImageView ivBroadcastProductPickerClose;

  @NonNull
  public final AucSearchView searchViewBroadcastProductPicker;

  @NonNull
  public final TextView tvBroadcastProductPickerTitle;

  private AucFragmentBroadcastProductPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBroadcastProductPickerOk,
      @NonNull ImageButton btnBroadcastProductPickerSearch,
      @NonNull FrameLayout containerFragmentSearch,
      @NonNull View dividerBroadcastProductPicker, @NonNull ImageView ivBroadcastProductPickerClose,
      @NonNull AucSearchView searchViewBroadcastProductPicker,
      @NonNull TextView tvBroadcastProductPickerTitle) {
    this.rootView = rootView;
    this.btnBroadcastProductPickerOk = btnBroadcastProductPickerOk;
    this.btnBroadcastProductPickerSearch = btnBroadcastProductPickerSearch;
    this.containerFragmentSearch = containerFragmentSearch;
    this.dividerBroadcastProductPicker = dividerBroadcastProductPicker;
    this.ivBroadcastProductPickerClose = ivBroadcastProductPickerClose;
    this.searchViewBroadcastProductPicker = searchViewBroadcastProductPicker;
    this.tvBroadcastProductPickerTitle = tvBroadcastProductPickerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBroadcastProductPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root's layout_ attributes yield no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBroadcastProductPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters but attachment is left to the flag below.
    View root = inflater.inflate(R.layout.auc_fragment_broadcast_product_picker, parent, false);
    // attachToParent true with a null parent calls addView on null, so the flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBroadcastProductPickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // The check order sets which ID is reported; with both the search view and the title absent,
    // the message names search_view_broadcast_product_picker, the earlier of the two.
    missingId: {
      id = R.id.btn_broadcast_product_picker_ok;
      Button btnBroadcastProductPickerOk = rootView.findViewById(id);
      if (btnBroadcastProductPickerOk == null) {
        break missingId;
      }

      id = R.id.btn_broadcast_product_picker_search;
      ImageButton btnBroadcastProductPickerSearch = rootView.findViewById(id);
      if (btnBroadcastProductPickerSearch == null) {
        break missingId;
      }

      id = R.id.container_fragment_search;
      FrameLayout containerFragmentSearch = rootView.findViewById(id);
      if (containerFragmentSearch == null) {
        break missingId;
      }

      id = R.id.divider_broadcast_product_picker;
      View dividerBroadcastProductPicker = rootView.findViewById(id);
      if (dividerBroadcastProductPicker == null) {
        break missingId;
      }

      id = R.id.iv_broadcast_product_picker_close;
      ImageView ivBroadcastProductPickerClose = rootView.findViewById(id);
      if (ivBroadcastProductPickerClose == null) {
        break missingId;
      }

      id = R.id.search_view_broadcast_product_picker;
      // A view at this ID that is not an AucSearchView throws ClassCastException at the cast, not
      // the missing-view exception.
      AucSearchView searchViewBroadcastProductPicker = rootView.findViewById(id);
      if (searchViewBroadcastProductPicker == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_product_picker_title;
      TextView tvBroadcastProductPickerTitle = rootView.findViewById(id);
      if (tvBroadcastProductPickerTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new AucFragmentBroadcastProductPickerBinding((ConstraintLayout) rootView,
          btnBroadcastProductPickerOk, btnBroadcastProductPickerSearch, containerFragmentSearch,
          dividerBroadcastProductPicker, ivBroadcastProductPickerClose,
          searchViewBroadcastProductPicker, tvBroadcastProductPickerTitle);
    }
    // Turns the ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
