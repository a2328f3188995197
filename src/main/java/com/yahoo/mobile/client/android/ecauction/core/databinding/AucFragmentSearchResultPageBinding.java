/*
 * Wraps the search result page layout, whose root is itself a FragmentContainerView, so the
 * binding exposes that one view twice: as the root and as fragmentContainerSearch. inflate
 * inflates without attaching, adds the root to parent when asked and calls bind, which does no id
 * lookups.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentSearchResultPageBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerSearch;

  private AucFragmentSearchResultPageBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerSearch) {
    this.rootView = rootView;
    this.fragmentContainerSearch = fragmentContainerSearch;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_search_result_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentSearchResultPageBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else dereferences rootView, and casting null succeeds in Java.
    // Without this check, a null would build a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainerSearch = (FragmentContainerView) rootView;

    return new AucFragmentSearchResultPageBinding((FragmentContainerView) rootView,
        fragmentContainerSearch);
  }
}
