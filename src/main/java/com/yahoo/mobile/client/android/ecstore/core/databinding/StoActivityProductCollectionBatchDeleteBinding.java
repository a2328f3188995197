/*
 * Gives typed references to a CoordinatorLayout-rooted layout with a ViewStub, a FrameLayout and a
 * toolbar wrapped in StoToolbarBinding. The inflate overloads use
 * R.layout.sto_activity_product_collection_batch_delete and delegate to bind. bind resolves
 * batch_delete_progress, content_frame and toolbar in that order, binding the toolbar last, and
 * throws naming the first id not found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityProductCollectionBatchDeleteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the stub itself. Once ViewStub.inflate replaces the stub in the hierarchy, this
   * reference points to a detached stub, and the inflated view is not reachable through this
   * field.
   */
  @NonNull
  public final ViewStub batchDeleteProgress;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final StoToolbarBinding toolbar;

  private StoActivityProductCollectionBatchDeleteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewStub batchDeleteProgress, @NonNull FrameLayout contentFrame,
      @NonNull StoToolbarBinding toolbar) {
    this.rootView = rootView;
    this.batchDeleteProgress = batchDeleteProgress;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityProductCollectionBatchDeleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityProductCollectionBatchDeleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_activity_product_collection_batch_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityProductCollectionBatchDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.batch_delete_progress;
      ViewStub batchDeleteProgress = rootView.findViewById(id);
      if (batchDeleteProgress == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the presence of a view with this id is checked here; the View is then handed as-is to
      // StoToolbarBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      StoToolbarBinding binding_toolbar = StoToolbarBinding.bind(toolbar);

      // Built only after all three ids resolve, including the nested toolbar binding. A root that
      // is not a CoordinatorLayout fails the cast with ClassCastException.
      return new StoActivityProductCollectionBatchDeleteBinding((CoordinatorLayout) rootView,
          batchDeleteProgress, contentFrame, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
