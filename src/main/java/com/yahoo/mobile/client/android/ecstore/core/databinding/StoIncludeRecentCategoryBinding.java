/*
 * Builds a holder for the recent category layout that exposes its LinearLayout root and the
 * TextView for the category name. Both inflate overloads hand the inflated root to bind, and bind
 * also accepts views inflated elsewhere.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_include_recent_category.
 */
public final class StoIncludeRecentCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recentCategoryName;

  private StoIncludeRecentCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView recentCategoryName) {
    this.rootView = rootView;
    this.recentCategoryName = recentCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeRecentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeRecentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the result is the inflated root itself, with parent only providing
    // layout params. A true attachToParent needs a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.sto_include_recent_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeRecentCategoryBinding bind(@NonNull View rootView) {
    // There is only one required view, so the check is inline with no labeled block. A missing
    // view gives a NullPointerException that carries the id's resource name.
    int id = R.id.recent_category_name;
    TextView recentCategoryName = rootView.findViewById(id);
    if (recentCategoryName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new StoIncludeRecentCategoryBinding((LinearLayout) rootView, recentCategoryName);
  }
}
