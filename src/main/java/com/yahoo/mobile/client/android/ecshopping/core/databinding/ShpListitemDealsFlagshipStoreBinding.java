/*
 * Binds the flagship store section of a deals list, whose ConstraintLayout root is exposed both as
 * getRoot() and as discoveryFlagshipStores. Besides the root, the binding holds a divider, a
 * recycler of stores, a title, a title background image and a watch-all text. Every path that
 * creates a binding goes through bind, which resolves the root first and then looks up the five
 * children by id, throwing on the first one absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * A view binding class object  represents shp_listitem_deals_flagship_store.xml
 **/

public final class ShpListitemDealsFlagshipStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout discoveryFlagshipStores;

  @NonNull
  public final View divider;

  @NonNull
  public final ECRecyclerView rvFlagshipStore;

  @NonNull
  public final TextView title;

  @NonNull
  public final URLImageView titleBackground;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsFlagshipStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout discoveryFlagshipStores, @NonNull View divider,
      @NonNull ECRecyclerView rvFlagshipStore, @NonNull TextView title,
      @NonNull URLImageView titleBackground, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.discoveryFlagshipStores = discoveryFlagshipStores;
    this.divider = divider;
    this.rvFlagshipStore = rvFlagshipStore;
    this.title = title;
    this.titleBackground = titleBackground;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless, detached inflation; the caller places getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so parent only supplies layout params. The manual
    // addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_flagship_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsFlagshipStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // discoveryFlagshipStores is not looked up; it is the root itself, so it and getRoot()
      // return the same object. This cast runs before any lookup, so a root of another type throws
      // ClassCastException before any missing child can be reported. No break happens before id is
      // first set just below, which keeps id assigned for the message after the block.
      ConstraintLayout discoveryFlagshipStores = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The remaining ids are checked alphabetically, so a root missing both rv_flagship_store and
      // title reports rv_flagship_store.
      id = R.id.rv_flagship_store;
      ECRecyclerView rvFlagshipStore = rootView.findViewById(id);
      if (rvFlagshipStore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_background;
      URLImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.watch_all;
      TextView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The same root view is passed twice, once as rootView and once as discoveryFlagshipStores.
      return new ShpListitemDealsFlagshipStoreBinding((ConstraintLayout) rootView,
          discoveryFlagshipStores, divider, rvFlagshipStore, title, titleBackground, watchAll);
    }
    // getResourceName gives the failing id's full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
