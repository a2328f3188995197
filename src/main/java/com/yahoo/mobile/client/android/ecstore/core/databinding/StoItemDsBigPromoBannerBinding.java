/*
 * Binds the big promo banner layout. bind treats the root FrameLayout itself as the banner
 * container and looks up only the banner image by id. It stores both in final fields through the
 * private constructor. A missing image ends bind with a NullPointerException naming its id.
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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsBigPromoBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This holds the same object as rootView, so getRoot() and this field refer to one view.
   */
  @NonNull
  public final FrameLayout bigPromoBanner;

  @NonNull
  public final ECSuperImageView bigPromoBannerImage;

  private StoItemDsBigPromoBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bigPromoBanner, @NonNull ECSuperImageView bigPromoBannerImage) {
    this.rootView = rootView;
    this.bigPromoBanner = bigPromoBanner;
    this.bigPromoBannerImage = bigPromoBannerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsBigPromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached; the caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsBigPromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, which needs a non-null
    // parent when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.sto_item_ds_big_promo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsBigPromoBannerBinding bind(@NonNull View rootView) {
    // The root view itself is the banner container.
    FrameLayout bigPromoBanner = (FrameLayout) rootView;
    // The root cast above runs before this lookup, so a root that is not a FrameLayout throws
    // ClassCastException before any missing id is checked.
    int id;
    missingId: {
      id = R.id.big_promo_banner_image;
      ECSuperImageView bigPromoBannerImage = rootView.findViewById(id);
      if (bigPromoBannerImage == null) {
        break missingId;
      }

      // The root is passed twice on purpose, once as rootView and once as bigPromoBanner, since
      // both name the same container.
      return new StoItemDsBigPromoBannerBinding(bigPromoBanner, bigPromoBanner, bigPromoBannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
