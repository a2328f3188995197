/*
 * Binds the reply-action row layout auc_listitem_listing_qna_reply_action, exposing a capsule
 * button, a delete image and a replying text. The root ConstraintLayout is kept both as rootView
 * and as vgListingQnaDetailQuestion. inflate builds the layout and passes its root to bind. bind
 * either finds every required child or throws with the name of the first one it could not find.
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
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;

public final class AucListitemListingQnaReplyActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AucCapsuleButton btnListingQnaReplyAction;

  @NonNull
  public final ImageView ivListingQnaDetailDelete;

  @NonNull
  public final TextView tvListingQnaReplying;

  /**
   * Same object as rootView; bind sets both from one cast of the root view.
   */
  @NonNull
  public final ConstraintLayout vgListingQnaDetailQuestion;

  private AucListitemListingQnaReplyActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AucCapsuleButton btnListingQnaReplyAction,
      @NonNull ImageView ivListingQnaDetailDelete, @NonNull TextView tvListingQnaReplying,
      @NonNull ConstraintLayout vgListingQnaDetailQuestion) {
    this.rootView = rootView;
    this.btnListingQnaReplyAction = btnListingQnaReplyAction;
    this.ivListingQnaDetailDelete = ivListingQnaDetailDelete;
    this.tvListingQnaReplying = tvListingQnaReplying;
    this.vgListingQnaDetailQuestion = vgListingQnaDetailQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in order button, delete image, replying text. If the button is missing, neither
   * later view is checked and the message names btn_listing_qna_reply_action.
   */
  @NonNull
  public static AucListitemListingQnaReplyActionBinding bind(@NonNull View view) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_listing_qna_reply_action;
      AucCapsuleButton btnListingQnaReplyAction = view.findViewById(id);
      if (btnListingQnaReplyAction == null) {
        break missingId;
      }

      id = R.id.iv_listing_qna_detail_delete;
      ImageView ivListingQnaDetailDelete = view.findViewById(id);
      if (ivListingQnaDetailDelete == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_replying;
      TextView tvListingQnaReplying = view.findViewById(id);
      if (tvListingQnaReplying == null) {
        break missingId;
      }

      // Cast only after all three children were found, so a wrong root type shows up as
      // ClassCastException and not as a missing id.
      ConstraintLayout vgListingQnaDetailQuestion = (ConstraintLayout) view;

      return new AucListitemListingQnaReplyActionBinding((ConstraintLayout) view,
          btnListingQnaReplyAction, ivListingQnaDetailDelete, tvListingQnaReplying,
          vgListingQnaDetailQuestion);
    }
    // Only the break path arrives here; id is the last id assigned, which is the one whose lookup
    // failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucListitemListingQnaReplyActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingQnaReplyActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the layout's own root; attachment, if any,
    // happens next.
    View root = inflater.inflate(R.layout.auc_listitem_listing_qna_reply_action, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
