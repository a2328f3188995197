/*
 * Wraps the favorite-segment layout: a FrameLayout root with two TextViews, action and title, held
 * as public final fields. The inflate methods create the tree and call bind, which looks up action
 * first and then title. The first view found missing stops the lookups and is named in the
 * NullPointerException bind throws.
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

public final class StoItemSegmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView title;

  private StoItemSegmentFavoriteBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemSegmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemSegmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed to the inflater only shapes layout params; the root is attached by addView
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_segment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemSegmentFavoriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If both views are missing, the error names action, since its lookup runs first.
      id = R.id.action;
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null views.
      return new StoItemSegmentFavoriteBinding((FrameLayout) rootView, action, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
