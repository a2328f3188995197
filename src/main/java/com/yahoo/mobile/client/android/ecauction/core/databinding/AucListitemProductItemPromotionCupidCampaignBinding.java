/*
 * Binds one cupid-campaign promotion entry, built from
 * auc_listitem_product_item_promotion_cupid_campaign, so callers reach its ten child views and the
 * root through typed fields. The inflate overloads create the tree and pass it to bind, which
 * finds each child by id in a fixed order, stops at the first that is absent with an exception
 * naming it, and otherwise calls the private constructor. vgCupidCampaign needs no lookup: bind
 * fills it with the root itself, so it is the same object getRoot returns.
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

public final class AucListitemProductItemPromotionCupidCampaignBinding implements ViewBinding {
  /**
   * Root of the entry; bind casts the view it receives, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCupidCampaignHeadBg;

  @NonNull
  public final ImageView ivCupidCampaignMore;

  @NonNull
  public final TextView tvCupidCampaignBodyCode;

  @NonNull
  public final TextView tvCupidCampaignBodyDesc;

  @NonNull
  public final TextView tvCupidCampaignCondition;

  @NonNull
  public final TextView tvCupidCampaignDiscount;

  @NonNull
  public final TextView tvCupidCampaignName;

  @NonNull
  public final TextView tvCupidCampaignNote;

  @NonNull
  public final TextView tvCupidCampaignTime;

  /**
   * Declared as plain View, so a view of any class under v_cupid_campaign_body_bg satisfies the
   * lookup.
   */
  @NonNull
  public final View vCupidCampaignBodyBg;

  /**
   * Same object as rootView, set from the root in bind rather than found among the children.
   */
  @NonNull
  public final ConstraintLayout vgCupidCampaign;

  /**
   * Private; only bind calls it, after every child lookup has returned a non-null view.
   */
  private AucListitemProductItemPromotionCupidCampaignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCupidCampaignHeadBg, @NonNull ImageView ivCupidCampaignMore,
      @NonNull TextView tvCupidCampaignBodyCode, @NonNull TextView tvCupidCampaignBodyDesc,
      @NonNull TextView tvCupidCampaignCondition, @NonNull TextView tvCupidCampaignDiscount,
      @NonNull TextView tvCupidCampaignName, @NonNull TextView tvCupidCampaignNote,
      @NonNull TextView tvCupidCampaignTime, @NonNull View vCupidCampaignBodyBg,
      @NonNull ConstraintLayout vgCupidCampaign) {
    this.rootView = rootView;
    this.ivCupidCampaignHeadBg = ivCupidCampaignHeadBg;
    this.ivCupidCampaignMore = ivCupidCampaignMore;
    this.tvCupidCampaignBodyCode = tvCupidCampaignBodyCode;
    this.tvCupidCampaignBodyDesc = tvCupidCampaignBodyDesc;
    this.tvCupidCampaignCondition = tvCupidCampaignCondition;
    this.tvCupidCampaignDiscount = tvCupidCampaignDiscount;
    this.tvCupidCampaignName = tvCupidCampaignName;
    this.tvCupidCampaignNote = tvCupidCampaignNote;
    this.tvCupidCampaignTime = tvCupidCampaignTime;
    this.vCupidCampaignBodyBg = vCupidCampaignBodyBg;
    this.vgCupidCampaign = vgCupidCampaign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemProductItemPromotionCupidCampaignBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes produce no layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemProductItemPromotionCupidCampaignBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only guides the layout params, and addView attaches
    // on request. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_listitem_product_item_promotion_cupid_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated and existing trees go through the same checks in bind.
    return bind(root);
  }

  @NonNull
  public static AucListitemProductItemPromotionCupidCampaignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so a break leaves id naming the first missing
    // child; no later lookups run. Example: if tv_cupid_campaign_discount is absent, the name,
    // note, time and body background lookups are skipped and the message names
    // tv_cupid_campaign_discount.
    missingId: {
      id = R.id.iv_cupid_campaign_head_bg;
      ImageView ivCupidCampaignHeadBg = rootView.findViewById(id);
      if (ivCupidCampaignHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_cupid_campaign_more;
      ImageView ivCupidCampaignMore = rootView.findViewById(id);
      if (ivCupidCampaignMore == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_body_code;
      TextView tvCupidCampaignBodyCode = rootView.findViewById(id);
      if (tvCupidCampaignBodyCode == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_body_desc;
      TextView tvCupidCampaignBodyDesc = rootView.findViewById(id);
      if (tvCupidCampaignBodyDesc == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_condition;
      TextView tvCupidCampaignCondition = rootView.findViewById(id);
      if (tvCupidCampaignCondition == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_discount;
      TextView tvCupidCampaignDiscount = rootView.findViewById(id);
      if (tvCupidCampaignDiscount == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_name;
      TextView tvCupidCampaignName = rootView.findViewById(id);
      if (tvCupidCampaignName == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_note;
      TextView tvCupidCampaignNote = rootView.findViewById(id);
      if (tvCupidCampaignNote == null) {
        break missingId;
      }

      id = R.id.tv_cupid_campaign_time;
      TextView tvCupidCampaignTime = rootView.findViewById(id);
      if (tvCupidCampaignTime == null) {
        break missingId;
      }

      id = R.id.v_cupid_campaign_body_bg;
      View vCupidCampaignBodyBg = rootView.findViewById(id);
      if (vCupidCampaignBodyBg == null) {
        break missingId;
      }

      // This cast cannot reach the missing-id path; if the root is not a ConstraintLayout, it
      // throws ClassCastException here instead.
      ConstraintLayout vgCupidCampaign = (ConstraintLayout) rootView;

      return new AucListitemProductItemPromotionCupidCampaignBinding((ConstraintLayout) rootView,
          ivCupidCampaignHeadBg, ivCupidCampaignMore, tvCupidCampaignBodyCode,
          tvCupidCampaignBodyDesc, tvCupidCampaignCondition, tvCupidCampaignDiscount,
          tvCupidCampaignName, tvCupidCampaignNote, tvCupidCampaignTime, vCupidCampaignBodyBg,
          vgCupidCampaign);
    }
    // getResourceName turns the integer id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
