/*
 * Binds sto_fragment_search_result, a FrameLayout root that contains a FrameLayout with ID
 * search_fragment_frame. The three-argument inflate builds the tree unattached, attaches it only
 * if asked, and calls bind, which finds the inner frame or throws.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_fragment_search_result.
 */
public final class StoFragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The frame found under search_fragment_frame; it is distinct from the root unless the root
   * itself carries that ID, since findViewById also checks the root.
   */
  @NonNull
  public final FrameLayout searchFragmentFrame;

  private StoFragmentSearchResultBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout searchFragmentFrame) {
    this.rootView = rootView;
    this.searchFragmentFrame = searchFragmentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_fragment_frame;
      FrameLayout searchFragmentFrame = rootView.findViewById(id);
      if (searchFragmentFrame == null) {
        break missingId;
      }

      return new StoFragmentSearchResultBinding((FrameLayout) rootView, searchFragmentFrame);
    }
    // Reached only when the frame lookup returns null; the message includes the resource name
    // resolved from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
