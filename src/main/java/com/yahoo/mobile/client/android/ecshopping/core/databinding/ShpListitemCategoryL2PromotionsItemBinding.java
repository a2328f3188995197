/*
 * Holds one promotions item layout: a ConstraintLayout root with three required views, the
 * URLImageView img and the TextViews title and desc. inflate builds the tree and passes its root
 * to bind, which looks the three up in that order and builds the binding only when all are found.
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
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemCategoryL2PromotionsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView img;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  private ShpListitemCategoryL2PromotionsItemBinding(@NonNull ConstraintLayout rootView, @NonNull URLImageView img, @NonNull TextView title, @NonNull TextView desc) {
    this.rootView = rootView;
    this.img = img;
    this.title = title;
    this.desc = desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's root instead of the parent and leaves attaching to
    // addView below.
    View root = inflater.inflate(R.layout.shp_listitem_category_l2_promotions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsItemBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first failed lookup, and id then names that view. With img and
    // title found but desc absent, id is R.id.desc at the break.
    missingId: {
      id = R.id.img;
      URLImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // All three views are non-null here. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new ShpListitemCategoryL2PromotionsItemBinding((ConstraintLayout) rootView, img, title, desc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
