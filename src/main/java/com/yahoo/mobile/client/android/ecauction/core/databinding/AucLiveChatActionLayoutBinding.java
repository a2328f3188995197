/*
 * Binds the auc_live_chat_action_layout views into a holder rooted at a LinearLayout: a follow
 * capsule button, an action button text and a hint text. Both inflate overloads produce a view and
 * hand it to bind. bind looks up the three children in order and throws NullPointerException
 * naming the first one absent, so the public fields are always set once a binding exists.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;

public final class AucLiveChatActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.fcb_hat_action_follow; the field name and that ID must stay in step with the
   * lookup in bind.
   */
  @NonNull
  public final FollowCapsuleButton fcbHatActionFollow;

  @NonNull
  public final TextView tvChatActionBtn;

  @NonNull
  public final TextView tvChatActionHint;

  private AucLiveChatActionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FollowCapsuleButton fcbHatActionFollow, @NonNull TextView tvChatActionBtn,
      @NonNull TextView tvChatActionHint) {
    this.rootView = rootView;
    this.fcbHatActionFollow = fcbHatActionFollow;
    this.tvChatActionBtn = tvChatActionBtn;
    this.tvChatActionHint = tvChatActionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveChatActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are dropped and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveChatActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that root is the inflated LinearLayout; the parent contributes only
    // layout params until addView below.
    View root = inflater.inflate(R.layout.auc_live_chat_action_layout, parent, false);
    // parent is required when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveChatActionLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If fcb_hat_action_follow and tv_chat_action_hint are both missing, only the follow button's
    // ID is reported, because the first failed lookup ends the block.
    missingId: {
      id = R.id.fcb_hat_action_follow;
      FollowCapsuleButton fcbHatActionFollow = rootView.findViewById(id);
      if (fcbHatActionFollow == null) {
        break missingId;
      }

      id = R.id.tv_chat_action_btn;
      TextView tvChatActionBtn = rootView.findViewById(id);
      if (tvChatActionBtn == null) {
        break missingId;
      }

      id = R.id.tv_chat_action_hint;
      TextView tvChatActionHint = rootView.findViewById(id);
      if (tvChatActionHint == null) {
        break missingId;
      }

      // The cast follows the three lookups, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view message.
      return new AucLiveChatActionLayoutBinding((LinearLayout) rootView, fcbHatActionFollow,
          tvChatActionBtn, tvChatActionHint);
    }
    // id holds the failed ID here, formatted by getResourceName as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
