/*
 * Binds the spec chooser product layout: an image, a title, a location and price texts grouped in
 * a container. The two inflate methods build the layout and pass its root to bind. bind can also
 * wrap a view that is already inflated. It looks up seven children in a fixed order, stops at the
 * first one that is missing, and otherwise builds an object that holds them all together with the
 * LinearLayout root.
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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoViewstubSpecChooserProductBinding implements ViewBinding {
  /**
   * Holds the root that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView specChooserImage;

  @NonNull
  public final TextView specChooserLocation;

  @NonNull
  public final TextView specChooserLowestPrice;

  @NonNull
  public final TextView specChooserPrice;

  @NonNull
  public final LinearLayout specChooserPriceContainer;

  @NonNull
  public final TextView specChooserPriceTag;

  @NonNull
  public final TextView specChooserTitle;

  /**
   * bind passes only views it has found, so every field is non-null once the object exists.
   */
  private StoViewstubSpecChooserProductBinding(@NonNull LinearLayout rootView,
      @NonNull ECSuperImageView specChooserImage, @NonNull TextView specChooserLocation,
      @NonNull TextView specChooserLowestPrice, @NonNull TextView specChooserPrice,
      @NonNull LinearLayout specChooserPriceContainer, @NonNull TextView specChooserPriceTag,
      @NonNull TextView specChooserTitle) {
    this.rootView = rootView;
    this.specChooserImage = specChooserImage;
    this.specChooserLocation = specChooserLocation;
    this.specChooserLowestPrice = specChooserLowestPrice;
    this.specChooserPrice = specChooserPrice;
    this.specChooserPriceContainer = specChooserPriceContainer;
    this.specChooserPriceTag = specChooserPriceTag;
    this.specChooserTitle = specChooserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoViewstubSpecChooserProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the returned root stays detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoViewstubSpecChooserProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attach set to false, the inflater returns the inflated root, not the
    // parent, and bind needs that root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sto_viewstub_spec_chooser_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The child views may sit anywhere below rootView, but rootView itself must be a LinearLayout
   * for the final cast to succeed.
   */
  @NonNull
  public static StoViewstubSpecChooserProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.spec_chooser_image;
      // The declared type of the local sets the expected class. A view with this id but of another
      // class fails with ClassCastException instead of leaving the block.
      ECSuperImageView specChooserImage = rootView.findViewById(id);
      if (specChooserImage == null) {
        break missingId;
      }

      id = R.id.spec_chooser_location;
      TextView specChooserLocation = rootView.findViewById(id);
      if (specChooserLocation == null) {
        break missingId;
      }

      id = R.id.spec_chooser_lowest_price;
      TextView specChooserLowestPrice = rootView.findViewById(id);
      if (specChooserLowestPrice == null) {
        break missingId;
      }

      id = R.id.spec_chooser_price;
      TextView specChooserPrice = rootView.findViewById(id);
      if (specChooserPrice == null) {
        break missingId;
      }

      id = R.id.spec_chooser_price_container;
      LinearLayout specChooserPriceContainer = rootView.findViewById(id);
      if (specChooserPriceContainer == null) {
        break missingId;
      }

      id = R.id.spec_chooser_price_tag;
      TextView specChooserPriceTag = rootView.findViewById(id);
      if (specChooserPriceTag == null) {
        break missingId;
      }

      id = R.id.spec_chooser_title;
      TextView specChooserTitle = rootView.findViewById(id);
      if (specChooserTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found a view.
      return new StoViewstubSpecChooserProductBinding((LinearLayout) rootView, specChooserImage,
          specChooserLocation, specChooserLowestPrice, specChooserPrice,
          specChooserPriceContainer, specChooserPriceTag, specChooserTitle);
    }
    // For example, if only the price tag view is absent, the image, location, lowest price, price
    // and container lookups succeed, and id then holds the price tag id that the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
