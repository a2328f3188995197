/*
 * Binds the sto_ds_brandmain_promo_view layout, a LinearLayout root that holds a logo image, three
 * product images and a title TextView. bind looks up the five children in declaration order and
 * stops at the first missing one, reporting its resource name. The root is exposed twice, as
 * rootView through getRoot and as the public dsBrandmainPromoView field, and both refer to the
 * same view.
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

/**
 * Holds the views of R.layout.sto_ds_brandmain_promo_view, whose root is dsBrandmainPromoView itself.
 */
public final class StoDsBrandmainPromoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView dsBrandmainPromoLogo;

  @NonNull
  public final ECSuperImageView dsBrandmainPromoProduct1;

  @NonNull
  public final ECSuperImageView dsBrandmainPromoProduct2;

  @NonNull
  public final ECSuperImageView dsBrandmainPromoProduct3;

  @NonNull
  public final TextView dsBrandmainPromoTitleContent;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by looking up an ID.
   */
  @NonNull
  public final LinearLayout dsBrandmainPromoView;

  private StoDsBrandmainPromoViewBinding(@NonNull LinearLayout rootView, @NonNull ECSuperImageView dsBrandmainPromoLogo, @NonNull ECSuperImageView dsBrandmainPromoProduct1, @NonNull ECSuperImageView dsBrandmainPromoProduct2, @NonNull ECSuperImageView dsBrandmainPromoProduct3, @NonNull TextView dsBrandmainPromoTitleContent, @NonNull LinearLayout dsBrandmainPromoView) {
    this.rootView = rootView;
    this.dsBrandmainPromoLogo = dsBrandmainPromoLogo;
    this.dsBrandmainPromoProduct1 = dsBrandmainPromoProduct1;
    this.dsBrandmainPromoProduct2 = dsBrandmainPromoProduct2;
    this.dsBrandmainPromoProduct3 = dsBrandmainPromoProduct3;
    this.dsBrandmainPromoTitleContent = dsBrandmainPromoTitleContent;
    this.dsBrandmainPromoView = dsBrandmainPromoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsBrandmainPromoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsBrandmainPromoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching is controlled by attachToParent alone;
    // passing parent still lets layout params be generated for it.
    View root = inflater.inflate(R.layout.sto_ds_brandmain_promo_view, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsBrandmainPromoViewBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the throw after the labeled block can name whichever child
    // was not found; for example, if product2 is absent, id equals
    // R.id.ds_brandmain_promo_product2 at the break.
    int id;
    missingId: {
      id = R.id.ds_brandmain_promo_logo;
      ECSuperImageView dsBrandmainPromoLogo = rootView.findViewById(id);
      if (dsBrandmainPromoLogo == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product1;
      ECSuperImageView dsBrandmainPromoProduct1 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct1 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product2;
      ECSuperImageView dsBrandmainPromoProduct2 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct2 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product3;
      ECSuperImageView dsBrandmainPromoProduct3 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct3 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_title_content;
      TextView dsBrandmainPromoTitleContent = rootView.findViewById(id);
      if (dsBrandmainPromoTitleContent == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root view passed in; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout dsBrandmainPromoView = (LinearLayout) rootView;

      return new StoDsBrandmainPromoViewBinding((LinearLayout) rootView, dsBrandmainPromoLogo, dsBrandmainPromoProduct1, dsBrandmainPromoProduct2, dsBrandmainPromoProduct3, dsBrandmainPromoTitleContent, dsBrandmainPromoView);
    }
    // getResourceName resolves the stored id through the root's Resources to build the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
