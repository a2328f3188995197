/*
 * Binds the auc_live_viewer_stream_normal_mode layout: a RelativeLayout root plus twenty-three
 * required children, a mix of platform widgets, AppCompat views, a MotionLayout and app-specific
 * views. Inflation flows from inflate to bind. bind looks up each child by ID in a fixed sequence
 * and stops at the first null, reporting that ID's resource name in a NullPointerException. Only
 * when all lookups succeed does bind call the private constructor, so the public final fields are
 * set once and hold views found in that layout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LikeButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBannerCardView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBiddingView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageActionView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModulePeekView;

/**
 * Callers read the public final fields directly. They are fixed for the binding's lifetime and
 * point into the view tree under rootView.
 */
public final class AucLiveViewerStreamNormalModeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBid;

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
  public final LiveMessageActionView chatRetry;

  @NonNull
  public final LiveBiddingView containerBidding;

  @NonNull
  public final LinearLayout containerShortcutMsg;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final AppCompatImageView ivFastPostEntry;

  /**
   * Looked up by ID like the other children. It is separate from the root, since bind casts the
   * root to RelativeLayout.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final HorizontalScrollView svShortcutMsg;

  @NonNull
  public final AppCompatTextView tvBiddingHistory;

  @NonNull
  public final FrameLayout vgBtnBid;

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
  public final LiveProductModulePeekView vgProductPeek;

  @NonNull
  public final LinearLayout vgSendMsg;

  /**
   * Takes the root and the twenty-three children in the same order that bind finds them. Several
   * parameters share a type (ImageButton, Button, LinearLayout), so swapping arguments in the bind
   * call would compile yet put views in the wrong fields.
   */
  private AucLiveViewerStreamNormalModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBid, @NonNull Button btnChat, @NonNull ImageButton btnMore,
      @NonNull Button btnMsgConfirm, @NonNull LikeButton btnNormalLike,
      @NonNull LinearLayout btnPanel, @NonNull ImageButton btnShare,
      @NonNull LiveMessageActionView chatRetry, @NonNull LiveBiddingView containerBidding,
      @NonNull LinearLayout containerShortcutMsg, @NonNull EditText etMsg,
      @NonNull AppCompatImageView ivFastPostEntry, @NonNull MotionLayout motionLayout,
      @NonNull HorizontalScrollView svShortcutMsg, @NonNull AppCompatTextView tvBiddingHistory,
      @NonNull FrameLayout vgBtnBid, @NonNull LiveCarouselTextView vgCarouselText,
      @NonNull LiveHostInfoView vgHostInfo, @NonNull LiveBannerCardView vgLiveBanner,
      @NonNull LiveMessageOutputView vgMessageOutputView,
      @NonNull LiveProductModuleEntryView vgProductEntry,
      @NonNull LiveProductModulePeekView vgProductPeek, @NonNull LinearLayout vgSendMsg) {
    this.rootView = rootView;
    this.btnBid = btnBid;
    this.btnChat = btnChat;
    this.btnMore = btnMore;
    this.btnMsgConfirm = btnMsgConfirm;
    this.btnNormalLike = btnNormalLike;
    this.btnPanel = btnPanel;
    this.btnShare = btnShare;
    this.chatRetry = chatRetry;
    this.containerBidding = containerBidding;
    this.containerShortcutMsg = containerShortcutMsg;
    this.etMsg = etMsg;
    this.ivFastPostEntry = ivFastPostEntry;
    this.motionLayout = motionLayout;
    this.svShortcutMsg = svShortcutMsg;
    this.tvBiddingHistory = tvBiddingHistory;
    this.vgBtnBid = vgBtnBid;
    this.vgCarouselText = vgCarouselText;
    this.vgHostInfo = vgHostInfo;
    this.vgLiveBanner = vgLiveBanner;
    this.vgMessageOutputView = vgMessageOutputView;
    this.vgProductEntry = vgProductEntry;
    this.vgProductPeek = vgProductPeek;
    this.vgSendMsg = vgSendMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveViewerStreamNormalModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result has no container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveViewerStreamNormalModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root rather than the parent. With
    // attachToParent true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.auc_live_viewer_stream_normal_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveViewerStreamNormalModeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it still names the failing one. For
    // example, if only et_msg is absent, the ten earlier lookups pass, id is set to et_msg, the
    // null result breaks out, and the message names et_msg.
    missingId: {
      id = R.id.btn_bid;
      // findViewById searches the root and its descendants. Its result is cast to the declared
      // local type, so a view of the wrong class under an ID throws ClassCastException, not the
      // missing-view exception.
      ImageButton btnBid = rootView.findViewById(id);
      if (btnBid == null) {
        break missingId;
      }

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
      // The app-specific type is checked only by this assignment's cast, as with the other custom
      // views below.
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

      id = R.id.chat_retry;
      LiveMessageActionView chatRetry = rootView.findViewById(id);
      if (chatRetry == null) {
        break missingId;
      }

      id = R.id.container_bidding;
      LiveBiddingView containerBidding = rootView.findViewById(id);
      if (containerBidding == null) {
        break missingId;
      }

      id = R.id.container_shortcut_msg;
      LinearLayout containerShortcutMsg = rootView.findViewById(id);
      if (containerShortcutMsg == null) {
        break missingId;
      }

      id = R.id.et_msg;
      EditText etMsg = rootView.findViewById(id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.iv_fast_post_entry;
      AppCompatImageView ivFastPostEntry = rootView.findViewById(id);
      if (ivFastPostEntry == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = rootView.findViewById(id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.sv_shortcut_msg;
      HorizontalScrollView svShortcutMsg = rootView.findViewById(id);
      if (svShortcutMsg == null) {
        break missingId;
      }

      id = R.id.tv_bidding_history;
      AppCompatTextView tvBiddingHistory = rootView.findViewById(id);
      if (tvBiddingHistory == null) {
        break missingId;
      }

      id = R.id.vg_btn_bid;
      FrameLayout vgBtnBid = rootView.findViewById(id);
      if (vgBtnBid == null) {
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

      id = R.id.vg_product_peek;
      LiveProductModulePeekView vgProductPeek = rootView.findViewById(id);
      if (vgProductPeek == null) {
        break missingId;
      }

      id = R.id.vg_send_msg;
      // Last lookup. Passing it means every child was found, and control reaches the constructor
      // call.
      LinearLayout vgSendMsg = rootView.findViewById(id);
      if (vgSendMsg == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root cast requires a
      // RelativeLayout root and throws ClassCastException otherwise.
      return new AucLiveViewerStreamNormalModeBinding((RelativeLayout) rootView, btnBid, btnChat,
          btnMore, btnMsgConfirm, btnNormalLike, btnPanel, btnShare, chatRetry, containerBidding,
          containerShortcutMsg, etMsg, ivFastPostEntry, motionLayout, svShortcutMsg, tvBiddingHistory,
          vgBtnBid, vgCarouselText, vgHostInfo, vgLiveBanner, vgMessageOutputView, vgProductEntry,
          vgProductPeek, vgSendMsg);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
