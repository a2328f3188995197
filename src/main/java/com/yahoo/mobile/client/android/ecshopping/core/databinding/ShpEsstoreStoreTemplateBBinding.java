/*
 * Binds a two-image store template whose root is an ESRectangularFrameLayout. inflate creates the
 * tree and delegates to bind. bind reuses the root as storeTemplateB and finds two images and two
 * FrameLayout touch areas by id, in that order. Any missing child stops binding with a
 * NullPointerException naming the first absent id. Callers reach the same root through getRoot()
 * or storeTemplateB.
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

public final class ShpEsstoreStoreTemplateBBinding implements ViewBinding {
  @NonNull
  private final ESRectangularFrameLayout rootView;

  @NonNull
  public final ESRectangularFrameLayout storeTemplateB;

  @NonNull
  public final URLImageView storeTemplateImage1;

  @NonNull
  public final URLImageView storeTemplateImage2;

  @NonNull
  public final FrameLayout storeTemplateTouchArea1;

  @NonNull
  public final FrameLayout storeTemplateTouchArea2;

  private ShpEsstoreStoreTemplateBBinding(@NonNull ESRectangularFrameLayout rootView,
      @NonNull ESRectangularFrameLayout storeTemplateB,
      @NonNull URLImageView storeTemplateImage1, @NonNull URLImageView storeTemplateImage2,
      @NonNull FrameLayout storeTemplateTouchArea1, @NonNull FrameLayout storeTemplateTouchArea2) {
    this.rootView = rootView;
    this.storeTemplateB = storeTemplateB;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
  }

  @Override
  @NonNull
  public ESRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreStoreTemplateBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; the next lines add the view
    // when asked, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.shp_esstore_store_template_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreTemplateBBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Each search sets id first, so a break reports the view that was missing. Only the first
    // absent id in the order image1, image2, touch area 1, touch area 2 is reported.
    missingId: {
      // Cast before any id is assigned. No break can happen before the first lookup sets id, so
      // the exception path never reads it unset. A root of the wrong type throws
      // ClassCastException at once.
      ESRectangularFrameLayout storeTemplateB = (ESRectangularFrameLayout) rootView;

      id = R.id.store_template_image1;
      URLImageView storeTemplateImage1 = rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_image2;
      URLImageView storeTemplateImage2 = rootView.findViewById(id);
      if (storeTemplateImage2 == null) {
        break missingId;
      }

      // Touch areas are looked up as FrameLayout, so a view of an unrelated type with this id
      // throws ClassCastException at the assignment.
      id = R.id.store_template_touch_area1;
      FrameLayout storeTemplateTouchArea1 = rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      FrameLayout storeTemplateTouchArea2 = rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      // rootView and storeTemplateB refer to the same object; the cast repeats the check made when
      // storeTemplateB was assigned.
      return new ShpEsstoreStoreTemplateBBinding((ESRectangularFrameLayout) rootView,
          storeTemplateB, storeTemplateImage1, storeTemplateImage2, storeTemplateTouchArea1,
          storeTemplateTouchArea2);
    }
    // Reached only after a break. getResourceName throws Resources.NotFoundException if the id is
    // not known.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
