/*
 * Binds the deals category-header list item: a ConstraintLayout root with a LinearLayout of
 * categories, a divider, a browse-all text, a title and a title background image. The inflate
 * overloads inflate the layout and call bind. bind finds the five children by ID in turn and
 * returns a binding only if all exist. The first absent one ends the search with a
 * NullPointerException naming its ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout found by ID under the root, holding whatever category views are placed in it.
   */
  @NonNull
  public final LinearLayout categories;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headerBrowseAll;

  @NonNull
  public final TextView title;

  @NonNull
  public final URLImageView titleBackground;

  private ShpListitemDealsCategoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categories, @NonNull View divider, @NonNull TextView headerBrowseAll,
      @NonNull TextView title, @NonNull URLImageView titleBackground) {
    this.rootView = rootView;
    this.categories = categories;
    this.divider = divider;
    this.headerBrowseAll = headerBrowseAll;
    this.title = title;
    this.titleBackground = titleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no container supplies layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsCategoryHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break lands on the throw with id set to the view that was missing. If categories and
    // divider are found but header_browse_all is not, that name goes into the message.
    missingId: {
      id = R.id.categories;
      LinearLayout categories = rootView.findViewById(id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header_browse_all;
      TextView headerBrowseAll = rootView.findViewById(id);
      if (headerBrowseAll == null) {
        break missingId;
      }

      // Matches the first view with R.id.title in the tree, searching depth-first from the root.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_background;
      URLImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ShpListitemDealsCategoryHeaderBinding((ConstraintLayout) rootView, categories,
          divider, headerBrowseAll, title, titleBackground);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
