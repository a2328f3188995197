/*
 * Binds one store-template layout: the root frame, three image views and three touch areas, of
 * which the second and third are ESRectangularFrameLayout while the first is a plain FrameLayout.
 * The inflate overloads load the layout and pass its root to bind. bind looks up the six children
 * by id in order and either hands them all to the private constructor or throws naming the first
 * one absent. The root appears twice in the result, as the private root and as storeTemplateF.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ESRectangularFrameLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreStoreTemplateFBinding implements ViewBinding {
  /**
   * Shares its object with storeTemplateF, which bind fills from the same root view.
   */
  @NonNull
  private final ESRectangularFrameLayout rootView;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateF;

  @NonNull
  public final URLImageView storeTemplateImage1;

  @NonNull
  public final URLImageView storeTemplateImage2;

  @NonNull
  public final URLImageView storeTemplateImage3;

  @NonNull
  public final FrameLayout storeTemplateTouchArea1;

  /**
   * Typed as ESRectangularFrameLayout, so the view with this id in the layout must be that class
   * or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea2;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea3;

  private ShpEsstoreStoreTemplateFBinding(@NonNull ESRectangularFrameLayout rootView,
      @NonNull ESRectangularFrameLayout storeTemplateF, @NonNull URLImageView storeTemplateImage1,
      @NonNull URLImageView storeTemplateImage2, @NonNull URLImageView storeTemplateImage3,
      @NonNull FrameLayout storeTemplateTouchArea1,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea2,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea3) {
    this.rootView = rootView;
    this.storeTemplateF = storeTemplateF;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateImage3 = storeTemplateImage3;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
    this.storeTemplateTouchArea3 = storeTemplateTouchArea3;
  }

  @Override
  @NonNull
  public ESRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreStoreTemplateFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with parent.addView.
   */
  @NonNull
  public static ShpEsstoreStoreTemplateFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but without attaching gives the root layout params suited to
    // that parent; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.shp_esstore_store_template_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateFBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on a break, it identifies the first view missing.
    int id;
    missingId: {
      ESRectangularFrameLayout storeTemplateF = (ESRectangularFrameLayout) rootView;
      id = R.id.store_template_image1;
      URLImageView storeTemplateImage1 = (URLImageView) rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_image2;
      URLImageView storeTemplateImage2 = (URLImageView) rootView.findViewById(id);
      if (storeTemplateImage2 == null) {
        break missingId;
      }

      id = R.id.store_template_image3;
      URLImageView storeTemplateImage3 = (URLImageView) rootView.findViewById(id);
      if (storeTemplateImage3 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area1;
      FrameLayout storeTemplateTouchArea1 = (FrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      // Cast to ESRectangularFrameLayout here, unlike touch area 1, to match the field types; a
      // change of class in the layout must be mirrored in both.
      ESRectangularFrameLayout storeTemplateTouchArea2 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area3;
      ESRectangularFrameLayout storeTemplateTouchArea3 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      return new ShpEsstoreStoreTemplateFBinding((ESRectangularFrameLayout) rootView,
          storeTemplateF, storeTemplateImage1, storeTemplateImage2, storeTemplateImage3,
          storeTemplateTouchArea1, storeTemplateTouchArea2, storeTemplateTouchArea3);
    }
    // Only a break reaches this point; the resource name of the stored id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
