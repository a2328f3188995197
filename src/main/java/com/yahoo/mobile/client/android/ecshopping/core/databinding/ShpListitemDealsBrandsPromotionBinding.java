/*
 * Binds the deals brands-promotion list item: a ConstraintLayout root with a background image, a
 * divider, a DynamicSpanRecyclerView, a title and a watch-all text. inflate inflates the layout
 * and passes it to bind. bind resolves the five children by ID in turn and constructs the binding
 * only when every lookup succeeds. The first missing child ends the lookups with a
 * NullPointerException carrying that child's resource name.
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

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsBrandsPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView brandspromoBackground;

  @NonNull
  public final View divider;

  /**
   * A DynamicSpanRecyclerView rather than a plain RecyclerView, so the layout must declare that
   * class under ds_brand_promo_recycler_view.
   */
  @NonNull
  public final DynamicSpanRecyclerView dsBrandPromoRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsBrandsPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull URLImageView brandspromoBackground, @NonNull View divider,
      @NonNull DynamicSpanRecyclerView dsBrandPromoRecyclerView, @NonNull TextView title,
      @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.brandspromoBackground = brandspromoBackground;
    this.divider = divider;
    this.dsBrandPromoRecyclerView = dsBrandPromoRecyclerView;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsBrandsPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsBrandsPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which makes a non-null parent
    // a precondition in that case.
    View root = inflater.inflate(R.layout.shp_listitem_deals_brands_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsBrandsPromotionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // On any break, control skips the return, and id names the view just found missing. If the
    // first four are found but watch_all is not, the thrown message names watch_all.
    missingId: {
      id = R.id.brandspromo_background;
      URLImageView brandspromoBackground = rootView.findViewById(id);
      if (brandspromoBackground == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ds_brand_promo_recycler_view;
      DynamicSpanRecyclerView dsBrandPromoRecyclerView = rootView.findViewById(id);
      if (dsBrandPromoRecyclerView == null) {
        break missingId;
      }

      // findViewById returns the first match in a depth-first search of the tree. If nested views
      // also use R.id.title, this picks whichever is reached first.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      TextView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root throws
      // ClassCastException.
      return new ShpListitemDealsBrandsPromotionBinding((ConstraintLayout) rootView,
          brandspromoBackground, divider, dsBrandPromoRecyclerView, title, watchAll);
    }
    // getResourceName gives the full name for the id left by the last lookup, so the message
    // identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
