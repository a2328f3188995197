/*
 * Binds the shp_listitem_gwp_info_title layout, whose root is itself the title TextView. bind
 * checks and casts the root, and getRoot and the title field return the same object.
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

public final class ShpListitemGwpInfoTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ShpListitemGwpInfoTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemGwpInfoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemGwpInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the unattached layout root; attachToParent true adds it to parent afterwards and
    // needs parent non-null.
    View root = inflater.inflate(R.layout.shp_listitem_gwp_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemGwpInfoTitleBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check alone rejects a null root, with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Title is the root itself, so both fields share one TextView; a root of another type throws
    // ClassCastException.
    TextView title = (TextView) rootView;

    return new ShpListitemGwpInfoTitleBinding((TextView) rootView, title);
  }
}
