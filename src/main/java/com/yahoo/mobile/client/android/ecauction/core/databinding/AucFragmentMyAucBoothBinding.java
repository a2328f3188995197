/*
 * Binds the auc_fragment_my_auc_booth layout, rooted in a LinearLayout, to one nested binding for
 * the included booth panel and eleven header views. inflate builds the tree and passes its root to
 * bind. bind checks the ids in field order, wraps the panel view in its own binding, and either
 * returns a binding with every looked-up view present or throws naming the first id it did not
 * find. Several fields use custom view classes, so the layout must declare exactly those types
 * under these ids.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMyAucBoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the view under R.id.booth_panel. The panel's children are reached through this
   * nested binding, not as fields of this class.
   */
  @NonNull
  public final AucMyAucBoothPanelBinding boothPanel;

  /**
   * Typed as CapsuleButton, while fcbBoothHeaderFollow is a FollowCapsuleButton. The assignment in
   * bind casts to the field type, so changing either widget in the layout means changing its field
   * too.
   */
  @NonNull
  public final CapsuleButton cbBoothHeaderChat;

  @NonNull
  public final FollowCapsuleButton fcbBoothHeaderFollow;

  /**
   * The background is a UriImageView, while the profile image and the two tag indicators are plain
   * ImageViews, so only this field offers that class's API.
   */
  @NonNull
  public final UriImageView ivBoothHeaderBackground;

  @NonNull
  public final ImageView ivBoothHeaderOfficialTag;

  @NonNull
  public final ImageView ivBoothHeaderOnAirIndicator;

  @NonNull
  public final ImageView ivBoothHeaderProfile;

  @NonNull
  public final TextView tvBoothHeaderFollowercount;

  @NonNull
  public final TextView tvBoothHeaderIdAndOnlineTime;

  @NonNull
  public final TextView tvBoothHeaderStoreTag;

  @NonNull
  public final TextView tvBoothHeaderTitle;

  /**
   * Typed as LinearLayout. The chat and follow buttons are found from the root, not from this
   * container, so moving them elsewhere under the root does not affect bind.
   */
  @NonNull
  public final LinearLayout vgBoothHeaderBottomButtons;

  /**
   * Private and called only from bind, with the twelve children in field order. Several arguments
   * share TextView or ImageView types, so a swapped pair would still compile and bind the wrong
   * view.
   */
  private AucFragmentMyAucBoothBinding(@NonNull LinearLayout rootView, @NonNull AucMyAucBoothPanelBinding boothPanel, @NonNull CapsuleButton cbBoothHeaderChat, @NonNull FollowCapsuleButton fcbBoothHeaderFollow, @NonNull UriImageView ivBoothHeaderBackground, @NonNull ImageView ivBoothHeaderOfficialTag, @NonNull ImageView ivBoothHeaderOnAirIndicator, @NonNull ImageView ivBoothHeaderProfile, @NonNull TextView tvBoothHeaderFollowercount, @NonNull TextView tvBoothHeaderIdAndOnlineTime, @NonNull TextView tvBoothHeaderStoreTag, @NonNull TextView tvBoothHeaderTitle, @NonNull LinearLayout vgBoothHeaderBottomButtons) {
    this.rootView = rootView;
    this.boothPanel = boothPanel;
    this.cbBoothHeaderChat = cbBoothHeaderChat;
    this.fcbBoothHeaderFollow = fcbBoothHeaderFollow;
    this.ivBoothHeaderBackground = ivBoothHeaderBackground;
    this.ivBoothHeaderOfficialTag = ivBoothHeaderOfficialTag;
    this.ivBoothHeaderOnAirIndicator = ivBoothHeaderOnAirIndicator;
    this.ivBoothHeaderProfile = ivBoothHeaderProfile;
    this.tvBoothHeaderFollowercount = tvBoothHeaderFollowercount;
    this.tvBoothHeaderIdAndOnlineTime = tvBoothHeaderIdAndOnlineTime;
    this.tvBoothHeaderStoreTag = tvBoothHeaderStoreTag;
    this.tvBoothHeaderTitle = tvBoothHeaderTitle;
    this.vgBoothHeaderBottomButtons = vgBoothHeaderBottomButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyAucBoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params while attaching is deferred. A true attachToParent with a null
   * parent throws at addView.
   */
  @NonNull
  public static AucFragmentMyAucBoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_my_auc_booth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyAucBoothBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The panel is looked up first, so a layout without it fails here before any header view is
      // checked.
      id = R.id.booth_panel;
      View boothPanel = rootView.findViewById(id);
      if (boothPanel == null) {
        break missingId;
      }
      // The include's root is found as a plain View and handed to the panel binding's bind; this
      // class keeps that nested binding, not the view.
      AucMyAucBoothPanelBinding binding_boothPanel = AucMyAucBoothPanelBinding.bind(boothPanel);

      id = R.id.cb_booth_header_chat;
      CapsuleButton cbBoothHeaderChat = rootView.findViewById(id);
      if (cbBoothHeaderChat == null) {
        break missingId;
      }

      id = R.id.fcb_booth_header_follow;
      FollowCapsuleButton fcbBoothHeaderFollow = rootView.findViewById(id);
      if (fcbBoothHeaderFollow == null) {
        break missingId;
      }

      id = R.id.iv_booth_header_background;
      UriImageView ivBoothHeaderBackground = rootView.findViewById(id);
      if (ivBoothHeaderBackground == null) {
        break missingId;
      }

      id = R.id.iv_booth_header_official_tag;
      ImageView ivBoothHeaderOfficialTag = rootView.findViewById(id);
      if (ivBoothHeaderOfficialTag == null) {
        break missingId;
      }

      id = R.id.iv_booth_header_on_air_indicator;
      ImageView ivBoothHeaderOnAirIndicator = rootView.findViewById(id);
      if (ivBoothHeaderOnAirIndicator == null) {
        break missingId;
      }

      id = R.id.iv_booth_header_profile;
      ImageView ivBoothHeaderProfile = rootView.findViewById(id);
      if (ivBoothHeaderProfile == null) {
        break missingId;
      }

      id = R.id.tv_booth_header_followercount;
      TextView tvBoothHeaderFollowercount = rootView.findViewById(id);
      if (tvBoothHeaderFollowercount == null) {
        break missingId;
      }

      id = R.id.tv_booth_header_id_and_online_time;
      TextView tvBoothHeaderIdAndOnlineTime = rootView.findViewById(id);
      if (tvBoothHeaderIdAndOnlineTime == null) {
        break missingId;
      }

      id = R.id.tv_booth_header_store_tag;
      TextView tvBoothHeaderStoreTag = rootView.findViewById(id);
      if (tvBoothHeaderStoreTag == null) {
        break missingId;
      }

      id = R.id.tv_booth_header_title;
      TextView tvBoothHeaderTitle = rootView.findViewById(id);
      if (tvBoothHeaderTitle == null) {
        break missingId;
      }

      id = R.id.vg_booth_header_bottom_buttons;
      LinearLayout vgBoothHeaderBottomButtons = rootView.findViewById(id);
      if (vgBoothHeaderBottomButtons == null) {
        break missingId;
      }

      // Reached only after all twelve lookups. The root cast here throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new AucFragmentMyAucBoothBinding((LinearLayout) rootView, binding_boothPanel, cbBoothHeaderChat, fcbBoothHeaderFollow, ivBoothHeaderBackground, ivBoothHeaderOfficialTag, ivBoothHeaderOnAirIndicator, ivBoothHeaderProfile, tvBoothHeaderFollowercount, tvBoothHeaderIdAndOnlineTime, tvBoothHeaderStoreTag, tvBoothHeaderTitle, vgBoothHeaderBottomButtons);
    }
    // For example, with the panel and chat button present but the follow button absent, id holds
    // R.id.fcb_booth_header_follow and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
