/*
 * Binds a FrameLayout root wrapping one RecyclerView found under rv_content. inflate builds the
 * tree and hands it to bind, which looks up the list and refuses to build a holder without it.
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

public final class AucLandingPageRecommendedCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null after bind, which throws before construction if rv_content cannot be found in the
   * root or its descendants.
   */
  @NonNull
  public final RecyclerView rvContent;

  private AucLandingPageRecommendedCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageRecommendedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageRecommendedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_landing_page_recommended_categories, parent, false);
    // The inflater never attaches the view; this addView does, and it needs a non-null parent
    // whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageRecommendedCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = (RecyclerView) rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      return new AucLandingPageRecommendedCategoriesBinding((FrameLayout) rootView, rvContent);
    }
    // getResourceName converts the numeric ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
