/*
 * Binds a store-template layout whose root frame holds four image views and four touch areas, all
 * four touch areas typed as ESRectangularFrameLayout. The inflate overloads load the layout and
 * hand its root to bind, which resolves the images first and then the touch areas, one id at a
 * time. bind builds the object through the private constructor only when all eight are found. The
 * first id that yields no view stops the lookups and is reported in a NullPointerException. The
 * root is stored both as the private root and as storeTemplateH.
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

public final class ShpEsstoreStoreTemplateHBinding implements ViewBinding {
  /**
   * Same object as storeTemplateH; getRoot hands it back typed as ESRectangularFrameLayout.
   */
  @NonNull
  private final ESRectangularFrameLayout rootView;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateH;

  @NonNull
  public final URLImageView storeTemplateImage1;

  @NonNull
  public final URLImageView storeTemplateImage2;

  @NonNull
  public final URLImageView storeTemplateImage3;

  @NonNull
  public final URLImageView storeTemplateImage4;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea1;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea2;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea3;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateTouchArea4;

  /**
   * Arguments arrive in the order root, template, images 1 to 4, touch areas 1 to 4, which the
   * call at the end of bind must follow.
   */
  private ShpEsstoreStoreTemplateHBinding(@NonNull ESRectangularFrameLayout rootView,
      @NonNull ESRectangularFrameLayout storeTemplateH, @NonNull URLImageView storeTemplateImage1,
      @NonNull URLImageView storeTemplateImage2, @NonNull URLImageView storeTemplateImage3,
      @NonNull URLImageView storeTemplateImage4,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea1,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea2,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea3,
      @NonNull ESRectangularFrameLayout storeTemplateTouchArea4) {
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
  public ESRectangularFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ShpEsstoreStoreTemplateHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Given the parent but told not to attach, the inflater still builds parent-suited layout
    // params for the root; attachment, if asked for, is the addView below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.shp_esstore_store_template_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateHBinding bind(@NonNull View rootView) {
    // Holds the id just looked up, so after a break it is the id of the first absent view.
    int id;
    // Eight lookups run in order, images before touch areas, and the first null jumps past the
    // return; if image 4 and touch area 1 were both absent, only image 4 would be named.
    missingId: {
      ESRectangularFrameLayout storeTemplateH = (ESRectangularFrameLayout) rootView;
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

      id = R.id.store_template_image4;
      URLImageView storeTemplateImage4 = (URLImageView) rootView.findViewById(id);
      if (storeTemplateImage4 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area1;
      ESRectangularFrameLayout storeTemplateTouchArea1 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      ESRectangularFrameLayout storeTemplateTouchArea2 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area3;
      ESRectangularFrameLayout storeTemplateTouchArea3 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area4;
      ESRectangularFrameLayout storeTemplateTouchArea4 = (ESRectangularFrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea4 == null) {
        break missingId;
      }

      return new ShpEsstoreStoreTemplateHBinding((ESRectangularFrameLayout) rootView,
          storeTemplateH, storeTemplateImage1, storeTemplateImage2, storeTemplateImage3,
          storeTemplateImage4, storeTemplateTouchArea1, storeTemplateTouchArea2,
          storeTemplateTouchArea3, storeTemplateTouchArea4);
    }
    // Reached only on a break; the id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
