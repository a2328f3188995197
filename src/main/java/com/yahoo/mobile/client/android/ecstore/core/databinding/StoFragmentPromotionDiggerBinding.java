/*
 * Binds the sto_fragment_promotion_digger layout, rooted in a FrameLayout, to typed fields. These
 * are an included empty-content sub-layout wrapped in its own binding, a StoRecyclerView, an
 * ECSwipeRefreshLayout and an ImageView. inflate builds the root and passes it to bind, which
 * resolves the four ids in order and throws on the first missing one.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentPromotionDiggerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView promotionDiggerList;

  /**
   * Typed as the custom refresh layout, so bind fails with ClassCastException if the view at this
   * id is of any other class.
   */
  @NonNull
  public final ECSwipeRefreshLayout promotionDiggerSwipeRefreshLayout;

  @NonNull
  public final ImageView scaleOutEffectView;

  private StoFragmentPromotionDiggerBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView promotionDiggerList,
      @NonNull ECSwipeRefreshLayout promotionDiggerSwipeRefreshLayout,
      @NonNull ImageView scaleOutEffectView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.promotionDiggerList = promotionDiggerList;
    this.promotionDiggerSwipeRefreshLayout = promotionDiggerSwipeRefreshLayout;
    this.scaleOutEffectView = scaleOutEffectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentPromotionDiggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentPromotionDiggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps a single attach path. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_promotion_digger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentPromotionDiggerBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which id is reported. With empty_view and promotion_digger_list
    // present but the refresh layout missing, id is R.id.promotion_digger_swipe_refresh_layout at
    // the break, and scale_out_effect_view is never looked up.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.promotion_digger_list;
      StoRecyclerView promotionDiggerList = rootView.findViewById(id);
      if (promotionDiggerList == null) {
        break missingId;
      }

      id = R.id.promotion_digger_swipe_refresh_layout;
      ECSwipeRefreshLayout promotionDiggerSwipeRefreshLayout = rootView.findViewById(id);
      if (promotionDiggerSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.scale_out_effect_view;
      ImageView scaleOutEffectView = rootView.findViewById(id);
      if (scaleOutEffectView == null) {
        break missingId;
      }

      return new StoFragmentPromotionDiggerBinding((FrameLayout) rootView, binding_emptyView,
          promotionDiggerList, promotionDiggerSwipeRefreshLayout, scaleOutEffectView);
    }
    // Turns the id kept at the break into its full resource name, so the exception names the view
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
