/*
 * Wraps a layout made of a single TextView root, exposed both through getRoot and as
 * dealsYouMayLikeSeparator. inflate creates the view. bind checks it for null and casts it, with
 * no child lookups.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemDealsYouMayLikeSeparatorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dealsYouMayLikeSeparator;

  private ShpListitemDealsYouMayLikeSeparatorBinding(@NonNull TextView rootView,
      @NonNull TextView dealsYouMayLikeSeparator) {
    this.rootView = rootView;
    this.dealsYouMayLikeSeparator = dealsYouMayLikeSeparator;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsYouMayLikeSeparatorBinding bind(@NonNull View rootView) {
    // With no ids to search, this null check is the only validation before the cast. It reports
    // rootView as the missing value.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root. Any TextView subclass passes the cast, and any other view type
    // throws ClassCastException.
    TextView dealsYouMayLikeSeparator = (TextView) rootView;

    return new ShpListitemDealsYouMayLikeSeparatorBinding((TextView) rootView,
        dealsYouMayLikeSeparator);
  }

  @NonNull
  public static ShpListitemDealsYouMayLikeSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsYouMayLikeSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView below does that, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_you_may_like_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
