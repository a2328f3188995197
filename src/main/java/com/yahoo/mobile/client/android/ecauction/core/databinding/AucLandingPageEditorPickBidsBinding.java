/*
 * Holds typed references to the views of the layout auc_landing_page_editor_pick_bids, whose root
 * must be a ConstraintLayout. inflate inflates that layout and passes the root to bind. bind
 * searches the root's tree for seven ids in a fixed order and builds the binding only when all
 * seven are present. Otherwise it throws, naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageEditorPickBidsBinding implements ViewBinding {
  /**
   * This is the inflated or bound root. Unlike some sibling layouts, none of the public fields
   * points at it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clModuleNotifyWrap;

  @NonNull
  public final View divider;

  @NonNull
  public final UriImageView ivModuleBanner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvModuleTitle;

  @NonNull
  public final TextView tvViewAll;

  @NonNull
  public final ViewSwitcher vsModuleNotify;

  /**
   * The constructor is private and only reached from bind after every lookup returned non-null, so
   * each public field always refers to a live view.
   */
  private AucLandingPageEditorPickBidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clModuleNotifyWrap, @NonNull View divider,
      @NonNull UriImageView ivModuleBanner, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvModuleTitle, @NonNull TextView tvViewAll,
      @NonNull ViewSwitcher vsModuleNotify) {
    this.rootView = rootView;
    this.clModuleNotifyWrap = clModuleNotifyWrap;
    this.divider = divider;
    this.ivModuleBanner = ivModuleBanner;
    this.recyclerView = recyclerView;
    this.tvModuleTitle = tvModuleTitle;
    this.tvViewAll = tvViewAll;
    this.vsModuleNotify = vsModuleNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload has no parent, so the root keeps only the layout params the inflater can give it
   * without a container, and nothing is attached.
   */
  @NonNull
  public static AucLandingPageEditorPickBidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageEditorPickBidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attachToRoot is false. Attaching happens
    // through addView when attachToParent is true. A null parent with attachToParent true makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.auc_landing_page_editor_pick_bids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because of the cast in the return. Each typed local also
   * gets an implicit cast, so a view of another class carrying one of these ids throws
   * ClassCastException.
   */
  @NonNull
  public static AucLandingPageEditorPickBidsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each break leaves this block with id holding the lookup that failed. If two ids are both
    // absent, only the earlier one in this order is reported.
    missingId: {
      id = R.id.cl_module_notify_wrap;
      ConstraintLayout clModuleNotifyWrap = rootView.findViewById(id);
      if (clModuleNotifyWrap == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_module_banner;
      UriImageView ivModuleBanner = rootView.findViewById(id);
      if (ivModuleBanner == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_module_title;
      TextView tvModuleTitle = rootView.findViewById(id);
      if (tvModuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView tvViewAll = rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      // This lookup runs last, so the error names vs_module_notify only when all six earlier views
      // were found.
      id = R.id.vs_module_notify;
      ViewSwitcher vsModuleNotify = rootView.findViewById(id);
      if (vsModuleNotify == null) {
        break missingId;
      }

      return new AucLandingPageEditorPickBidsBinding((ConstraintLayout) rootView,
          clModuleNotifyWrap, divider, ivModuleBanner, recyclerView, tvModuleTitle, tvViewAll,
          vsModuleNotify);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
