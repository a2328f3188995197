/*
 * Binds a one-image store template whose root is an ESRectangularFrameLayout. inflate builds the
 * tree and passes it to bind. bind makes a single id lookup for the image and reuses the root as
 * the touch area, so storeTemplateTouchArea1 and getRoot() are the same object. A missing image
 * makes bind throw a NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ESRectangularFrameLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreStoreTemplateABinding implements ViewBinding {
  @NonNull
  private final ESRectangularFrameLayout rootView;

  @NonNull
  public final URLImageView storeTemplateImage1;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea1;

  private ShpEsstoreStoreTemplateABinding(@NonNull ESRectangularFrameLayout rootView,
      @NonNull URLImageView storeTemplateImage1,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea1) {
    this.rootView = rootView;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
  }

  @Override
  @NonNull
  public ESRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreStoreTemplateABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the next lines attach, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.shp_esstore_store_template_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateABinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Only one lookup can fail, so after a break id always holds the image id.
    missingId: {
      id = R.id.store_template_image1;
      URLImageView storeTemplateImage1 = rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      // The touch area is the root itself, so it needs no lookup or null check. A root of another
      // type throws ClassCastException here, before the object is built.
      ESRectangularFrameLayout storeTemplateTouchArea1 = (ESRectangularFrameLayout) rootView;

      return new ShpEsstoreStoreTemplateABinding((ESRectangularFrameLayout) rootView,
          storeTemplateImage1, storeTemplateTouchArea1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the id to a readable name and throws Resources.NotFoundException if
    // the id is unknown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
