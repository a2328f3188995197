/*
 * Binds the review author block, a FrameLayout holding the author's avatar, name and updated time.
 * Both inflate overloads route through bind, which finds the three children by id. It then either
 * returns the binding or throws an exception naming the first id it could not resolve.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoIncludeReviewAuthorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView updatedTime;

  @NonNull
  public final ECSuperImageView userAvatar;

  @NonNull
  public final TextView userName;

  private StoIncludeReviewAuthorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView updatedTime, @NonNull ECSuperImageView userAvatar,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.updatedTime = updatedTime;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeReviewAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeReviewAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the FrameLayout root for bind. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_include_review_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeReviewAuthorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order is updated_time, user_avatar, user_name. For example, with only user_name
      // absent, the first two lookups succeed and the message names user_name.
      id = R.id.updated_time;
      TextView updatedTime = rootView.findViewById(id);
      if (updatedTime == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a root of another type throws a ClassCastException
      // here.
      return new StoIncludeReviewAuthorBinding((FrameLayout) rootView, updatedTime, userAvatar,
          userName);
    }
    // id still holds the value set just before the failed lookup, which getResourceName resolves
    // to its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
