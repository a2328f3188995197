/*
 * Binds ecsuper_item_booth_banner, whose whole layout is one ECSuperImageView. The binding exposes
 * that view only through getRoot and has no named child fields. inflate hands the inflated root to
 * bind, which checks it for null and casts it.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class EcsuperItemBoothBannerBinding implements ViewBinding {
  @NonNull
  private final ECSuperImageView rootView;

  private EcsuperItemBoothBannerBinding(@NonNull ECSuperImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ECSuperImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemBoothBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemBoothBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root proper layout params. addView
    // then attaches it, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.ecsuper_item_booth_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemBoothBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any other root type.
    return new EcsuperItemBoothBannerBinding((ECSuperImageView) rootView);
  }
}
