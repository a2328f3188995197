/*
 * Holds typed, non-null references to the views of a booth header layout whose root is a
 * ConstraintLayout: text views, an image avatar, a badge, a follow button, a more button and four
 * guidelines. The inflate overloads build the view tree and pass it to bind; callers that already
 * have the tree call bind directly. bind looks up every child by ID and either returns a complete
 * instance or throws naming the first view it could not find. As a result, every field of a
 * constructed instance refers to a live view inside getRoot().
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucFragmentBoothHeaderBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to ConstraintLayout,
   * so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView avatar;

  /**
   * Guideline is a ConstraintLayout helper that positions other views and draws nothing. bind
   * still requires it to be present, as it does for the other children.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final TextView fansCounts;

  @NonNull
  public final FollowCapsuleButton followButton;

  @NonNull
  public final TextView lastAccessTime;

  @NonNull
  public final Guideline left;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageView officialBadge;

  @NonNull
  public final TextView rating;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline top;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * here.
   */
  private AucFragmentBoothHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView avatar, @NonNull Guideline bottom, @NonNull TextView fansCounts,
      @NonNull FollowCapsuleButton followButton, @NonNull TextView lastAccessTime,
      @NonNull Guideline left, @NonNull ImageButton moreButton, @NonNull ImageView officialBadge,
      @NonNull TextView rating, @NonNull Guideline right, @NonNull TextView title,
      @NonNull Guideline top) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottom = bottom;
    this.fansCounts = fansCounts;
    this.followButton = followButton;
    this.lastAccessTime = lastAccessTime;
    this.left = left;
    this.moreButton = moreButton;
    this.officialBadge = officialBadge;
    this.rating = rating;
    this.right = right;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBoothHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived LayoutParams and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBoothHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the inflater use parent to build the
    // root's LayoutParams. The returned view is then always the layout root, never parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.auc_fragment_booth_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBoothHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. Success leaves by the
    // return at its end, so the throw below runs only when a view is missing.
    missingId: {
      // id is overwritten before each lookup, so at any break it holds exactly the ID that was not
      // found.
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
      FollowCapsuleButton followButton = rootView.findViewById(id);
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

      id = R.id.official_badge;
      ImageView officialBadge = rootView.findViewById(id);
      if (officialBadge == null) {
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

      // Lookups are searched from rootView downward, so each child must be inside this tree.
      return new AucFragmentBoothHeaderBinding((ConstraintLayout) rootView, avatar, bottom,
          fansCounts, followButton, lastAccessTime, left, moreButton, officialBadge, rating, right,
          title, top);
    }
    // Lookups stop at the first absent view. For example, if both rating and title are missing,
    // only rating is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
