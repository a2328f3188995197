/*
 * Binds the shp_activity_welcome layout to typed fields for ignoreButton, viewPager and the root
 * layout. inflate hands the layout's ConstraintLayout root to bind. bind finds ignore_button and
 * then view_pager by id and throws a NullPointerException naming the first one missing. The root
 * fills both rootView and rootLayout, so those two fields always hold the same view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;

public final class ShpActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ignoreButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ECViewPager viewPager;

  private ShpActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ignoreButton, @NonNull ConstraintLayout rootLayout,
      @NonNull ECViewPager viewPager) {
    this.rootView = rootView;
    this.ignoreButton = ignoreButton;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root, which bind must receive;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ignore_button;
      MaterialButton ignoreButton = rootView.findViewById(id);
      if (ignoreButton == null) {
        break missingId;
      }

      // rootLayout is the root itself, so no lookup is done and id is left unchanged, since this
      // step has no failure to report; the cast throws ClassCastException for a root that is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.view_pager;
      ECViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; rootView and rootLayout get the same object.
      return new ShpActivityWelcomeBinding((ConstraintLayout) rootView, ignoreButton, rootLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
