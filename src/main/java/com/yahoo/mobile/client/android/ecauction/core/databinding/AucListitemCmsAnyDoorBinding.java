/*
 * Binds the auc_listitem_cms_any_door layout, a LinearLayout root holding a UriImageView and a
 * TextView. Both inflate overloads end in bind, which finds the image and text by id and returns a
 * binding holding them plus the root, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemCmsAnyDoorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView ivAnyDoor;

  /**
   * Not a child view: bind fills it with the root itself, so it is the same LinearLayout that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout llAnyDoor;

  @NonNull
  public final TextView tvAnyDoor;

  private AucListitemCmsAnyDoorBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView ivAnyDoor, @NonNull LinearLayout llAnyDoor,
      @NonNull TextView tvAnyDoor) {
    this.rootView = rootView;
    this.ivAnyDoor = ivAnyDoor;
    this.llAnyDoor = llAnyDoor;
    this.tvAnyDoor = tvAnyDoor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemCmsAnyDoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemCmsAnyDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_cms_any_door, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemCmsAnyDoorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_any_door;
      UriImageView ivAnyDoor = rootView.findViewById(id);
      if (ivAnyDoor == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after iv_any_door was found; if iv_any_door is missing, the break
      // happens first and the missing-view error is thrown instead.
      LinearLayout llAnyDoor = (LinearLayout) rootView;

      id = R.id.tv_any_door;
      TextView tvAnyDoor = rootView.findViewById(id);
      if (tvAnyDoor == null) {
        break missingId;
      }

      return new AucListitemCmsAnyDoorBinding((LinearLayout) rootView, ivAnyDoor, llAnyDoor,
          tvAnyDoor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
