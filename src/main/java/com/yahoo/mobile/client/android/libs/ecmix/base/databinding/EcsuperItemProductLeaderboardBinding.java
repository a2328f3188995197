/*
 * Gives typed access to the inflated ecsuper_item_product_leaderboard layout, whose root is itself
 * a ProductLeaderboardLayout. Both inflate overloads end in bind, which null-checks the view and
 * casts it. The private rootView and the public productLeaderboardLayout field therefore hold the
 * same object.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout;

public final class EcsuperItemProductLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ProductLeaderboardLayout rootView;

  /**
   * Same instance that getRoot returns.
   */
  @NonNull
  public final ProductLeaderboardLayout productLeaderboardLayout;

  private EcsuperItemProductLeaderboardBinding(@NonNull ProductLeaderboardLayout rootView,
      @NonNull ProductLeaderboardLayout productLeaderboardLayout) {
    this.rootView = rootView;
    this.productLeaderboardLayout = productLeaderboardLayout;
  }

  @Override
  @NonNull
  public ProductLeaderboardLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemProductLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemProductLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root while
    // parent still supplies layout parameters; attaching happens separately below.
    View root = inflater.inflate(R.layout.ecsuper_item_product_leaderboard, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemProductLeaderboardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the leaderboard view; a root of any other type
    // fails this cast with ClassCastException.
    ProductLeaderboardLayout productLeaderboardLayout = (ProductLeaderboardLayout) rootView;

    return new EcsuperItemProductLeaderboardBinding((ProductLeaderboardLayout) rootView, productLeaderboardLayout);
  }
}
