/*
 * Binds a layout with a FrameLayout root that contains one RecyclerView, found by ID. The inflate
 * overloads build the tree and pass it to bind. bind returns a binding whose recyclerView is a
 * live child of getRoot(), or throws naming the missing ID.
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

public final class AucFragmentBoothPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private AucFragmentBoothPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBoothPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBoothPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_booth_promotion, parent, false);
    // The layout is inflated detached, with only parent's LayoutParams applied, and attached here
    // only when requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBoothPromotionBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup guards the construction. A break jumps past the return to the error path.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout, even when the
      // RecyclerView was found.
      return new AucFragmentBoothPromotionBinding((FrameLayout) rootView, recyclerView);
    }
    // getResourceName turns the integer ID into its full resource name for the message, so the
    // failure names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
