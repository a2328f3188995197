/*
 * Holds the views of a store-template layout whose root is a rectangular frame layout with four
 * image views and four touch areas, all required. inflate builds the view tree and delegates to
 * bind. bind resolves the eight children under the root, in a fixed order, before calling the
 * private constructor. storeTemplateH and rootView are the same view object, since the root itself
 * is used for both.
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

public final class StoStoreTemplateHBinding implements ViewBinding {
  @NonNull
  private final StoRectangularFrameLayout rootView;

  /**
   * Refers to the root view itself, not to a child; bind casts rootView once and passes that view
   * for both this field and rootView.
   */
  @NonNull
  public final StoRectangularFrameLayout storeTemplateH;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  @NonNull
  public final ECSuperImageView storeTemplateImage2;

  @NonNull
  public final ECSuperImageView storeTemplateImage3;

  @NonNull
  public final ECSuperImageView storeTemplateImage4;

  /**
   * All four touch areas share the StoRectangularFrameLayout type, so a view of another class
   * under any of their ids makes the findViewById assignment in bind throw ClassCastException.
   */
  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea1;

  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea2;

  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea3;

  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea4;

  private StoStoreTemplateHBinding(@NonNull StoRectangularFrameLayout rootView,
      @NonNull StoRectangularFrameLayout storeTemplateH,
      @NonNull ECSuperImageView storeTemplateImage1, @NonNull ECSuperImageView storeTemplateImage2,
      @NonNull ECSuperImageView storeTemplateImage3, @NonNull ECSuperImageView storeTemplateImage4,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea1,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea2,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea3,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea4) {
    this.rootView = rootView;
    this.storeTemplateH = storeTemplateH;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateImage3 = storeTemplateImage3;
    this.storeTemplateImage4 = storeTemplateImage4;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
    this.storeTemplateTouchArea3 = storeTemplateTouchArea3;
    this.storeTemplateTouchArea4 = storeTemplateTouchArea4;
  }

  @Override
  @NonNull
  public StoRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoStoreTemplateHBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the returned root has no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoStoreTemplateHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the explicit addView below rather than by the inflater. With
    // attachToParent true, a null parent makes that addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.sto_store_template_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoStoreTemplateHBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // A root of the wrong class throws ClassCastException here, before any child is checked.
      StoRectangularFrameLayout storeTemplateH = (StoRectangularFrameLayout) rootView;

      // Images 1 to 4 are checked before touch areas 1 to 4, and that order decides which id the
      // exception names. For example, with both image4 and touch_area1 absent, the message names
      // store_template_image4, because that lookup fails first.
      id = R.id.store_template_image1;
      ECSuperImageView storeTemplateImage1 = rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_image2;
      ECSuperImageView storeTemplateImage2 = rootView.findViewById(id);
      if (storeTemplateImage2 == null) {
        break missingId;
      }

      id = R.id.store_template_image3;
      ECSuperImageView storeTemplateImage3 = rootView.findViewById(id);
      if (storeTemplateImage3 == null) {
        break missingId;
      }

      id = R.id.store_template_image4;
      ECSuperImageView storeTemplateImage4 = rootView.findViewById(id);
      if (storeTemplateImage4 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area1;
      StoRectangularFrameLayout storeTemplateTouchArea1 = rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      StoRectangularFrameLayout storeTemplateTouchArea2 = rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area3;
      StoRectangularFrameLayout storeTemplateTouchArea3 = rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area4;
      StoRectangularFrameLayout storeTemplateTouchArea4 = rootView.findViewById(id);
      if (storeTemplateTouchArea4 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views, so every field of the new
      // binding is non-null.
      return new StoStoreTemplateHBinding((StoRectangularFrameLayout) rootView, storeTemplateH,
          storeTemplateImage1, storeTemplateImage2, storeTemplateImage3, storeTemplateImage4,
          storeTemplateTouchArea1, storeTemplateTouchArea2, storeTemplateTouchArea3,
          storeTemplateTouchArea4);
    }
    // id always holds the id of the last lookup attempted, because it is assigned before each
    // findViewById. getResourceName then gives the readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
