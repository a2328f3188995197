/*
 * Binds the tab filter popup layout: a FrameLayout root that holds a collapse ImageButton, a
 * FlexboxLayout, an inner ConstraintLayout, a title text and a plain View named viewDimBackground.
 * inflate builds the tree and can attach it to a parent. bind then finds all five children by id
 * in the order they are declared and throws on the first one absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpPopupwindowDsTabFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCollapseTabFilter;

  /**
   * FlexboxLayout comes from the Google flexbox library; this binding only exposes it and adds
   * nothing to it.
   */
  @NonNull
  public final FlexboxLayout flexboxTabFilter;

  @NonNull
  public final ConstraintLayout popupwindowDsTabLayout;

  @NonNull
  public final TextView tabFilterTitle;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View viewDimBackground;

  private ShpPopupwindowDsTabFilterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCollapseTabFilter, @NonNull FlexboxLayout flexboxTabFilter,
      @NonNull ConstraintLayout popupwindowDsTabLayout, @NonNull TextView tabFilterTitle,
      @NonNull View viewDimBackground) {
    this.rootView = rootView;
    this.btnCollapseTabFilter = btnCollapseTabFilter;
    this.flexboxTabFilter = flexboxTabFilter;
    this.popupwindowDsTabLayout = popupwindowDsTabLayout;
    this.tabFilterTitle = tabFilterTitle;
    this.viewDimBackground = viewDimBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpPopupwindowDsTabFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpPopupwindowDsTabFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.shp_popupwindow_ds_tab_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpPopupwindowDsTabFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The five lookups run in sequence, and each sets id first so that on break id holds the
      // view that was not found. For example, id names flexbox_tab_filter when the first lookup
      // succeeds and the second fails.
      id = R.id.btn_collapse_tab_filter;
      ImageButton btnCollapseTabFilter = rootView.findViewById(id);
      if (btnCollapseTabFilter == null) {
        break missingId;
      }

      id = R.id.flexbox_tab_filter;
      FlexboxLayout flexboxTabFilter = rootView.findViewById(id);
      if (flexboxTabFilter == null) {
        break missingId;
      }

      id = R.id.popupwindow_ds_tab_layout;
      ConstraintLayout popupwindowDsTabLayout = rootView.findViewById(id);
      if (popupwindowDsTabLayout == null) {
        break missingId;
      }

      id = R.id.tab_filter_title;
      TextView tabFilterTitle = rootView.findViewById(id);
      if (tabFilterTitle == null) {
        break missingId;
      }

      id = R.id.view_dim_background;
      View viewDimBackground = rootView.findViewById(id);
      if (viewDimBackground == null) {
        break missingId;
      }

      return new ShpPopupwindowDsTabFilterBinding((FrameLayout) rootView, btnCollapseTabFilter,
          flexboxTabFilter, popupwindowDsTabLayout, tabFilterTitle, viewDimBackground);
    }
    // The resource name read here is used only to build the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
