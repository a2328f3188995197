/*
 * Wraps the view tree of the auc_fragment_free_ad_promo_type_selection layout and holds typed
 * references to nine views inside it. Both inflate overloads build the tree and pass it to bind,
 * and bind can also wrap a tree inflated elsewhere. bind looks up every required id in turn and
 * calls the private constructor only when all nine are found. Any missing view makes bind throw,
 * so a binding is never built with some fields unset.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentFreeAdPromoTypeSelectionBinding implements ViewBinding {
  /**
   * Top of the tree, reachable only through getRoot; bind casts its argument to ConstraintLayout
   * after all lookups pass, so a root of another type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup adTypeOptionGroup;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final View contentBg;

  @NonNull
  public final View headerBg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llCmsFreeAdBannerGroup;

  @NonNull
  public final TextView promoEventDetailTv;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvProductInfoPanelTitle;

  /**
   * Private, so bind is the only caller, and it passes views it has already checked for null; this
   * keeps every NonNull field true.
   */
  private AucFragmentFreeAdPromoTypeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup adTypeOptionGroup, @NonNull Button buttonSend,
      @NonNull View contentBg, @NonNull View headerBg, @NonNull ImageView ivCancel,
      @NonNull LinearLayout llCmsFreeAdBannerGroup, @NonNull TextView promoEventDetailTv,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvProductInfoPanelTitle) {
    this.rootView = rootView;
    this.adTypeOptionGroup = adTypeOptionGroup;
    this.buttonSend = buttonSend;
    this.contentBg = contentBg;
    this.headerBg = headerBg;
    this.ivCancel = ivCancel;
    this.llCmsFreeAdBannerGroup = llCmsFreeAdBannerGroup;
    this.promoEventDetailTv = promoEventDetailTv;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvProductInfoPanelTitle = tvProductInfoPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentFreeAdPromoTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentFreeAdPromoTypeSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // still return the layout's own root; with true it would return parent itself, which bind
    // cannot use.
    View root = inflater.inflate(R.layout.auc_fragment_free_ad_promo_type_selection, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentFreeAdPromoTypeSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view that
    // findViewById did not find in rootView or its descendants; later lookups are skipped.
    missingId: {
      id = R.id.ad_type_option_group;
      RadioGroup adTypeOptionGroup = rootView.findViewById(id);
      if (adTypeOptionGroup == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.content_bg;
      View contentBg = rootView.findViewById(id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.header_bg;
      View headerBg = rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ll_cms_free_ad_banner_group;
      LinearLayout llCmsFreeAdBannerGroup = rootView.findViewById(id);
      if (llCmsFreeAdBannerGroup == null) {
        break missingId;
      }

      id = R.id.promo_event_detail_tv;
      TextView promoEventDetailTv = rootView.findViewById(id);
      if (promoEventDetailTv == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = rootView.findViewById(id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_info_panel_title;
      TextView tvProductInfoPanelTitle = rootView.findViewById(id);
      if (tvProductInfoPanelTitle == null) {
        break missingId;
      }

      return new AucFragmentFreeAdPromoTypeSelectionBinding((ConstraintLayout) rootView,
          adTypeOptionGroup, buttonSend, contentBg, headerBg, ivCancel, llCmsFreeAdBannerGroup,
          promoEventDetailTv, tvHeaderTitle, tvProductInfoPanelTitle);
    }
    // For example, if button_send is absent, id still holds R.id.button_send and the message ends
    // with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
