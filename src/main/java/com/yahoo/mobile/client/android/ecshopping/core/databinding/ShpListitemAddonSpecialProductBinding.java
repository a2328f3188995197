/*
 * Wraps the inflated shp_listitem_addon_special_product layout and holds typed references to its
 * checked action view, its URLImageView and three text views, so callers never look them up again.
 * Both inflate overloads end in bind, which finds each child by ID once and either returns a
 * binding with every field set or throws. The fields are final and set only through the private
 * constructor, so a binding that exists never holds a missing view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemAddonSpecialProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView actionView;

  @NonNull
  public final URLImageView addonImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSpec;

  @NonNull
  public final TextView productTitle;

  /**
   * Private, so bind is the only caller, and bind has already confirmed that every argument is
   * non-null.
   */
  private ShpListitemAddonSpecialProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckedTextView actionView, @NonNull URLImageView addonImage,
      @NonNull TextView productPrice, @NonNull TextView productSpec,
      @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.addonImage = addonImage;
    this.productPrice = productPrice;
    this.productSpec = productSpec;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemAddonSpecialProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemAddonSpecialProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params for the root without attaching it.
    // Attaching is done below, so bind always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.shp_listitem_addon_special_product, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument overload avoids this by
      // passing null together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemAddonSpecialProductBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null test, so a break leaves id naming the first
    // view not found. For example, if product_price is absent, action_view and addon_image
    // succeed, the break fires at product_price, and the thrown message names product_price.
    missingId: {
      id = R.id.action_view;
      AppCompatCheckedTextView actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.addon_image;
      URLImageView addonImage = rootView.findViewById(id);
      if (addonImage == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_spec;
      TextView productSpec = rootView.findViewById(id);
      if (productSpec == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type makes this
      // line throw ClassCastException.
      return new ShpListitemAddonSpecialProductBinding((ConstraintLayout) rootView, actionView,
          addonImage, productPrice, productSpec, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
