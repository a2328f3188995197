/*
 * Wraps the shp_activity_image_slider layout. Its FrameLayout root holds an add-to-wish-list
 * MNCLikeButton, a product info block with title, price, details and index text, a spec thumbnail
 * RecyclerView and a HackyViewPager. inflate creates the hierarchy, attaches it only when asked,
 * and passes it to bind. bind resolves eight children by id and takes the root itself as
 * container. It either returns the holder with every field set or throws NullPointerException
 * naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.HackyViewPager;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

public final class ShpActivityImageSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MNCLikeButton btnAddToWishList;

  /**
   * This refers to the same FrameLayout as rootView. bind fills it from the root instead of doing
   * a lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout productInfo;

  @NonNull
  public final RecyclerView specThumbnailRecycler;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final HackyViewPager viewPager;

  private ShpActivityImageSliderBinding(@NonNull FrameLayout rootView,
      @NonNull MNCLikeButton btnAddToWishList, @NonNull FrameLayout container,
      @NonNull RelativeLayout productInfo, @NonNull RecyclerView specThumbnailRecycler,
      @NonNull TextView tvDetails, @NonNull TextView tvIndex, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle, @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.btnAddToWishList = btnAddToWishList;
    this.container = container;
    this.productInfo = productInfo;
    this.specThumbnailRecycler = specThumbnailRecycler;
    this.tvDetails = tvDetails;
    this.tvIndex = tvIndex;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, which leaves placement to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The addView below does so only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.shp_activity_image_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityImageSliderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow this order: like button, product info, spec thumbnails, details, index,
    // price, title, view pager. For example, if tv_price is absent the message names tv_price, and
    // tv_title and view_pager are never checked.
    missingId: {
      id = R.id.btn_add_to_wish_list;
      MNCLikeButton btnAddToWishList = rootView.findViewById(R.id.btn_add_to_wish_list);
      if (btnAddToWishList == null) {
        break missingId;
      }

      // Set between lookups without changing id, because the root cannot be missing. This cast
      // throws ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.product_info;
      RelativeLayout productInfo = rootView.findViewById(R.id.product_info);
      if (productInfo == null) {
        break missingId;
      }

      id = R.id.spec_thumbnail_recycler;
      RecyclerView specThumbnailRecycler = rootView.findViewById(R.id.spec_thumbnail_recycler);
      if (specThumbnailRecycler == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = rootView.findViewById(R.id.tv_details);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(R.id.tv_index);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      HackyViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new ShpActivityImageSliderBinding((FrameLayout) rootView, btnAddToWishList, container,
          productInfo, specThumbnailRecycler, tvDetails, tvIndex, tvPrice, tvTitle, viewPager);
    }
    // getResourceName gives the package:type/entry form of the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
