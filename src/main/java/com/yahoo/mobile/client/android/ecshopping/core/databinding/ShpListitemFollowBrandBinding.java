/*
 * Binds the shp_listitem_follow_brand layout to its image, name and sub-title views under a
 * RelativeLayout root. inflate builds the tree and calls bind, which resolves the three children
 * in order and constructs the holder only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemFollowBrandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView subTitle;

  private ShpListitemFollowBrandBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView image, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView subTitle) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemFollowBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemFollowBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the layout root; attaching to parent happens by hand
    // next, and needs parent non-null.
    View root = inflater.inflate(R.layout.shp_listitem_follow_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemFollowBrandBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: if image and sub_title are both absent, only image is
      // reported.
      id = R.id.image;
      SquareImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a RelativeLayout.
      return new ShpListitemFollowBrandBinding((RelativeLayout) rootView, image, name, subTitle);
    }
    // Looks up the name of the id held when the block was left, giving a readable view name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
