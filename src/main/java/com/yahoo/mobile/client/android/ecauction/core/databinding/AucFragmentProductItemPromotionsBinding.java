/*
 * Binds the promotions layout, a FrameLayout root holding one RecyclerView; inflate hands the root
 * to bind, which looks the list up by id and throws if it is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentProductItemPromotionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvProductItemPromotions;

  private AucFragmentProductItemPromotionsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvProductItemPromotions) {
    this.rootView = rootView;
    this.rvProductItemPromotions = rvProductItemPromotions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_product_item_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemPromotionsBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if takes the place of the labeled block used by the
    // larger bindings.
    int id = R.id.rv_product_item_promotions;
    RecyclerView rvProductItemPromotions = rootView.findViewById(id);
    if (rvProductItemPromotions == null) {
      // The id is turned into its resource name for the message before the NullPointerException is
      // thrown, so no binding without the list is ever returned.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new AucFragmentProductItemPromotionsBinding((FrameLayout) rootView,
        rvProductItemPromotions);
  }
}
