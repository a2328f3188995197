/*
 * Binds the ecsuper_item_separator layout, which is a single Space view with no children to look
 * up. Inflation creates the view detached and attaches it only on request, and bind only
 * null-checks and casts the root.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private EcsuperItemSeparatorBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the Space itself; attaching with
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.ecsuper_item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a Space makes this cast throw ClassCastException.
    return new EcsuperItemSeparatorBinding((Space) rootView);
  }
}
