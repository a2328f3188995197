/*
 * Binds the shp_spec_chooser_view layout, whose content is inflated directly into a parent the
 * caller supplies, and that parent is the binding's root. Its ten fields are a product preview
 * container, a product image, title and price, a shipping hint, a gift tag and gift preview list,
 * a divider, a tab layout and a view pager. bind looks up each one in a fixed order over the
 * parent's whole subtree and throws at the first missing id, so a returned binding has all ten
 * set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.util.Objects;

public final class ShpSpecChooserViewBinding implements ViewBinding {
  /**
   * This is the view given to bind, which after inflate is the caller's parent, not a view created
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ECRecyclerView giftPreview;

  @NonNull
  public final TextView giftTag;

  @NonNull
  public final URLImageView productImage;

  @NonNull
  public final ConstraintLayout productPreview;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView shippingHint;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ShpSpecChooserViewBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull ECRecyclerView giftPreview, @NonNull TextView giftTag,
      @NonNull URLImageView productImage, @NonNull ConstraintLayout productPreview,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull TextView shippingHint, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.giftPreview = giftPreview;
    this.giftTag = giftTag;
    this.productImage = productImage;
    this.productPreview = productPreview;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.shippingHint = shippingHint;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecChooserViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached here, so a null parent is rejected up front with the message
    // "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this overload attaches, so the layout's views are added as children
    // of parent and the return value is not needed.
    inflater.inflate(R.layout.shp_spec_chooser_view, parent);
    // Lookups run over all of parent's descendants, including views that were already there before
    // this call.
    return bind(parent);
  }

  @NonNull
  public static ShpSpecChooserViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of field, from divider first to view_pager last; if both
    // divider and view_pager were missing, only divider would be reported.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gift_preview;
      ECRecyclerView giftPreview = rootView.findViewById(id);
      if (giftPreview == null) {
        break missingId;
      }

      id = R.id.gift_tag;
      TextView giftTag = rootView.findViewById(id);
      if (giftTag == null) {
        break missingId;
      }

      id = R.id.product_image;
      URLImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_preview;
      ConstraintLayout productPreview = rootView.findViewById(id);
      if (productPreview == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.shipping_hint;
      TextView shippingHint = rootView.findViewById(id);
      if (shippingHint == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All ten views are known to be non-null here, which matches the @NonNull fields.
      return new ShpSpecChooserViewBinding(rootView, divider, giftPreview, giftTag, productImage,
          productPreview, productPrice, productTitle, shippingHint, tabLayout, viewPager);
    }
    // getResourceName expands the int id into its full package, type and entry name, so the
    // message is "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
