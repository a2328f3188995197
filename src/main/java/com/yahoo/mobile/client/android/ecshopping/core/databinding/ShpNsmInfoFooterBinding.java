/*
 * Binds the NSM footer layout, a LinearLayout that holds a checkout button and an info text.
 * inflate creates the view tree, can add it to a parent, and passes it to bind. bind finds both
 * children by id and throws an error that names the first one missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpNsmInfoFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton nsmCheckoutButton;

  @NonNull
  public final TextView nsmCheckoutInfo;

  @NonNull
  public final LinearLayout nsmFooter;

  private ShpNsmInfoFooterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton nsmCheckoutButton, @NonNull TextView nsmCheckoutInfo,
      @NonNull LinearLayout nsmFooter) {
    this.rootView = rootView;
    this.nsmCheckoutButton = nsmCheckoutButton;
    this.nsmCheckoutInfo = nsmCheckoutInfo;
    this.nsmFooter = nsmFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpNsmInfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpNsmInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false only so the root gets its layout parameters.
    // Attaching is done by addView below, only when asked, and that call throws if parent is null.
    View root = inflater.inflate(R.layout.shp_nsm_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpNsmInfoFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nsm_checkout_button;
      MaterialButton nsmCheckoutButton = rootView.findViewById(id);
      if (nsmCheckoutButton == null) {
        break missingId;
      }

      id = R.id.nsm_checkout_info;
      TextView nsmCheckoutInfo = rootView.findViewById(id);
      if (nsmCheckoutInfo == null) {
        break missingId;
      }

      // nsmFooter needs no lookup because it is the root view itself, so nsmFooter and getRoot()
      // return the same LinearLayout; a root of any other type throws ClassCastException here.
      LinearLayout nsmFooter = (LinearLayout) rootView;

      return new ShpNsmInfoFooterBinding((LinearLayout) rootView, nsmCheckoutButton,
          nsmCheckoutInfo, nsmFooter);
    }
    // Reached only through break, when id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
