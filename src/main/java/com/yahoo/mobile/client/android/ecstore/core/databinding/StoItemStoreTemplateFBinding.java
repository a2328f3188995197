/*
 * Gives typed access to the sto_item_store_template_f layout: the ConstraintLayout root, three
 * image views and three card views. Callers either inflate, which creates the root and forwards it
 * to bind, or call bind directly on an existing view. bind checks the six ids in order, images
 * before cards, and throws a NullPointerException naming the first absent one, so the private
 * constructor only ever receives non-null views.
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

public final class StoItemStoreTemplateFBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  @NonNull
  public final ECSuperImageView storeTemplateImage2;

  @NonNull
  public final ECSuperImageView storeTemplateImage3;

  @NonNull
  public final CardView storeTemplateTouchArea1;

  @NonNull
  public final CardView storeTemplateTouchArea2;

  @NonNull
  public final CardView storeTemplateTouchArea3;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private StoItemStoreTemplateFBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView storeTemplateImage1, @NonNull ECSuperImageView storeTemplateImage2,
      @NonNull ECSuperImageView storeTemplateImage3, @NonNull CardView storeTemplateTouchArea1,
      @NonNull CardView storeTemplateTouchArea2, @NonNull CardView storeTemplateTouchArea3) {
    this.rootView = rootView;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateImage2 = storeTemplateImage2;
    this.storeTemplateImage3 = storeTemplateImage3;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
    this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
    this.storeTemplateTouchArea3 = storeTemplateTouchArea3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreTemplateFBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without a parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreTemplateFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the new root. A true value would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.sto_item_store_template_f, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreTemplateFBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which the error path after the block reads.
    int id;
    missingId: {
      id = R.id.store_template_image1;
      // findViewById searches the root and its descendants. A view of a different class under this
      // id throws ClassCastException on the cast.
      ECSuperImageView storeTemplateImage1 = (ECSuperImageView) rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_image2;
      ECSuperImageView storeTemplateImage2 = (ECSuperImageView) rootView.findViewById(id);
      if (storeTemplateImage2 == null) {
        break missingId;
      }

      id = R.id.store_template_image3;
      ECSuperImageView storeTemplateImage3 = (ECSuperImageView) rootView.findViewById(id);
      if (storeTemplateImage3 == null) {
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

      id = R.id.store_template_touch_area3;
      CardView storeTemplateTouchArea3 = (CardView) rootView.findViewById(id);
      if (storeTemplateTouchArea3 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, and the cast requires the root to be a
      // ConstraintLayout.
      return new StoItemStoreTemplateFBinding((ConstraintLayout) rootView, storeTemplateImage1,
          storeTemplateImage2, storeTemplateImage3, storeTemplateTouchArea1, storeTemplateTouchArea2,
          storeTemplateTouchArea3);
    }
    // Example: if store_template_touch_area2 is missing, the first four lookups pass and the break
    // leaves id at that value. Its resource name is then joined into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
