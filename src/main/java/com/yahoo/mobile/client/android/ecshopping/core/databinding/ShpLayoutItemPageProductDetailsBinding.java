/*
 * Wraps the product details item-page layout: it inflates the layout, looks up its button, header,
 * mask and nested web view by id, and keeps them in final fields so callers do not repeat the
 * lookups. Both inflate overloads end in bind. bind checks each required id in turn and throws
 * before any binding object exists, naming the first id it cannot find. The root view is a
 * ConstraintLayout and also fills the container field.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.webview.ECNestedWebView;

/**
 * Holds references only, to the views found at bind time, so each binding belongs to exactly one
 * inflated view tree.
 */
public final class ShpLayoutItemPageProductDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton productitemProductDetailsButton;

  @NonNull
  public final ConstraintLayout productitemProductDetailsContainer;

  @NonNull
  public final TextView productitemProductDetailsHeader;

  @NonNull
  public final View productitemProductDetailsMask;

  @NonNull
  public final ECNestedWebView productitemProductDetailsWebview;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ShpLayoutItemPageProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton productitemProductDetailsButton,
      @NonNull ConstraintLayout productitemProductDetailsContainer,
      @NonNull TextView productitemProductDetailsHeader, @NonNull View productitemProductDetailsMask,
      @NonNull ECNestedWebView productitemProductDetailsWebview) {
    this.rootView = rootView;
    this.productitemProductDetailsButton = productitemProductDetailsButton;
    this.productitemProductDetailsContainer = productitemProductDetailsContainer;
    this.productitemProductDetailsHeader = productitemProductDetailsHeader;
    this.productitemProductDetailsMask = productitemProductDetailsMask;
    this.productitemProductDetailsWebview = productitemProductDetailsWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageProductDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-specific layout parameters are applied and the new
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageProductDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching is done by
    // hand below, so when attachToParent is true the parent must be non-null, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.shp_layout_item_page_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageProductDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still holding the
    // resource being searched for. The message therefore names the first missing view in the order
    // button, header, mask, web view.
    missingId: {
      id = R.id.productitem_product_details_button;
      MaterialButton productitemProductDetailsButton = rootView.findViewById(id);
      if (productitemProductDetailsButton == null) {
        break missingId;
      }

      // Not looked up: the container is the root itself, so this cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout productitemProductDetailsContainer = (ConstraintLayout) rootView;

      id = R.id.productitem_product_details_header;
      TextView productitemProductDetailsHeader = rootView.findViewById(id);
      if (productitemProductDetailsHeader == null) {
        break missingId;
      }

      id = R.id.productitem_product_details_mask;
      View productitemProductDetailsMask = rootView.findViewById(id);
      if (productitemProductDetailsMask == null) {
        break missingId;
      }

      id = R.id.productitem_product_details_webview;
      ECNestedWebView productitemProductDetailsWebview = rootView.findViewById(id);
      if (productitemProductDetailsWebview == null) {
        break missingId;
      }

      return new ShpLayoutItemPageProductDetailsBinding((ConstraintLayout) rootView,
          productitemProductDetailsButton, productitemProductDetailsContainer,
          productitemProductDetailsHeader, productitemProductDetailsMask,
          productitemProductDetailsWebview);
    }
    // For example, if only the header is missing, id equals
    // R.id.productitem_product_details_header here, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
