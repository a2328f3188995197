/*
 * Wraps the sto_attach_photo_layout layout, whose root is itself the only bound view. The holder's
 * root and attachedPhotoList are therefore the same StoRecyclerView object.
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

public final class StoAttachPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  @NonNull
  public final StoRecyclerView attachedPhotoList;

  private StoAttachPhotoLayoutBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView attachedPhotoList) {
    this.rootView = rootView;
    this.attachedPhotoList = attachedPhotoList;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoAttachPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoAttachPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_attach_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoAttachPhotoLayoutBinding bind(@NonNull View rootView) {
    // No id lookup happens here, so the only check is an explicit null test on the argument, which
    // the annotation alone does not enforce.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a StoRecyclerView. The same reference
    // is then passed as both constructor arguments.
    StoRecyclerView attachedPhotoList = (StoRecyclerView) rootView;

    return new StoAttachPhotoLayoutBinding((StoRecyclerView) rootView, attachedPhotoList);
  }
}
