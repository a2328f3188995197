/*
 * Holds references to the views of one store-template layout resource so callers can set its three
 * images and reach its three touch-area frames through final fields. Inflating loads the layout
 * and passes its root to bind. bind looks up each child by id in a fixed order and either builds
 * the object through the private constructor or throws naming the first child it could not find.
 * The outer frame serves both as the root and as the public template field.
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

public final class ShpEsstoreStoreTemplateEBinding implements ViewBinding {
  /**
   * Same instance as storeTemplateE; bind passes the root view for both arguments.
   */
  @NonNull
  private final ESRectangularFrameLayout rootView;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateE;

  @NonNull
  public final URLImageView storeTemplateImage1;

  @NonNull
  public final URLImageView storeTemplateImage2;

  @NonNull
  public final URLImageView storeTemplateImage3;

  @NonNull
  public final FrameLayout storeTemplateTouchArea1;

  @NonNull
  public final FrameLayout storeTemplateTouchArea2;

  @NonNull
  public final FrameLayout storeTemplateTouchArea3;

  private ShpEsstoreStoreTemplateEBinding(@NonNull ESRectangularFrameLayout rootView,
      @NonNull ESRectangularFrameLayout storeTemplateE, @NonNull URLImageView storeTemplateImage1,
      @NonNull URLImageView storeTemplateImage2, @NonNull URLImageView storeTemplateImage3,
      @NonNull FrameLayout storeTemplateTouchArea1, @NonNull FrameLayout storeTemplateTouchArea2,
      @NonNull FrameLayout storeTemplateTouchArea3) {
    this.rootView = rootView;
    this.storeTemplateE = storeTemplateE;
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

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  @NonNull
  public static ShpEsstoreStoreTemplateEBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is only allowed when attachToParent is false, because the root is added to the
   * parent by a direct addView call.
   */
  @NonNull
  public static ShpEsstoreStoreTemplateEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params for the root, and is told not to
    // attach, so attachment happens at most once, below.
    View root = inflater.inflate(R.layout.shp_esstore_store_template_e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateEBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that a break leaves it holding the id of the missing view.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception; a
    // complete set of six children returns the binding instead.
    missingId: {
      ESRectangularFrameLayout storeTemplateE = (ESRectangularFrameLayout) rootView;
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
      FrameLayout storeTemplateTouchArea2 = (FrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area3;
      FrameLayout storeTemplateTouchArea3 = (FrameLayout) rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      return new ShpEsstoreStoreTemplateEBinding((ESRectangularFrameLayout) rootView,
          storeTemplateE, storeTemplateImage1, storeTemplateImage2, storeTemplateImage3,
          storeTemplateTouchArea1, storeTemplateTouchArea2, storeTemplateTouchArea3);
    }
    // getResourceName gives a readable name for the missing id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
