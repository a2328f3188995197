/*
 * Binds the sto_item_store_view_also_view layout, whose root is a LinearLayout. Both inflate
 * methods inflate it and pass the root to bind. bind finds the collection button, three product
 * images and the store name, then stores them with the root in final fields.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddStoreCollectionButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemStoreViewAlsoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddStoreCollectionButton addStoreCollectionButton;

  @NonNull
  public final ECSuperImageView productImage1;

  @NonNull
  public final ECSuperImageView productImage2;

  @NonNull
  public final ECSuperImageView productImage3;

  @NonNull
  public final TextView storeName;

  private StoItemStoreViewAlsoViewBinding(@NonNull LinearLayout rootView,
      @NonNull AddStoreCollectionButton addStoreCollectionButton,
      @NonNull ECSuperImageView productImage1, @NonNull ECSuperImageView productImage2,
      @NonNull ECSuperImageView productImage3, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.addStoreCollectionButton = addStoreCollectionButton;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreViewAlsoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root belongs to no parent until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreViewAlsoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes layout params; the view is added afterwards only
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_store_view_also_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreViewAlsoViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // The checks run in field order, so the first absent id is reported; if product_image2 and
      // store_name were both missing, the message would name product_image2.
      id = R.id.add_store_collection_button;
      AddStoreCollectionButton addStoreCollectionButton = rootView.findViewById(id);
      if (addStoreCollectionButton == null) {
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

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new StoItemStoreViewAlsoViewBinding((LinearLayout) rootView,
          addStoreCollectionButton, productImage1, productImage2, productImage3, storeName);
    }
    // The message ends with the entry name, for example id/store_name, taken from the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
