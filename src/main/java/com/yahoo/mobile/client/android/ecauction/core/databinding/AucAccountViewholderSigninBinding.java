/*
 * View binding for the sign-in account row layout. inflate turns the layout into views and hands
 * the root to bind, which finds the image and text children by ID and wraps them together with the
 * root. Callers read the public fields instead of searching the view tree again. bind fails with a
 * NullPointerException that names the resource of the first required view it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucAccountViewholderSigninBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountDefaultImage;

  @NonNull
  public final TextView accountSignIn;

  private AucAccountViewholderSigninBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountDefaultImage, @NonNull TextView accountSignIn) {
    this.rootView = rootView;
    this.accountDefaultImage = accountDefaultImage;
    this.accountSignIn = accountSignIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucAccountViewholderSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucAccountViewholderSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching is requested, so the parent only supplies
    // layout parameters and the call returns the layout's own root, which bind needs. Attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.auc_account_viewholder_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucAccountViewholderSigninBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.account_default_image;
      ImageView accountDefaultImage = rootView.findViewById(id);
      if (accountDefaultImage == null) {
        break missingId;
      }

      id = R.id.account_sign_in;
      TextView accountSignIn = rootView.findViewById(id);
      if (accountSignIn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view with another root type throws
      // ClassCastException.
      return new AucAccountViewholderSigninBinding((ConstraintLayout) rootView, accountDefaultImage,
          accountSignIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
