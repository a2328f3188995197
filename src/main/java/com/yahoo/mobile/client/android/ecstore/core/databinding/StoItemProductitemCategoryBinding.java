/*
 * Gives typed access to the sto_item_productitem_category layout: a FrameLayout root holding one
 * Button. Both inflate overloads inflate the layout and pass the root to bind. bind returns an
 * instance only when related_category is found, and otherwise throws naming it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemProductitemCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button relatedCategory;

  private StoItemProductitemCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull Button relatedCategory) {
    this.rootView = rootView;
    this.relatedCategory = relatedCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductitemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductitemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, which bind needs, not
    // the parent.
    View root = inflater.inflate(R.layout.sto_item_productitem_category, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductitemCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There is only one lookup, so the id that reaches the throw is always related_category.
    missingId: {
      id = R.id.related_category;
      Button relatedCategory = rootView.findViewById(id);
      if (relatedCategory == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException at this cast.
      return new StoItemProductitemCategoryBinding((FrameLayout) rootView, relatedCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
