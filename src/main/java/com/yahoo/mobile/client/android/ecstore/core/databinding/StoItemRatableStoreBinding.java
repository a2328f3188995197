/*
 * Wraps the sto_item_ratable_store layout and keeps its FrameLayout root, a CardView and four
 * TextViews as final fields. The inflate overloads build the view tree and hand it to bind, which
 * finds each child by ID in a fixed order. The first view not found aborts construction, so an
 * instance exists only when all five are present.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemRatableStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView ratableStoreContainer;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userId;

  private StoItemRatableStoreBinding(@NonNull FrameLayout rootView,
      @NonNull CardView ratableStoreContainer, @NonNull TextView ratingLabel,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView userId) {
    this.rootView = rootView;
    this.ratableStoreContainer = ratableStoreContainer;
    this.ratingLabel = ratingLabel;
    this.subTitle = subTitle;
    this.title = title;
    this.userId = userId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRatableStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRatableStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root is added by addView below
    // instead; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.sto_item_ratable_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRatableStoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in the order container, rating_label, sub_title, title, user_id, and a break
    // leaves id at the first one that failed, so the exception reports only that ID even when
    // several are missing.
    missingId: {
      id = R.id.ratable_store_container;
      CardView ratableStoreContainer = rootView.findViewById(id);
      if (ratableStoreContainer == null) {
        break missingId;
      }

      id = R.id.rating_label;
      TextView ratingLabel = rootView.findViewById(id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; findViewById also searches the root
      // itself, so a root carrying one of these IDs would be returned as that child.
      return new StoItemRatableStoreBinding((FrameLayout) rootView, ratableStoreContainer,
          ratingLabel, subTitle, title, userId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
