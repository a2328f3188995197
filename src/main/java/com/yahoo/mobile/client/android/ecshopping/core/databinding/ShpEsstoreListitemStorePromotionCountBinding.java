/*
 * Binds a layout whose root is itself a single TextView, so bind skips id lookups and stores that
 * one view twice, as the root and as text1; no missing-view error can occur.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpEsstoreListitemStorePromotionCountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ShpEsstoreListitemStorePromotionCountBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemStorePromotionCountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemStorePromotionCountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_store_promotion_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemStorePromotionCountBinding bind(@NonNull View rootView) {
    // Checks null explicitly, so a caller ignoring @NonNull gets a NullPointerException with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a TextView.
    TextView text1 = (TextView) rootView;

    return new ShpEsstoreListitemStorePromotionCountBinding((TextView) rootView, text1);
  }
}
