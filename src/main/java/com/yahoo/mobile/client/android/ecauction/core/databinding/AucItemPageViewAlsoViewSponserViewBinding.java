/*
 * Binds a layout whose root is a single `TextView` with no children to look up, so `bind` only
 * checks and casts the root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageViewAlsoViewSponserViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AucItemPageViewAlsoViewSponserViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucItemPageViewAlsoViewSponserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageViewAlsoViewSponserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` supplies layout params only, and a true `attachToParent` adds the view afterwards;
    // a null `parent` then throws at `addView`.
    View root = inflater.inflate(R.layout.auc_item_page_view_also_view_sponser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageViewAlsoViewSponserViewBinding bind(@NonNull View rootView) {
    // The explicit check throws a `NullPointerException` naming the argument. A non-null root that
    // is not a `TextView` throws `ClassCastException` at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AucItemPageViewAlsoViewSponserViewBinding((TextView) rootView);
  }
}
