/*
 * Binds the list-view header, whose layout is a single TextView; txHeader and the root are the
 * same view, so setting text on either changes the header.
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

public final class ShpListviewHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txHeader;

  private ShpListviewHeaderBinding(@NonNull TextView rootView, @NonNull TextView txHeader) {
    this.rootView = rootView;
    this.txHeader = txHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the header unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListviewHeaderBinding bind(@NonNull View rootView) {
    // The header has no children to look up. bind only checks the root for null and casts it,
    // which throws ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView txHeader = (TextView) rootView;

    return new ShpListviewHeaderBinding((TextView) rootView, txHeader);
  }
}
