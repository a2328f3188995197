/*
 * Binds the ecsuper_booth_highlight_items layout: a ConstraintLayout root holding a divider, an
 * ECSuperRVPager and a title TextView, exposed as public final fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds the three children by ID and builds the
 * binding only when all of them are present; otherwise it throws before any binding object exists.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperRVPager;

public final class EcsuperBoothHighlightItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ECSuperRVPager highlightRvPager;

  @NonNull
  public final TextView title;

  private EcsuperBoothHighlightItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ECSuperRVPager highlightRvPager, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.highlightRvPager = highlightRvPager;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperBoothHighlightItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperBoothHighlightItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since the root is inflated detached. addView
    // attaches it afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ecsuper_booth_highlight_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperBoothHighlightItemsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.highlight_rv_pager;
      ECSuperRVPager highlightRvPager = rootView.findViewById(id);
      if (highlightRvPager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new EcsuperBoothHighlightItemsBinding((ConstraintLayout) rootView, divider,
          highlightRvPager, title);
    }
    // This line is reached only through a break, so id still holds the ID that failed. For
    // example, if only the title is absent, getResourceName returns a package-qualified name
    // ending in id/title, and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
