/*
 * Wraps template A of the store layouts: a ConstraintLayout root with one ECSuperImageView and one
 * CardView, both numbered 1 in their names. The inflate overloads build the tree and call bind.
 * bind resolves the image, then the card, and either returns the wrapper with both or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class StoItemStoreTemplateABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView storeTemplateImage1;

  @NonNull
  public final CardView storeTemplateTouchArea1;

  private StoItemStoreTemplateABinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView storeTemplateImage1,
      @NonNull CardView storeTemplateTouchArea1) {
    this.rootView = rootView;
    this.storeTemplateImage1 = storeTemplateImage1;
    this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreTemplateABinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreTemplateABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The addView call attaches the root when
    // attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_store_template_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreTemplateABinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // An error for a missing image names store_template_image1, since id is set before each
      // lookup.
      id = R.id.store_template_image1;
      ECSuperImageView storeTemplateImage1 = rootView.findViewById(id);
      if (storeTemplateImage1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area1;
      CardView storeTemplateTouchArea1 = rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new StoItemStoreTemplateABinding((ConstraintLayout) rootView, storeTemplateImage1,
          storeTemplateTouchArea1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
