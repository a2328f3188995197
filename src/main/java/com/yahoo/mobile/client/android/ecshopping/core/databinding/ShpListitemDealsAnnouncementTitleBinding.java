/*
 * Holds the deals announcement title layout, whose root is a single TextView with no children to
 * look up. The inflate overloads build that view and hand it to bind, which rejects null and casts
 * it. A layout whose root is not a TextView therefore fails in bind with a ClassCastException.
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

public final class ShpListitemDealsAnnouncementTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ShpListitemDealsAnnouncementTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsAnnouncementTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the TextView comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsAnnouncementTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. If attachToParent is true, the add below needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_announcement_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsAnnouncementTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpListitemDealsAnnouncementTitleBinding((TextView) rootView);
  }
}
