/*
 * Wraps template B of the store layouts: a ConstraintLayout root holding two ECSuperImageViews and
 * two CardViews, numbered 1 and 2, each kept as a public final field. The inflate overloads create
 * the tree and call bind, which looks up both images and then both cards. Any missing view ends
 * the lookups and makes bind throw a NullPointerException naming that view's ID. The wrapper is
 * built only when all four are found. The IDs store_template_image1 and store_template_touch_area1
 * are the same ones the template A wrapper binds.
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

public final class StoItemStoreTemplateBBinding implements ViewBinding {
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

  private StoItemStoreTemplateBBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView storeTemplateImage1,
      @NonNull ECSuperImageView storeTemplateImage2, @NonNull CardView storeTemplateTouchArea1,
      @NonNull CardView storeTemplateTouchArea2) {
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
  public static StoItemStoreTemplateBBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreTemplateBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView does so when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sto_item_store_template_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreTemplateBBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters for the error: with image2 and touch_area1 both absent, id is left at
    // store_template_image2 and that name is reported.
    missingId: {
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

      id = R.id.store_template_touch_area1;
      CardView storeTemplateTouchArea1 = rootView.findViewById(id);
      if (storeTemplateTouchArea1 == null) {
        break missingId;
      }

      id = R.id.store_template_touch_area2;
      CardView storeTemplateTouchArea2 = rootView.findViewById(id);
      if (storeTemplateTouchArea2 == null) {
        break missingId;
      }

      // Reached only when all four lookups found views; the cast needs a ConstraintLayout root.
      return new StoItemStoreTemplateBBinding((ConstraintLayout) rootView, storeTemplateImage1,
          storeTemplateImage2, storeTemplateTouchArea1, storeTemplateTouchArea2);
    }
    // getResourceName gives the full package:type/entry form of the ID, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
