/*
 * Binds the views of the sto_fragment_product_item layout, whose root is a ConstraintLayout, to
 * typed final fields in one lookup pass. Both inflate methods inflate the layout and hand the root
 * to bind. bind finds each required view by id, wraps the two included sub-layouts in their own
 * bindings, and throws if any view is absent. Only bind calls the private constructor, so a
 * returned instance holds non-null references.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included sub-layout found at empty_view. Its own bind resolves the views inside it
   * and can throw on its own if they are missing.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoProductItemBottomBarBinding productItemBottomBar;

  @NonNull
  public final Toolbar productItemToolbar;

  @NonNull
  public final StoHeartBeatingView progressBar;

  @NonNull
  public final StoRecyclerView recyclerView;

  private StoFragmentProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoEmptyContentBinding emptyView,
      @NonNull StoProductItemBottomBarBinding productItemBottomBar,
      @NonNull Toolbar productItemToolbar, @NonNull StoHeartBeatingView progressBar,
      @NonNull StoRecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.productItemBottomBar = productItemBottomBar;
    this.productItemToolbar = productItemToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params from the XML are not applied, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here and addView below does the
    // attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sto_fragment_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the first missing view in
    // this order. For example, with no product_item_toolbar, both sub-layouts are bound, id
    // becomes R.id.product_item_toolbar, and the message carries that resource's full name.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.product_item_bottom_bar;
      View productItemBottomBar = rootView.findViewById(id);
      if (productItemBottomBar == null) {
        break missingId;
      }
      StoProductItemBottomBarBinding binding_productItemBottomBar = StoProductItemBottomBarBinding.bind(productItemBottomBar);

      id = R.id.product_item_toolbar;
      Toolbar productItemToolbar = rootView.findViewById(id);
      if (productItemToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      StoHeartBeatingView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      StoRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other class throws
      // ClassCastException.
      return new StoFragmentProductItemBinding((ConstraintLayout) rootView, binding_emptyView,
          binding_productItemBottomBar, productItemToolbar, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
