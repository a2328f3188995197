/*
 * Binds the store info layout to typed fields: the store icon, name, rating and updated time
 * views, plus a button field. inflate creates the layout and passes its root to bind. bind finds
 * four children by id and takes the button from the root itself. A binding is returned only when
 * all four lookups succeed; otherwise the first missing id is reported.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoStoreInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView storeIcon;

  /**
   * Holds the same object as the root, so storeInfoButton and getRoot() return one view; listeners
   * or state set through either apply to both.
   */
  @NonNull
  public final FrameLayout storeInfoButton;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeRating;

  @NonNull
  public final TextView updatedTime;

  private StoStoreInfoBinding(@NonNull FrameLayout rootView, @NonNull ECSuperImageView storeIcon,
      @NonNull FrameLayout storeInfoButton, @NonNull TextView storeName,
      @NonNull TextView storeRating, @NonNull TextView updatedTime) {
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
  public static StoStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below by hand when asked; parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.sto_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoStoreInfoBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.store_icon;
      ECSuperImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      // No lookup is done for the button because the root itself fills that role, so this step
      // cannot break out. It does throw ClassCastException for a non-FrameLayout root, before the
      // remaining lookups run.
      FrameLayout storeInfoButton = (FrameLayout) rootView;

      // Lookup order is store_icon, store_name, store_rating, updated_time. A layout missing both
      // name and rating reports store_name.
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

      return new StoStoreInfoBinding((FrameLayout) rootView, storeIcon, storeInfoButton, storeName,
          storeRating, updatedTime);
    }
    // The resource name of the failed id is what the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
