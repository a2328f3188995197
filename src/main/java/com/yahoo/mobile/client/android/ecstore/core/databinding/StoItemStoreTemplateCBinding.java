/*
 * Holds direct references to the two image views and two card views of the
 * sto_item_store_template_c layout. Both inflate overloads create the layout's root and pass it to
 * bind. bind looks each child up by id in a fixed order and calls the private constructor only
 * after every lookup succeeds, so any instance it returns has every field set.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemStoreTemplateCBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  @NonNull
  public final ECSuperImageView storeTemplateImage2;

  @NonNull
  public final CardView storeTemplateTouchArea1;

  @NonNull
  public final CardView storeTemplateTouchArea2;

  private StoItemStoreTemplateCBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView storeTemplateImage1, @NonNull ECSuperImageView storeTemplateImage2,
      @NonNull CardView storeTemplateTouchArea1, @NonNull CardView storeTemplateTouchArea2) {
    this.rootView = rootView;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreTemplateCBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreTemplateCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root. The parent only supplies
    // layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.sto_item_store_template_c, parent, false);
    // attachToParent true needs a non-null parent, or addView runs on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreTemplateCBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming the missing view. Finding all
    // four views returns from inside the block.
    missingId: {
      id = R.id.store_template_image1;
      ECSuperImageView storeTemplateImage1 = (ECSuperImageView) rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_image2;
      ECSuperImageView storeTemplateImage2 = (ECSuperImageView) rootView.findViewById(id);
      if (storeTemplateImage2 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area1;
      CardView storeTemplateTouchArea1 = (CardView) rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      CardView storeTemplateTouchArea2 = (CardView) rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      // Binding a root that is not a ConstraintLayout throws ClassCastException here.
      return new StoItemStoreTemplateCBinding((ConstraintLayout) rootView, storeTemplateImage1,
          storeTemplateImage2, storeTemplateTouchArea1, storeTemplateTouchArea2);
    }
    // Example: if both images are found but store_template_touch_area1 is missing, its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
