/*
 * Binds the two-column product list item to typed fields. It is a CardView root with an indicator
 * container, an indicator image, a content layout, a square image and a title. inflate loads the
 * layout and passes the root to bind. bind finds the five children in a fixed order and throws on
 * the first absent one; otherwise it builds the binding. findViewById searches the whole subtree,
 * so each child is found from the root whatever its nesting depth.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemNsmProductlistTwoColumnBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout addIndicatorContainer;

  @NonNull
  public final ImageView listitemProductlistAddonIndicator;

  @NonNull
  public final RelativeLayout listitemProductlistContent;

  @NonNull
  public final SquareImageView listitemProductlistImage;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * Private; reached only from bind after all five lookups succeeded.
   */
  private ShpListitemNsmProductlistTwoColumnBinding(@NonNull CardView rootView,
      @NonNull FrameLayout addIndicatorContainer,
      @NonNull ImageView listitemProductlistAddonIndicator,
      @NonNull RelativeLayout listitemProductlistContent,
      @NonNull SquareImageView listitemProductlistImage,
      @NonNull TextView listitemProductlistTitle) {
    this.rootView = rootView;
    this.addIndicatorContainer = addIndicatorContainer;
    this.listitemProductlistAddonIndicator = listitemProductlistAddonIndicator;
    this.listitemProductlistContent = listitemProductlistContent;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistTitle = listitemProductlistTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemNsmProductlistTwoColumnBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent; a caller that needs the root attached must do it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemNsmProductlistTwoColumnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the CardView as the returned view; with true the inflater would return the
    // parent instead.
    View root = inflater.inflate(R.layout.shp_listitem_nsm_productlist_two_column, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemNsmProductlistTwoColumnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // A break skips the return below, so the code after this block runs only when a lookup
    // returned null.
    missingId: {
      id = R.id.add_indicator_container;
      FrameLayout addIndicatorContainer = rootView.findViewById(id);
      if (addIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_addon_indicator;
      ImageView listitemProductlistAddonIndicator = rootView.findViewById(id);
      if (listitemProductlistAddonIndicator == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_content;
      RelativeLayout listitemProductlistContent = rootView.findViewById(id);
      if (listitemProductlistContent == null) {
        break missingId;
      }

      // A view under this id that is not a SquareImageView throws ClassCastException at this
      // assignment rather than yielding null.
      id = R.id.listitem_productlist_image;
      SquareImageView listitemProductlistImage = rootView.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = rootView.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      // Requires a CardView root, else ClassCastException.
      return new ShpListitemNsmProductlistTwoColumnBinding((CardView) rootView,
          addIndicatorContainer, listitemProductlistAddonIndicator, listitemProductlistContent,
          listitemProductlistImage, listitemProductlistTitle);
    }
    // For example, when listitem_productlist_image is missing, the first three checks pass and the
    // fourth breaks out. The message then names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
