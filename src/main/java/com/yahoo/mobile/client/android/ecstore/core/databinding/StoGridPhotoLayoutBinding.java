/*
 * Wraps a layout made of a single StoRecyclerView with no children bound, so the root and
 * gridPhotoList are the same object. With no ids to look up, bind only checks for null and casts.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoGridPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  @NonNull
  public final StoRecyclerView gridPhotoList;

  private StoGridPhotoLayoutBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView gridPhotoList) {
    this.rootView = rootView;
    this.gridPhotoList = gridPhotoList;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoGridPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoGridPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_grid_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoGridPhotoLayoutBinding bind(@NonNull View rootView) {
    // Without lookups there is no missing-id path; a null root fails here with the message
    // rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast rather than found by id: a root of any other type throws ClassCastException, and both
    // fields end up referencing this one view.
    StoRecyclerView gridPhotoList = (StoRecyclerView) rootView;

    return new StoGridPhotoLayoutBinding((StoRecyclerView) rootView, gridPhotoList);
  }
}
