/*
 * Binds the shp_listitem_gwp_info_footer layout, whose root is itself the notice TextView. bind
 * checks and casts that root, and the holder exposes it both through getRoot and through the
 * notice field.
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

public final class ShpListitemGwpInfoFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView notice;

  private ShpListitemGwpInfoFooterBinding(@NonNull TextView rootView, @NonNull TextView notice) {
    this.rootView = rootView;
    this.notice = notice;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemGwpInfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemGwpInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root unattached; attachToParent adds it afterwards and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_gwp_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemGwpInfoFooterBinding bind(@NonNull View rootView) {
    // The only guard here, since no child lookup happens; a null root fails with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The notice view is the root itself, so notice and rootView point to the same TextView; a
    // non-TextView root throws ClassCastException.
    TextView notice = (TextView) rootView;

    return new ShpListitemGwpInfoFooterBinding((TextView) rootView, notice);
  }
}
