/*
 * Binds the flash sale list layout: a FrameLayout root holding a RecyclerView and an included
 * empty-state view. bind resolves both by id and wraps the empty-state subtree in its own
 * AucFragmentMainFlashSaleNoResultViewBinding, so that binding's checks run as well. Any missing
 * view ends binding with an exception naming its id.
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

public final class AucFragmentMainFlashSaleListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AucFragmentMainFlashSaleNoResultViewBinding emptyViewContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private AucFragmentMainFlashSaleListBinding(@NonNull FrameLayout rootView,
      @NonNull AucFragmentMainFlashSaleNoResultViewBinding emptyViewContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyViewContainer = emptyViewContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainFlashSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainFlashSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.auc_fragment_main_flash_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainFlashSaleListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.empty_view_container;
      View emptyViewContainer = rootView.findViewById(id);
      if (emptyViewContainer == null) {
        break missingId;
      }
      // The nested bind requires the found view to be a ConstraintLayout holding the guideline,
      // image and title ids. A miss there throws from that bind, naming the inner id, before
      // recycler_view is ever checked.
      AucFragmentMainFlashSaleNoResultViewBinding binding_emptyViewContainer = AucFragmentMainFlashSaleNoResultViewBinding.bind(emptyViewContainer);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AucFragmentMainFlashSaleListBinding((FrameLayout) rootView,
          binding_emptyViewContainer, recyclerView);
    }
    // At this point id is either empty_view_container or recycler_view, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
