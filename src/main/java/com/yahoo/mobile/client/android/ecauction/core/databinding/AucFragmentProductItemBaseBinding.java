/*
 * Holds typed references to the product-item base layout: a ConstraintLayout root, a FrameLayout
 * fragment container, a product footer view and a divider view. bind treats the root itself as the
 * container field and looks the other three children up by ID. It builds the binding only when
 * each is found and otherwise throws a NullPointerException naming the first missing ID. Both
 * inflate overloads feed their freshly inflated tree into bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ProductFooterView;

public final class AucFragmentProductItemBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout containerFragmentProductItemBase;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProductFooterView layoutProductItemFooter;

  @NonNull
  public final View viewFooterDivider;

  private AucFragmentProductItemBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerFragmentProductItemBase,
      @NonNull FrameLayout fragmentContainer, @NonNull ProductFooterView layoutProductItemFooter,
      @NonNull View viewFooterDivider) {
    this.rootView = rootView;
    this.containerFragmentProductItemBase = containerFragmentProductItemBase;
    this.fragmentContainer = fragmentContainer;
    this.layoutProductItemFooter = layoutProductItemFooter;
    this.viewFooterDivider = viewFooterDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params during inflation. Attachment is done by
    // addView so that the inflated root is what bind receives, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.auc_fragment_product_item_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // No lookup is done for this field, so the cast is the only check on the root. A root that
      // is not a ConstraintLayout throws ClassCastException before any ID is tried.
      ConstraintLayout containerFragmentProductItemBase = (ConstraintLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout_product_item_footer;
      ProductFooterView layoutProductItemFooter = rootView.findViewById(id);
      if (layoutProductItemFooter == null) {
        break missingId;
      }

      id = R.id.view_footer_divider;
      View viewFooterDivider = rootView.findViewById(id);
      if (viewFooterDivider == null) {
        break missingId;
      }

      return new AucFragmentProductItemBaseBinding((ConstraintLayout) rootView,
          containerFragmentProductItemBase, fragmentContainer, layoutProductItemFooter,
          viewFooterDivider);
    }
    // Reached only through a break, by which point id holds the missing fragment container, footer
    // or divider ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
