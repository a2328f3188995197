/*
 * Wraps the photo-header layout, whose root is a RelativeLayout holding a RecyclerView. Callers
 * either inflate it, optionally adding it to a parent, or bind a root that is already inflated.
 * Both routes end in bind, which finds the RecyclerView by ID and reuses the root itself as
 * mainPostHeaderWithPhotos.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMainpostHeaderLayoutWithoutVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView editPhotosRv;

  /**
   * This is the same object as rootView, because bind casts the root rather than looking it up by
   * ID.
   */
  @NonNull
  public final RelativeLayout mainPostHeaderWithPhotos;

  private AucMainpostHeaderLayoutWithoutVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView editPhotosRv, @NonNull RelativeLayout mainPostHeaderWithPhotos) {
    this.rootView = rootView;
    this.editPhotosRv = editPhotosRv;
    this.mainPostHeaderWithPhotos = mainPostHeaderWithPhotos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainpostHeaderLayoutWithoutVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the view is left detached and the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMainpostHeaderLayoutWithoutVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params while this method
    // controls the adding. When attachToParent is true, parent must be non-null or the addView
    // call throws.
    View root = inflater.inflate(R.layout.auc_mainpost_header_layout_without_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMainpostHeaderLayoutWithoutVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editPhotosRv;
      RecyclerView editPhotosRv = (RecyclerView) rootView.findViewById(id);
      if (editPhotosRv == null) {
        break missingId;
      }

      // The root doubles as this field, so rootView must really be a RelativeLayout or the cast
      // throws ClassCastException.
      RelativeLayout mainPostHeaderWithPhotos = (RelativeLayout) rootView;

      return new AucMainpostHeaderLayoutWithoutVideoBinding((RelativeLayout) rootView, editPhotosRv,
          mainPostHeaderWithPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
