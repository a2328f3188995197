/*
 * Binds sto_fragment_booth_main_page, whose FrameLayout root holds a single StoRecyclerView.
 * Inflation always happens detached, and attaching to parent is a separate, optional addView; bind
 * then looks up the list and wraps it together with the root.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_fragment_booth_main_page.
 */
public final class StoFragmentBoothMainPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView mainPromotionList;

  private StoFragmentBoothMainPageBinding(@NonNull FrameLayout rootView, @NonNull StoRecyclerView mainPromotionList) {
    this.rootView = rootView;
    this.mainPromotionList = mainPromotionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoothMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoothMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to inflate while passing false lets layout params come from parent even when
    // the root is never attached.
    View root = inflater.inflate(R.layout.sto_fragment_booth_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoothMainPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so the list may sit at any depth in
      // the layout.
      id = R.id.main_promotion_list;
      StoRecyclerView mainPromotionList = rootView.findViewById(id);
      if (mainPromotionList == null) {
        break missingId;
      }

      return new StoFragmentBoothMainPageBinding((FrameLayout) rootView, mainPromotionList);
    }
    // id can only hold the main_promotion_list ID here, since that is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
