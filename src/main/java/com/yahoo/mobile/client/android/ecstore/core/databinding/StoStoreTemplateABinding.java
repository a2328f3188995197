/*
 * Binds the store template A layout, whose root is a StoRectangularFrameLayout holding one image.
 * inflate creates the layout and passes its root to bind. bind finds the image by id and reuses
 * the root as the touch area. Only the image lookup can fail, so the exception can only name
 * store_template_image1.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoStoreTemplateABinding implements ViewBinding {
  @NonNull
  private final StoRectangularFrameLayout rootView;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  /**
   * This is the same object as the root returned by getRoot(), not a separate child view.
   */
  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea1;

  private StoStoreTemplateABinding(@NonNull StoRectangularFrameLayout rootView,
      @NonNull ECSuperImageView storeTemplateImage1,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea1) {
    this.rootView = rootView;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
  }

  @Override
  @NonNull
  public StoRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoStoreTemplateABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoStoreTemplateABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; with attachToParent true the root is added to parent below,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.sto_store_template_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoStoreTemplateABinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.store_template_image1;
      ECSuperImageView storeTemplateImage1 = rootView.findViewById(id);
      // This is the only lookup in the chain, so it is the only path to the exception below.
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      // The root is reused without a lookup. A root of another class throws ClassCastException
      // here rather than a missing-view NullPointerException.
      StoRectangularFrameLayout storeTemplateTouchArea1 = (StoRectangularFrameLayout) rootView;

      return new StoStoreTemplateABinding((StoRectangularFrameLayout) rootView,
          storeTemplateImage1, storeTemplateTouchArea1);
    }
    // When reached, id can only be store_template_image1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
