/*
 * Holds the views of one inflated store-template layout: the root plus six required children
 * (three image views and three touch areas), kept in final fields so callers need not look them up
 * again. Both inflate overloads end in bind. bind resolves every child under the root and hands
 * them to the private constructor, so bind is the only way to get an instance. The root also
 * serves as the storeTemplateG field, so the two always refer to the same view object.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoStoreTemplateGBinding implements ViewBinding {
  @NonNull
  private final StoRectangularFrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final StoRectangularFrameLayout storeTemplateG;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  @NonNull
  public final ECSuperImageView storeTemplateImage2;

  @NonNull
  public final ECSuperImageView storeTemplateImage3;

  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea1;

  /**
   * Unlike the other two touch areas, this one is typed as a plain FrameLayout, so bind accepts
   * any view assignable to FrameLayout under that id.
   */
  @NonNull
  public final FrameLayout storeTemplateTouchArea2;

  @NonNull
  public final StoRectangularFrameLayout storeTemplateTouchArea3;

  private StoStoreTemplateGBinding(@NonNull StoRectangularFrameLayout rootView,
      @NonNull StoRectangularFrameLayout storeTemplateG,
      @NonNull ECSuperImageView storeTemplateImage1, @NonNull ECSuperImageView storeTemplateImage2,
      @NonNull ECSuperImageView storeTemplateImage3,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea1,
      @NonNull FrameLayout storeTemplateTouchArea2,
      @NonNull StoRectangularFrameLayout storeTemplateTouchArea3) {
    this.rootView = rootView;
    this.storeTemplateG = storeTemplateG;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateImage3 = storeTemplateImage3;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
    this.storeTemplateTouchArea3 = storeTemplateTouchArea3;
  }

  @Override
  @NonNull
  public StoRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoStoreTemplateGBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoStoreTemplateGBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here but attach false lets the inflater build layout params from the parent,
    // while the explicit addView below does the attaching. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.sto_store_template_g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoStoreTemplateGBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a StoRectangularFrameLayout fails
      // with ClassCastException rather than with the missing-id message.
      StoRectangularFrameLayout storeTemplateG = (StoRectangularFrameLayout) rootView;

      // id is set before each lookup, so when a break leaves the block it holds the id that
      // failed. For example, if image1 and image2 exist but image3 does not, id is
      // store_template_image3 at the throw.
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

      id = R.id.store_template_touch_area1;
      StoRectangularFrameLayout storeTemplateTouchArea1 = rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      FrameLayout storeTemplateTouchArea2 = rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area3;
      StoRectangularFrameLayout storeTemplateTouchArea3 = rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      return new StoStoreTemplateGBinding((StoRectangularFrameLayout) rootView, storeTemplateG,
          storeTemplateImage1, storeTemplateImage2, storeTemplateImage3, storeTemplateTouchArea1,
          storeTemplateTouchArea2, storeTemplateTouchArea3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
