/*
 * Gives typed references to a ConstraintLayout-rooted layout with one Button and two
 * ECSuperImageView instances. Inflation goes through R.layout.sto_activity_cover and then bind,
 * which checks btn_skip, cover_background and cover_foreground in that order and builds the
 * binding only if none is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoActivityCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ECSuperImageView coverBackground;

  @NonNull
  public final ECSuperImageView coverForeground;

  private StoActivityCoverBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull ECSuperImageView coverBackground, @NonNull ECSuperImageView coverForeground) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.coverBackground = coverBackground;
    this.coverForeground = coverForeground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root element's layout_ attributes, so the container
    // the caller later adds it to decides its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_activity_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to the parent before bind runs, so if bind throws, the root stays attached
    // to that parent.
    return bind(root);
  }

  @NonNull
  public static StoActivityCoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // A break leaves id holding the id whose lookup returned null. Falling out of the block is the
    // only path to the throw.
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.cover_background;
      ECSuperImageView coverBackground = rootView.findViewById(id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.cover_foreground;
      ECSuperImageView coverForeground = rootView.findViewById(id);
      if (coverForeground == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, the same narrowed type that
      // getRoot returns.
      return new StoActivityCoverBinding((ConstraintLayout) rootView, btnSkip, coverBackground,
          coverForeground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
