/*
 * Caches the views of a store info layout: an icon, three text fields and a clickable container.
 * Either inflate overload builds the tree and passes it to bind, which finds the four children by
 * id in a fixed order. The container is not looked up; it is the root FrameLayout itself, so
 * storeInfoButton and getRoot() return the same object. A missing child stops binding with a
 * NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreStoreInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView storeIcon;

  @NonNull
  public final FrameLayout storeInfoButton;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeRating;

  @NonNull
  public final TextView updatedTime;

  private ShpEsstoreStoreInfoBinding(@NonNull FrameLayout rootView,
      @NonNull URLImageView storeIcon, @NonNull FrameLayout storeInfoButton,
      @NonNull TextView storeName, @NonNull TextView storeRating, @NonNull TextView updatedTime) {
    this.rootView = rootView;
    this.storeIcon = storeIcon;
    this.storeInfoButton = storeInfoButton;
    this.storeName = storeName;
    this.storeRating = storeRating;
    this.updatedTime = updatedTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added on the next lines when
    // attachToParent is true, and a null parent in that case throws a NullPointerException.
    View root = inflater.inflate(R.layout.shp_esstore_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // After a break, id holds the id that was being searched for; only the first missing view is
    // reported.
    missingId: {
      id = R.id.store_icon;
      URLImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      // Taken from the root rather than from a lookup, so it can never be missing and needs no id
      // or null check. A listener on it covers the whole layout.
      FrameLayout storeInfoButton = (FrameLayout) rootView;

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_rating;
      TextView storeRating = rootView.findViewById(id);
      if (storeRating == null) {
        break missingId;
      }

      id = R.id.updated_time;
      TextView updatedTime = rootView.findViewById(id);
      if (updatedTime == null) {
        break missingId;
      }

      // The same root object is passed twice: once as the root and once as storeInfoButton. A root
      // that is not a FrameLayout throws ClassCastException at the casts.
      return new ShpEsstoreStoreInfoBinding((FrameLayout) rootView, storeIcon, storeInfoButton,
          storeName, storeRating, updatedTime);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
