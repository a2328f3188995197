/*
 * Holds the gift layout: a LinearLayout root and the required LinearLayout with id gift_container.
 * inflate builds the tree and passes its root to bind, which finds the container once and keeps it
 * in a field, or throws when it is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout giftContainer;

  private ShpLayoutItemPageGiftBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout giftContainer) {
    this.rootView = rootView;
    this.giftContainer = giftContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here. Attaching is left to addView below, so root is
    // the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.shp_layout_item_page_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageGiftBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to one shared error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.gift_container;
      LinearLayout giftContainer = rootView.findViewById(id);
      if (giftContainer == null) {
        break missingId;
      }

      return new ShpLayoutItemPageGiftBinding((LinearLayout) rootView, giftContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
