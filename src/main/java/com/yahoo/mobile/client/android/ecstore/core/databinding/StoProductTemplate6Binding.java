/*
 * Wraps the sto_product_template_6 layout in typed references to one count TextView and six
 * ECSuperImageView slots, so callers never look those views up themselves. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor. A binding therefore exists
 * only with every field filled, because any missing view makes bind throw instead of returning.
 * The fields are final, so the same view objects serve for the life of the binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoProductTemplate6Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView newProductCount;

  @NonNull
  public final ECSuperImageView productImage1;

  @NonNull
  public final ECSuperImageView productImage2;

  @NonNull
  public final ECSuperImageView productImage3;

  @NonNull
  public final ECSuperImageView productImage4;

  @NonNull
  public final ECSuperImageView productImage5;

  @NonNull
  public final ECSuperImageView productImage6;

  private StoProductTemplate6Binding(@NonNull FrameLayout rootView,
      @NonNull TextView newProductCount, @NonNull ECSuperImageView productImage1,
      @NonNull ECSuperImageView productImage2, @NonNull ECSuperImageView productImage3,
      @NonNull ECSuperImageView productImage4, @NonNull ECSuperImageView productImage5,
      @NonNull ECSuperImageView productImage6) {
    this.rootView = rootView;
    this.newProductCount = newProductCount;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.productImage4 = productImage4;
    this.productImage5 = productImage5;
    this.productImage6 = productImage6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductTemplate6Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere;
    // the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoProductTemplate6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while inflate still returns
    // the layout's own root, not the parent; the root is then added by hand. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_product_template_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoProductTemplate6Binding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.new_product_count;
      TextView newProductCount = rootView.findViewById(id);
      if (newProductCount == null) {
        break missingId;
      }

      id = R.id.product_image1;
      ECSuperImageView productImage1 = rootView.findViewById(id);
      if (productImage1 == null) {
        break missingId;
      }

      id = R.id.product_image2;
      ECSuperImageView productImage2 = rootView.findViewById(id);
      if (productImage2 == null) {
        break missingId;
      }

      id = R.id.product_image3;
      ECSuperImageView productImage3 = rootView.findViewById(id);
      if (productImage3 == null) {
        break missingId;
      }

      id = R.id.product_image4;
      ECSuperImageView productImage4 = rootView.findViewById(id);
      if (productImage4 == null) {
        break missingId;
      }

      id = R.id.product_image5;
      ECSuperImageView productImage5 = rootView.findViewById(id);
      if (productImage5 == null) {
        break missingId;
      }

      id = R.id.product_image6;
      ECSuperImageView productImage6 = rootView.findViewById(id);
      if (productImage6 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException even after all seven IDs are found.
      return new StoProductTemplate6Binding((FrameLayout) rootView, newProductCount, productImage1,
          productImage2, productImage3, productImage4, productImage5, productImage6);
    }
    // Reached only by a break, so id still holds the ID that failed. If product_image3 and
    // product_image5 are both absent, the search stops at product_image3 and only that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
