/*
 * Wraps the shp_activity_cover_page layout, giving typed access to a skip button and two
 * URLImageView layers over a ConstraintLayout root. Either inflate overload builds the hierarchy
 * and routes it through bind. bind resolves the three children and throws NullPointerException
 * naming the first one it cannot find.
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
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpActivityCoverPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final URLImageView coverBackground;

  @NonNull
  public final URLImageView coverForeground;

  private ShpActivityCoverPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSkip, @NonNull URLImageView coverBackground,
      @NonNull URLImageView coverForeground) {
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
  public static ShpActivityCoverPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityCoverPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params. Attaching happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.shp_activity_cover_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityCoverPageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, and a break jumps straight to the error path with that id. For
    // example, if btn_skip exists but cover_background does not, the message names
    // cover_background and cover_foreground is never looked up.
    missingId: {
      id = R.id.btn_skip;
      MaterialButton btnSkip = rootView.findViewById(R.id.btn_skip);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.cover_background;
      URLImageView coverBackground = rootView.findViewById(R.id.cover_background);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.cover_foreground;
      URLImageView coverForeground = rootView.findViewById(R.id.cover_foreground);
      if (coverForeground == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws.
      return new ShpActivityCoverPageBinding((ConstraintLayout) rootView, btnSkip, coverBackground,
          coverForeground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
