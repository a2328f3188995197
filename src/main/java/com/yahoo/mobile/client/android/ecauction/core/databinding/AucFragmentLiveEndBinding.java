/*
 * Binds the auc_fragment_live_end layout, whose root is a LinearLayout, and keeps typed references
 * to twenty-one views found inside it, several of them project view classes. inflate builds the
 * tree from the layout and passes it to bind, and bind can also wrap a tree inflated elsewhere.
 * bind resolves the ids one at a time, and the private constructor runs only after all twenty-one
 * lookups return non-null, so a built binding has no null field. The first missing id stops the
 * process with a NullPointerException naming that id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.HollowFollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.ui.WhiteHollowCapsuleButton;

public final class AucFragmentLiveEndBinding implements ViewBinding {
  /**
   * Private root of the tree, handed out only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final WhiteHollowCapsuleButton cbLiveEndBooth;

  @NonNull
  public final HollowFollowCapsuleButton fcbLiveEndFollow;

  @NonNull
  public final UriImageView ivLiveEndCover;

  @NonNull
  public final LinearLayout liveEndViewAlsoViewLayout;

  @NonNull
  public final ScrollView svLiveEnd;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvLiveAddToCartCount;

  @NonNull
  public final TextView tvLiveAddToCarts;

  @NonNull
  public final TextView tvLiveEndFans;

  @NonNull
  public final TextView tvLiveEndFansCount;

  @NonNull
  public final TextView tvLiveEndLikeCount;

  @NonNull
  public final TextView tvLiveEndLikes;

  @NonNull
  public final TextView tvLiveEndName;

  @NonNull
  public final TextView tvLiveEndTime;

  @NonNull
  public final TextView tvLiveEndTimeCount;

  @NonNull
  public final TextView tvLiveEndViewCount;

  @NonNull
  public final TextView tvLiveEndViews;

  @NonNull
  public final TextView tvShareFacebook;

  @NonNull
  public final TextView tvShareLine;

  /**
   * Parameter order matches the field order and the order of lookups in bind, and the call at the
   * end of bind passes arguments by position. Adding, removing or reordering a view means changing
   * all three together. Because many parameters share the TextView type, a swapped pair would
   * still compile and quietly bind the wrong views.
   */
  private AucFragmentLiveEndBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull Button btnMore, @NonNull WhiteHollowCapsuleButton cbLiveEndBooth,
      @NonNull HollowFollowCapsuleButton fcbLiveEndFollow, @NonNull UriImageView ivLiveEndCover,
      @NonNull LinearLayout liveEndViewAlsoViewLayout, @NonNull ScrollView svLiveEnd,
      @NonNull TextView tvCopyLink, @NonNull TextView tvLiveAddToCartCount,
      @NonNull TextView tvLiveAddToCarts, @NonNull TextView tvLiveEndFans,
      @NonNull TextView tvLiveEndFansCount, @NonNull TextView tvLiveEndLikeCount,
      @NonNull TextView tvLiveEndLikes, @NonNull TextView tvLiveEndName,
      @NonNull TextView tvLiveEndTime, @NonNull TextView tvLiveEndTimeCount,
      @NonNull TextView tvLiveEndViewCount, @NonNull TextView tvLiveEndViews,
      @NonNull TextView tvShareFacebook, @NonNull TextView tvShareLine) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.cbLiveEndBooth = cbLiveEndBooth;
    this.fcbLiveEndFollow = fcbLiveEndFollow;
    this.ivLiveEndCover = ivLiveEndCover;
    this.liveEndViewAlsoViewLayout = liveEndViewAlsoViewLayout;
    this.svLiveEnd = svLiveEnd;
    this.tvCopyLink = tvCopyLink;
    this.tvLiveAddToCartCount = tvLiveAddToCartCount;
    this.tvLiveAddToCarts = tvLiveAddToCarts;
    this.tvLiveEndFans = tvLiveEndFans;
    this.tvLiveEndFansCount = tvLiveEndFansCount;
    this.tvLiveEndLikeCount = tvLiveEndLikeCount;
    this.tvLiveEndLikes = tvLiveEndLikes;
    this.tvLiveEndName = tvLiveEndName;
    this.tvLiveEndTime = tvLiveEndTime;
    this.tvLiveEndTimeCount = tvLiveEndTimeCount;
    this.tvLiveEndViewCount = tvLiveEndViewCount;
    this.tvLiveEndViews = tvLiveEndViews;
    this.tvShareFacebook = tvShareFacebook;
    this.tvShareLine = tvShareLine;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers can use its layout methods without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveEndBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built for the root and it is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so the inflater uses parent only for layout
    // params and returns the layout's own root, which bind needs; with true it would return
    // parent.
    View root = inflater.inflate(R.layout.auc_fragment_live_end, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveEndBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores its id before calling findViewById, which searches rootView and its
    // descendants, so a break leaves id set to the first view not found, and the remaining lookups
    // never run.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_more;
      Button btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.cb_live_end_booth;
      // findViewById returns its generic type, so the assignment casts to
      // WhiteHollowCapsuleButton; a view under this id of another class throws ClassCastException
      // here instead of giving null.
      WhiteHollowCapsuleButton cbLiveEndBooth = rootView.findViewById(id);
      if (cbLiveEndBooth == null) {
        break missingId;
      }

      id = R.id.fcb_live_end_follow;
      HollowFollowCapsuleButton fcbLiveEndFollow = rootView.findViewById(id);
      if (fcbLiveEndFollow == null) {
        break missingId;
      }

      id = R.id.iv_live_end_cover;
      UriImageView ivLiveEndCover = rootView.findViewById(id);
      if (ivLiveEndCover == null) {
        break missingId;
      }

      id = R.id.live_end_view_also_view_layout;
      LinearLayout liveEndViewAlsoViewLayout = rootView.findViewById(id);
      if (liveEndViewAlsoViewLayout == null) {
        break missingId;
      }

      id = R.id.sv_live_end;
      ScrollView svLiveEnd = rootView.findViewById(id);
      if (svLiveEnd == null) {
        break missingId;
      }

      id = R.id.tv_copy_link;
      TextView tvCopyLink = rootView.findViewById(id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tv_live_add_to_cart_count;
      TextView tvLiveAddToCartCount = rootView.findViewById(id);
      if (tvLiveAddToCartCount == null) {
        break missingId;
      }

      id = R.id.tv_live_add_to_carts;
      TextView tvLiveAddToCarts = rootView.findViewById(id);
      if (tvLiveAddToCarts == null) {
        break missingId;
      }

      id = R.id.tv_live_end_fans;
      TextView tvLiveEndFans = rootView.findViewById(id);
      if (tvLiveEndFans == null) {
        break missingId;
      }

      id = R.id.tv_live_end_fans_count;
      TextView tvLiveEndFansCount = rootView.findViewById(id);
      if (tvLiveEndFansCount == null) {
        break missingId;
      }

      id = R.id.tv_live_end_like_count;
      TextView tvLiveEndLikeCount = rootView.findViewById(id);
      if (tvLiveEndLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_live_end_likes;
      TextView tvLiveEndLikes = rootView.findViewById(id);
      if (tvLiveEndLikes == null) {
        break missingId;
      }

      id = R.id.tv_live_end_name;
      TextView tvLiveEndName = rootView.findViewById(id);
      if (tvLiveEndName == null) {
        break missingId;
      }

      id = R.id.tv_live_end_time;
      TextView tvLiveEndTime = rootView.findViewById(id);
      if (tvLiveEndTime == null) {
        break missingId;
      }

      id = R.id.tv_live_end_time_count;
      TextView tvLiveEndTimeCount = rootView.findViewById(id);
      if (tvLiveEndTimeCount == null) {
        break missingId;
      }

      id = R.id.tv_live_end_view_count;
      TextView tvLiveEndViewCount = rootView.findViewById(id);
      if (tvLiveEndViewCount == null) {
        break missingId;
      }

      id = R.id.tv_live_end_views;
      TextView tvLiveEndViews = rootView.findViewById(id);
      if (tvLiveEndViews == null) {
        break missingId;
      }

      id = R.id.tv_share_facebook;
      TextView tvShareFacebook = rootView.findViewById(id);
      if (tvShareFacebook == null) {
        break missingId;
      }

      id = R.id.tv_share_line;
      TextView tvShareLine = rootView.findViewById(id);
      if (tvShareLine == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only here, after every lookup has passed, so a
      // root of the wrong type fails at this point rather than at a missing-view check.
      return new AucFragmentLiveEndBinding((LinearLayout) rootView, btnClose, btnMore,
          cbLiveEndBooth, fcbLiveEndFollow, ivLiveEndCover, liveEndViewAlsoViewLayout, svLiveEnd,
          tvCopyLink, tvLiveAddToCartCount, tvLiveAddToCarts, tvLiveEndFans, tvLiveEndFansCount,
          tvLiveEndLikeCount, tvLiveEndLikes, tvLiveEndName, tvLiveEndTime, tvLiveEndTimeCount,
          tvLiveEndViewCount, tvLiveEndViews, tvShareFacebook, tvShareLine);
    }
    // For example, if tv_share_line is absent, id still holds R.id.tv_share_line, and its resource
    // name in package:type/entry form is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
