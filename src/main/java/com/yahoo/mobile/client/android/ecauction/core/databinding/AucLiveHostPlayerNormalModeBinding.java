/*
 * Binds the views of a layout rooted in a RelativeLayout into typed fields: several buttons, a
 * message EditText with its send row, and a set of custom views from the ui package. Callers get a
 * binding from inflate, or from bind on an existing root; inflate always goes through bind. bind
 * looks up sixteen children by id in a fixed order and stops at the first absent one, naming its
 * resource in a NullPointerException. Every field is final and non-null, so code holding the
 * binding can use any field without checks.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LikeButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBannerCardView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageActionView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;

/**
 * Each public field is assigned once in the constructor and never reassigned.
 */
public final class AucLiveHostPlayerNormalModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChat;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final Button btnMsgConfirm;

  @NonNull
  public final LikeButton btnNormalLike;

  @NonNull
  public final LinearLayout btnPanel;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final LiveMessageActionView chatRetry;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final ImageView ivFastPostEntry;

  @NonNull
  public final LiveCarouselTextView vgCarouselText;

  @NonNull
  public final LiveHostInfoView vgHostInfo;

  @NonNull
  public final LiveBannerCardView vgLiveBanner;

  @NonNull
  public final LiveMessageOutputView vgMessageOutputView;

  @NonNull
  public final LiveProductModuleEntryView vgProductEntry;

  @NonNull
  public final LinearLayout vgSendMsg;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private AucLiveHostPlayerNormalModeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChat, @NonNull ImageButton btnMore, @NonNull Button btnMsgConfirm,
      @NonNull LikeButton btnNormalLike, @NonNull LinearLayout btnPanel,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnSwitchCamera,
      @NonNull LiveMessageActionView chatRetry, @NonNull EditText etMsg,
      @NonNull ImageView ivFastPostEntry, @NonNull LiveCarouselTextView vgCarouselText,
      @NonNull LiveHostInfoView vgHostInfo, @NonNull LiveBannerCardView vgLiveBanner,
      @NonNull LiveMessageOutputView vgMessageOutputView,
      @NonNull LiveProductModuleEntryView vgProductEntry, @NonNull LinearLayout vgSendMsg) {
    this.rootView = rootView;
    this.btnChat = btnChat;
    this.btnMore = btnMore;
    this.btnMsgConfirm = btnMsgConfirm;
    this.btnNormalLike = btnNormalLike;
    this.btnPanel = btnPanel;
    this.btnShare = btnShare;
    this.btnSwitchCamera = btnSwitchCamera;
    this.chatRetry = chatRetry;
    this.etMsg = etMsg;
    this.ivFastPostEntry = ivFastPostEntry;
    this.vgCarouselText = vgCarouselText;
    this.vgHostInfo = vgHostInfo;
    this.vgLiveBanner = vgLiveBanner;
    this.vgMessageOutputView = vgMessageOutputView;
    this.vgProductEntry = vgProductEntry;
    this.vgSendMsg = vgSendMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveHostPlayerNormalModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveHostPlayerNormalModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the inflater returns this layout's root;
    // attaching is done through addView when requested.
    View root = inflater.inflate(R.layout.auc_live_host_player_normal_mode, parent, false);
    // True here needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveHostPlayerNormalModeBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view id that was not found.
    int id;
    // Lookups run in the order listed, so when several views are absent the exception names the
    // first in this sequence, for example btn_chat before btn_more.
    missingId: {
      id = R.id.btn_chat;
      Button btnChat = rootView.findViewById(id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_msg_confirm;
      Button btnMsgConfirm = rootView.findViewById(id);
      if (btnMsgConfirm == null) {
        break missingId;
      }

      id = R.id.btn_normal_like;
      // findViewById is generic, so its result goes straight into the custom type. A view under
      // this id of an unrelated type throws ClassCastException at this assignment instead of being
      // reported as missing.
      LikeButton btnNormalLike = rootView.findViewById(id);
      if (btnNormalLike == null) {
        break missingId;
      }

      id = R.id.btn_panel;
      LinearLayout btnPanel = rootView.findViewById(id);
      if (btnPanel == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ImageButton btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.chat_retry;
      LiveMessageActionView chatRetry = rootView.findViewById(id);
      if (chatRetry == null) {
        break missingId;
      }

      id = R.id.et_msg;
      EditText etMsg = rootView.findViewById(id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.iv_fast_post_entry;
      ImageView ivFastPostEntry = rootView.findViewById(id);
      if (ivFastPostEntry == null) {
        break missingId;
      }

      id = R.id.vg_carousel_text;
      LiveCarouselTextView vgCarouselText = rootView.findViewById(id);
      if (vgCarouselText == null) {
        break missingId;
      }

      id = R.id.vg_host_info;
      LiveHostInfoView vgHostInfo = rootView.findViewById(id);
      if (vgHostInfo == null) {
        break missingId;
      }

      id = R.id.vg_live_banner;
      LiveBannerCardView vgLiveBanner = rootView.findViewById(id);
      if (vgLiveBanner == null) {
        break missingId;
      }

      id = R.id.vg_message_output_view;
      LiveMessageOutputView vgMessageOutputView = rootView.findViewById(id);
      if (vgMessageOutputView == null) {
        break missingId;
      }

      id = R.id.vg_product_entry;
      LiveProductModuleEntryView vgProductEntry = rootView.findViewById(id);
      if (vgProductEntry == null) {
        break missingId;
      }

      id = R.id.vg_send_msg;
      LinearLayout vgSendMsg = rootView.findViewById(id);
      if (vgSendMsg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new AucLiveHostPlayerNormalModeBinding((RelativeLayout) rootView, btnChat, btnMore,
          btnMsgConfirm, btnNormalLike, btnPanel, btnShare, btnSwitchCamera, chatRetry, etMsg,
          ivFastPostEntry, vgCarouselText, vgHostInfo, vgLiveBanner, vgMessageOutputView,
          vgProductEntry, vgSendMsg);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
