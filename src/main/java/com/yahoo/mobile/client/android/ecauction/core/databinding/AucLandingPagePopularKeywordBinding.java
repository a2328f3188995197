/*
 * Binds the popular-keyword layout: inflate builds the tree, and bind keeps the LinearLayout root
 * and the single RecyclerView that the root must contain.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * A view binding class for R.layout.auc_landing_page_popular_keyword.
 */
public final class AucLandingPagePopularKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout landingPagePopularKeyword;

  @NonNull
  public final RecyclerView recyclerView;

  private AucLandingPagePopularKeywordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout landingPagePopularKeyword, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.landingPagePopularKeyword = landingPagePopularKeyword;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePopularKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePopularKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root only when attachToParent is true, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.auc_landing_page_popular_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePopularKeywordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      // The cast runs before id is first assigned, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout landingPagePopularKeyword = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AucLandingPagePopularKeywordBinding((LinearLayout) rootView,
          landingPagePopularKeyword, recyclerView);
    }
    // Reached only when recycler_view is absent, since that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
