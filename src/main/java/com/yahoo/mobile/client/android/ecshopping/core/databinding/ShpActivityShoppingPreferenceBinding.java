/*
 * Binds the shp_activity_shopping_preference layout, a LinearLayout root holding a toolbar and a
 * content frame, to typed fields. inflate passes the layout's root to bind, which finds both
 * children by id and throws a NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityShoppingPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only found and held here; nothing in this class adds content to it.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpActivityShoppingPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityShoppingPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityShoppingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the LinearLayout root rather than the parent; a true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.shp_activity_shopping_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityShoppingPreferenceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // content_frame is checked before toolbar, so if both are missing the message names
      // content_frame.
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout and runs only after both lookups succeed.
      return new ShpActivityShoppingPreferenceBinding((LinearLayout) rootView, contentFrame,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
