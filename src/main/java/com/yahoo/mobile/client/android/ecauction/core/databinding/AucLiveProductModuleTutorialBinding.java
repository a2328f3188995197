/*
 * Wraps the tutorial layout, whose root is a single TextView with no children to look up, so bind
 * only checks for null and casts the view.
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

public final class AucLiveProductModuleTutorialBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AucLiveProductModuleTutorialBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveProductModuleTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the TextView is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveProductModuleTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_product_module_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveProductModuleTutorialBinding bind(@NonNull View rootView) {
    // There is no ID lookup here that could fail, so a null view is reported directly by this
    // check with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new AucLiveProductModuleTutorialBinding((TextView) rootView);
  }
}
