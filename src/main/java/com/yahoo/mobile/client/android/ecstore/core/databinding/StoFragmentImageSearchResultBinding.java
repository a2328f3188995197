/*
 * Binds the image search result layout to typed fields: inflate builds the view tree and always
 * hands it to bind, so both entry points share one lookup. bind looks up the empty-content
 * section, header spacer and result list by id in that order and stops at the first absent one,
 * throwing an exception that names it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentImageSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final Space headerPlaceholder;

  @NonNull
  public final StoRecyclerView imageSearchResultList;

  private StoFragmentImageSearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull Space headerPlaceholder,
      @NonNull StoRecyclerView imageSearchResultList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.headerPlaceholder = headerPlaceholder;
    this.imageSearchResultList = imageSearchResultList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentImageSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true inflate returns the parent rather than the new
    // root, and bind must search the new root; the parent still supplies layout params. Passing
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.sto_fragment_image_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentImageSearchResultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The include's root goes to the nested binding, which resolves that section's own children.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.header_placeholder;
      Space headerPlaceholder = rootView.findViewById(id);
      if (headerPlaceholder == null) {
        break missingId;
      }

      id = R.id.image_search_result_list;
      StoRecyclerView imageSearchResultList = rootView.findViewById(id);
      if (imageSearchResultList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException after all lookups succeeded.
      return new StoFragmentImageSearchResultBinding((FrameLayout) rootView, binding_emptyView,
          headerPlaceholder, imageSearchResultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if header_placeholder is absent, id still holds its value, so the message ends with
    // its package:type/entry resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
