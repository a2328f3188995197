/*
 * Binds one flagship store card in the deals list, whose root is a MaterialCardView. Inside the
 * card it holds a background LinearLayout, a favorite toggle button, an image, a square logo and a
 * title. Both inflate overloads end in bind, which finds all five children by id before
 * constructing the binding. If any child is missing, bind throws NullPointerException naming the
 * first absent id, so callers never receive a binding with null fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * A view binding class object  represents shp_listitem_deals_flagship_store_item.xml
 **/

public final class ShpListitemDealsFlagshipStoreItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final CheckableImageButton favorite;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final SquareImageView logo;

  @NonNull
  public final TextView title;

  private ShpListitemDealsFlagshipStoreItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout background, @NonNull CheckableImageButton favorite,
      @NonNull URLImageView image, @NonNull SquareImageView logo, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.favorite = favorite;
    this.image = image;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card narrowed to MaterialCardView, so callers can use card-specific methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the card gets no parent layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; attaching happens below. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.shp_listitem_deals_flagship_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, which decides the reported id when several are
      // absent. For example, a card lacking both image and logo reports image.
      id = R.id.background;
      LinearLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.favorite;
      CheckableImageButton favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      SquareImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; a layout whose root is another type throws
      // ClassCastException here.
      return new ShpListitemDealsFlagshipStoreItemBinding((MaterialCardView) rootView, background,
          favorite, image, logo, title);
    }
    // getResourceName turns the numeric id left in id into a readable name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
