/*
 * Binds a similar-product list item whose root is a RelativeLayout, with an image, a price and a
 * title looked up by ID. Unlike the other children, the content field is the root view itself, so
 * it and getRoot return the same object. bind throws when any child is missing, and the inflate
 * overloads inflate the layout and pass its root to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemProductitemSimilarBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView; bind assigns both from the view it receives.
   */
  @NonNull
  public final RelativeLayout listitemProductlistContent;

  @NonNull
  public final SquareImageView listitemProductlistImage;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final TextView listitemProductlistTitle;

  private ShpListitemProductitemSimilarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listitemProductlistContent,
      @NonNull SquareImageView listitemProductlistImage,
      @NonNull TextView listitemProductlistPrice, @NonNull TextView listitemProductlistTitle) {
    this.rootView = rootView;
    this.listitemProductlistContent = listitemProductlistContent;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistTitle = listitemProductlistTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemSimilarBinding bind(@NonNull View view) {
    // The cast comes before any lookup, so a root of the wrong type fails with ClassCastException
    // before missing children are checked.
    RelativeLayout listitemProductlistContent = (RelativeLayout) view;

    int id;
    // Each break leaves id on the lookup that returned null, which the error path turns into a
    // resource name.
    missingId: {
      id = R.id.listitem_productlist_image;
      SquareImageView listitemProductlistImage = view.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price;
      TextView listitemProductlistPrice = view.findViewById(id);
      if (listitemProductlistPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = view.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      return new ShpListitemProductitemSimilarBinding((RelativeLayout) view,
          listitemProductlistContent, listitemProductlistImage, listitemProductlistPrice,
          listitemProductlistTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemProductitemSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects;
    // attaching, if asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
