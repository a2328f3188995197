/*
 * Binds the sub-product description list item: a LinearLayout root that doubles as the addon
 * container, plus an image view and a title text view. inflate builds the tree and hands it to
 * bind, which checks the image, takes the container from the root, checks the title and then
 * builds the instance. A missing image or title makes bind throw with that view's resource name.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemProductitemDescriptionSubProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A URLImageView found by the image id; a view of another class under that id fails the cast on
   * assignment.
   */
  @NonNull
  public final URLImageView image;

  /**
   * The same object as rootView; bind never looks it up by id.
   */
  @NonNull
  public final LinearLayout productitemAddonContainer;

  @NonNull
  public final AppCompatTextView title;

  private ShpListitemProductitemDescriptionSubProductBinding(@NonNull LinearLayout rootView,
      @NonNull URLImageView image, @NonNull LinearLayout productitemAddonContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.productitemAddonContainer = productitemAddonContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemDescriptionSubProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionSubProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params still apply.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_description_sub_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionSubProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Looked up before the title, so when both are missing the image id is reported.
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Needs no check because it is the root itself, and id is left unchanged, so the next
      // failure reports title.
      LinearLayout productitemAddonContainer = (LinearLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpListitemProductitemDescriptionSubProductBinding((LinearLayout) rootView, image,
          productitemAddonContainer, title);
    }
    // id holds either image or title, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
