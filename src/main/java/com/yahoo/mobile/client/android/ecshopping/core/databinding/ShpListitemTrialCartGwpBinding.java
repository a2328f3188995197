/*
 * Binds the trial-cart gift row: a root ConstraintLayout with an ImageView giftImage and three
 * TextViews, gwpTitle, notice and subTitle. Both inflate overloads feed bind, which resolves the
 * four children once, in order, so callers use the fields instead of searching the tree again.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemTrialCartGwpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView gwpTitle;

  @NonNull
  public final TextView notice;

  @NonNull
  public final TextView subTitle;

  private ShpListitemTrialCartGwpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView giftImage, @NonNull TextView gwpTitle, @NonNull TextView notice,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.giftImage = giftImage;
    this.gwpTitle = gwpTitle;
    this.notice = notice;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemTrialCartGwpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemTrialCartGwpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so with attachToParent true the parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.shp_listitem_trial_cart_gwp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemTrialCartGwpBinding bind(@NonNull View rootView) {
    // When a view is missing, `id` holds the id of the one that was not found.
    int id;
    missingId: {
      // The four lookups run in this order, and the first null jumps past the return. For example,
      // if notice and sub_title are both absent, only notice is named in the exception.
      id = R.id.gift_image;
      ImageView giftImage = rootView.findViewById(id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.gwp_title;
      TextView gwpTitle = rootView.findViewById(id);
      if (gwpTitle == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = rootView.findViewById(id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ShpListitemTrialCartGwpBinding((ConstraintLayout) rootView, giftImage, gwpTitle,
          notice, subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
