/*
 * Binds the sto_item_explore_store layout, whose root is a RelativeLayout, to an image and a
 * description text. The inflate overloads build the tree and delegate to bind, which checks both
 * children by ID before building the binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemExploreStoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, because bind assigns the root itself to it
   * instead of looking it up by ID.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView exploreStore;

  @NonNull
  public final TextView exploreStoreDes;

  private StoItemExploreStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView exploreStore,
      @NonNull TextView exploreStoreDes) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.exploreStore = exploreStore;
    this.exploreStoreDes = exploreStoreDes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemExploreStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemExploreStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params be resolved against it; attaching happens
    // separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_explore_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemExploreStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root needs no lookup, so this step cannot take the missing-ID path. A root that is not
      // a RelativeLayout throws ClassCastException here instead.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // If explore_store is absent, the block exits with id still holding its ID. The error then
      // names explore_store even when the description is missing too.
      id = R.id.explore_store;
      ImageView exploreStore = rootView.findViewById(id);
      if (exploreStore == null) {
        break missingId;
      }

      id = R.id.explore_store_des;
      TextView exploreStoreDes = rootView.findViewById(id);
      if (exploreStoreDes == null) {
        break missingId;
      }

      return new StoItemExploreStoreBinding((RelativeLayout) rootView, contentLayout, exploreStore,
          exploreStoreDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
