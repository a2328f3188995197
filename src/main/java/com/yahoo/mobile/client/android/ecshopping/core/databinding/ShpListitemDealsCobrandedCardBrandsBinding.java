/*
 * Gives typed access to a deals section laid out in a ConstraintLayout with a brand RecyclerView,
 * a divider, a title, a subtitle and a watch-all text. Both inflate overloads funnel into bind, so
 * no binding object exists until all five children have been found. The fields are final and set
 * once in the private constructor, and the same child views are exposed for the life of the
 * binding. bind can also be called directly on a root that was inflated elsewhere, as long as that
 * root holds the same ids.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * A view binding class object  represents shp_listitem_deals_cobranded_card_brands.xml
 **/

public final class ShpListitemDealsCobrandedCardBrandsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView brandList;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsCobrandedCardBrandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView brandList, @NonNull View divider, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.brandList = brandList;
    this.divider = divider;
    this.subtitle = subtitle;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached, parentless inflation; the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent only shape the layout params, and the manual addView below does
    // the attaching. That path needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_cobranded_card_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, and that order decides which id is
      // reported when several are missing. For example, a root lacking both divider and watch_all
      // reports divider.
      id = R.id.brand_list;
      RecyclerView brandList = rootView.findViewById(id);
      if (brandList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, even when every
      // child was found.
      return new ShpListitemDealsCobrandedCardBrandsBinding((ConstraintLayout) rootView, brandList,
          divider, subtitle, title, watchAll);
    }
    // Converts the numeric id still held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
