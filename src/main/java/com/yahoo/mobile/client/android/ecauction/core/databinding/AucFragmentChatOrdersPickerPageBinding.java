/*
 * Binds one page of the chat orders picker: a send button, a selected-count label, a list inside a
 * swipe refresh layout, a loader and an included empty content block. inflate creates the tree and
 * calls bind, which finds each child by id and stops at the first missing one with an exception
 * naming it. The included block is not kept as a view but wrapped in its own binding, so callers
 * reach its children through emptyContent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucFragmentChatOrdersPickerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbSend;

  /**
   * Binding for an included layout, not a view; its root is the view found under
   * R.id.empty_content.
   */
  @NonNull
  public final AucEmptyContentBinding emptyContent;

  @NonNull
  public final Loader loader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvSelectedListingsCount;

  private AucFragmentChatOrdersPickerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbSend, @NonNull AucEmptyContentBinding emptyContent,
      @NonNull Loader loader, @NonNull RecyclerView recyclerView,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvSelectedListingsCount) {
    this.rootView = rootView;
    this.cbSend = cbSend;
    this.emptyContent = emptyContent;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvSelectedListingsCount = tvSelectedListingsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentChatOrdersPickerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentChatOrdersPickerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, only when asked, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_chat_orders_picker_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentChatOrdersPickerPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cb_send;
      CapsuleButton cbSend = rootView.findViewById(id);
      if (cbSend == null) {
        break missingId;
      }

      id = R.id.empty_content;
      // Looked up as a plain View and handed to AucEmptyContentBinding.bind on the next line.
      View emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }
      // Built right after the include is found and before the later lookups, so this work is done
      // even when a later id turns out to be missing.
      AucEmptyContentBinding binding_emptyContent = AucEmptyContentBinding.bind(emptyContent);

      id = R.id.loader;
      Loader loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_selected_listings_count;
      TextView tvSelectedListingsCount = rootView.findViewById(id);
      if (tvSelectedListingsCount == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw include view, in emptyContent.
      return new AucFragmentChatOrdersPickerPageBinding((ConstraintLayout) rootView, cbSend,
          binding_emptyContent, loader, recyclerView, swipeRefresh, tvSelectedListingsCount);
    }
    // id still holds the lookup that failed. For example, a missing swipe refresh layout leaves it
    // at R.id.swipe_refresh, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
