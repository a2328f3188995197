/*
 * Binds the booth header layout, which has a ConstraintLayout root, to typed references for its
 * twelve child views. Callers either inflate the layout through one of the two inflate overloads
 * or pass an already inflated view to bind. Both routes end in bind, which looks up each child by
 * id and builds the instance through the private constructor. The references are final, so the
 * binding reflects the view tree at bind time and never queries it again.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoFollowCapsuleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class StoIncludeBoothHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView avatar;

  @NonNull
  public final Guideline bottom;

  @NonNull
  public final TextView fansCounts;

  @NonNull
  public final StoFollowCapsuleButton followButton;

  @NonNull
  public final TextView lastAccessTime;

  @NonNull
  public final Guideline left;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView rating;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Tag superiorTag;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline top;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private StoIncludeBoothHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView avatar, @NonNull Guideline bottom, @NonNull TextView fansCounts,
      @NonNull StoFollowCapsuleButton followButton, @NonNull TextView lastAccessTime,
      @NonNull Guideline left, @NonNull ImageButton moreButton, @NonNull TextView rating,
      @NonNull Guideline right, @NonNull Tag superiorTag, @NonNull TextView title,
      @NonNull Guideline top) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottom = bottom;
    this.fansCounts = fansCounts;
    this.followButton = followButton;
    this.lastAccessTime = lastAccessTime;
    this.left = left;
    this.moreButton = moreButton;
    this.rating = rating;
    this.right = right;
    this.superiorTag = superiorTag;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeBoothHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the layout root are not resolved
    // against any container, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeBoothHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent while still returning the layout's own root rather than the parent. Attaching, when
    // asked for, is done by hand below.
    View root = inflater.inflate(R.layout.sto_include_booth_header, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeBoothHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still naming the view that was not found.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // sequence is reported; for example, a layout lacking both fans_counts and title fails on
      // fans_counts.
      id = R.id.avatar;
      ECSuperImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.fans_counts;
      TextView fansCounts = rootView.findViewById(id);
      if (fansCounts == null) {
        break missingId;
      }

      id = R.id.follow_button;
      StoFollowCapsuleButton followButton = rootView.findViewById(id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.last_access_time;
      TextView lastAccessTime = rootView.findViewById(id);
      if (lastAccessTime == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.superior_tag;
      Tag superiorTag = rootView.findViewById(id);
      if (superiorTag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      Guideline top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; a root of another type fails
      // here with a ClassCastException rather than with the missing-view message.
      return new StoIncludeBoothHeaderBinding((ConstraintLayout) rootView, avatar, bottom,
          fansCounts, followButton, lastAccessTime, left, moreButton, rating, right, superiorTag,
          title, top);
    }
    // Reached only through a break, so id holds the id assigned just before the failed lookup, and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
