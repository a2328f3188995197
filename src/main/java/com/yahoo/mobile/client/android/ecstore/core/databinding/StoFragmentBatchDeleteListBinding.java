/*
 * Holds typed references to the views of the batch-delete list layout, so callers get its views
 * without repeated lookups. inflate inflates the layout and hands the root to bind; bind can also
 * be called on a root inflated elsewhere. bind resolves each required child by ID and throws a
 * NullPointerException naming the first one absent. The root must be a ConstraintLayout, and the
 * empty-view child is wrapped in its own StoEmptyContentBinding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentBatchDeleteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  /**
   * Nested binding built by StoEmptyContentBinding.bind from the view under R.id.empty_view, not
   * the raw view itself.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final ViewStub loadingProgressViewStub;

  @NonNull
  public final RecyclerView productCollectionBatchDeleteList;

  private StoFragmentBatchDeleteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actions, @NonNull Button btnCancel, @NonNull Button btnDelete,
      @NonNull StoEmptyContentBinding emptyView, @NonNull ViewStub loadingProgressViewStub,
      @NonNull RecyclerView productCollectionBatchDeleteList) {
    this.rootView = rootView;
    this.actions = actions;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.emptyView = emptyView;
    this.loadingProgressViewStub = loadingProgressViewStub;
    this.productCollectionBatchDeleteList = productCollectionBatchDeleteList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBatchDeleteListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBatchDeleteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation and attachment is added by hand below, so bind always
    // receives the inflated root; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.sto_fragment_batch_delete_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBatchDeleteListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves id holding the first
    // absent view's ID; lookups run in the order written.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = rootView.findViewById(id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.loading_progress_view_stub;
      ViewStub loadingProgressViewStub = rootView.findViewById(id);
      if (loadingProgressViewStub == null) {
        break missingId;
      }

      id = R.id.product_collection_batch_delete_list;
      RecyclerView productCollectionBatchDeleteList = rootView.findViewById(id);
      if (productCollectionBatchDeleteList == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new StoFragmentBatchDeleteListBinding((ConstraintLayout) rootView, actions, btnCancel,
          btnDelete, binding_emptyView, loadingProgressViewStub, productCollectionBatchDeleteList);
    }
    // getResourceName turns the integer left in id into its resource name, so for example an
    // absent btn_delete is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
