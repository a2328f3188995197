/*
 * Binds ecsuper_item_4_small_image_module, where the root view is a FourSmallImageModuleLayout and
 * is also the only bound view. The inflate overloads produce that root; bind casts it and stores
 * the same instance as both the root and brandImageModuleLayout. Changes made through either
 * reference therefore affect the same view.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleLayout;

public final class EcsuperItem4SmallImageModuleBinding implements ViewBinding {
  @NonNull
  private final FourSmallImageModuleLayout rootView;

  @NonNull
  public final FourSmallImageModuleLayout brandImageModuleLayout;

  private EcsuperItem4SmallImageModuleBinding(@NonNull FourSmallImageModuleLayout rootView,
      @NonNull FourSmallImageModuleLayout brandImageModuleLayout) {
    this.rootView = rootView;
    this.brandImageModuleLayout = brandImageModuleLayout;
  }

  @Override
  @NonNull
  public FourSmallImageModuleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItem4SmallImageModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItem4SmallImageModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params, since inflation does not attach
    // it. The following addView attaches it and requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.ecsuper_item_4_small_image_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItem4SmallImageModuleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root of another type, including one handed straight to bind, fails here with
    // ClassCastException.
    FourSmallImageModuleLayout brandImageModuleLayout = (FourSmallImageModuleLayout) rootView;

    return new EcsuperItem4SmallImageModuleBinding((FourSmallImageModuleLayout) rootView,
        brandImageModuleLayout);
  }
}
