/*
 * Binds the successfully-registered free ad promo layout and exposes its header, cancel icon,
 * product panel with image and titles, and a free-ad panel holding three rows. The three rows
 * reuse one included row layout, so each row is wrapped in its own
 * AucFreeAdPromoFreeAdPanelItemRowBinding rather than exposed as a raw view. Callers reach bind
 * directly or through inflate. bind resolves each id in order, hands each row to the row binding's
 * bind, and builds the holder only after every required view is found. A missing id here ends in a
 * NullPointerException that names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * An instance exists only after every required view and row binding has been resolved, and its
 * final fields never change after that.
 */
public final class AucFragmentFreeAdPromoSuccessfullyRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProductInfoPanel;

  @NonNull
  public final View headerBg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final UriImageView ivProductImg;

  @NonNull
  public final ImageView ivTunJiang;

  /**
   * These three fields are separate row bindings, each over its own included subtree. The same
   * child ids inside a row therefore resolve to different views for each field.
   */
  @NonNull
  public final AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowExpirationTime;

  @NonNull
  public final AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowRegistrationTime;

  @NonNull
  public final AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowTypeOfAd;

  @NonNull
  public final LinearLayout llFreeAdPanel;

  @NonNull
  public final TextView tvAdInfoProductSectionTitle;

  @NonNull
  public final TextView tvAdInfoProductTitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvProductInfoPanelTitle;

  @NonNull
  public final TextView tvRegisteredSubtitle01;

  @NonNull
  public final TextView tvRegisteredSubtitle02;

  @NonNull
  public final TextView tvRegisteredTitle;

  /**
   * Receives the row bindings that bind has already built, not the rows' root views.
   */
  private AucFragmentFreeAdPromoSuccessfullyRegisteredBinding(
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clProductInfoPanel,
      @NonNull View headerBg, @NonNull ImageView ivCancel, @NonNull UriImageView ivProductImg,
      @NonNull ImageView ivTunJiang,
      @NonNull AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowExpirationTime,
      @NonNull AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowRegistrationTime,
      @NonNull AucFreeAdPromoFreeAdPanelItemRowBinding layoutRowTypeOfAd,
      @NonNull LinearLayout llFreeAdPanel, @NonNull TextView tvAdInfoProductSectionTitle,
      @NonNull TextView tvAdInfoProductTitle, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvProductInfoPanelTitle, @NonNull TextView tvRegisteredSubtitle01,
      @NonNull TextView tvRegisteredSubtitle02, @NonNull TextView tvRegisteredTitle) {
    this.rootView = rootView;
    this.clProductInfoPanel = clProductInfoPanel;
    this.headerBg = headerBg;
    this.ivCancel = ivCancel;
    this.ivProductImg = ivProductImg;
    this.ivTunJiang = ivTunJiang;
    this.layoutRowExpirationTime = layoutRowExpirationTime;
    this.layoutRowRegistrationTime = layoutRowRegistrationTime;
    this.layoutRowTypeOfAd = layoutRowTypeOfAd;
    this.llFreeAdPanel = llFreeAdPanel;
    this.tvAdInfoProductSectionTitle = tvAdInfoProductSectionTitle;
    this.tvAdInfoProductTitle = tvAdInfoProductTitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvProductInfoPanelTitle = tvProductInfoPanelTitle;
    this.tvRegisteredSubtitle01 = tvRegisteredSubtitle01;
    this.tvRegisteredSubtitle02 = tvRegisteredSubtitle02;
    this.tvRegisteredTitle = tvRegisteredTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentFreeAdPromoSuccessfullyRegisteredBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params, as in the no-parent
    // overload of the fast-post binding.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentFreeAdPromoSuccessfullyRegisteredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.auc_fragment_free_ad_promo_successfully_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentFreeAdPromoSuccessfullyRegisteredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so the break reports the first id that was not found.
    missingId: {
      id = R.id.cl_product_info_panel;
      ConstraintLayout clProductInfoPanel = rootView.findViewById(id);
      if (clProductInfoPanel == null) {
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

      id = R.id.iv_product_img;
      UriImageView ivProductImg = rootView.findViewById(id);
      if (ivProductImg == null) {
        break missingId;
      }

      id = R.id.iv_tun_jiang;
      ImageView ivTunJiang = rootView.findViewById(id);
      if (ivTunJiang == null) {
        break missingId;
      }

      id = R.id.layout_row_expiration_time;
      // Looked up as a plain View because only the row's root is needed here. The row's own
      // children are resolved by the row binding's bind below.
      View layoutRowExpirationTime = rootView.findViewById(id);
      if (layoutRowExpirationTime == null) {
        break missingId;
      }
      // The row binding's bind runs as soon as its root is found. Any exception it throws leaves
      // this method before the remaining ids here are checked.
      AucFreeAdPromoFreeAdPanelItemRowBinding binding_layoutRowExpirationTime = AucFreeAdPromoFreeAdPanelItemRowBinding.bind(layoutRowExpirationTime);

      id = R.id.layout_row_registration_time;
      View layoutRowRegistrationTime = rootView.findViewById(id);
      if (layoutRowRegistrationTime == null) {
        break missingId;
      }
      // This row is bound separately from the expiration row, so the two bindings share a type but
      // hold different views.
      AucFreeAdPromoFreeAdPanelItemRowBinding binding_layoutRowRegistrationTime = AucFreeAdPromoFreeAdPanelItemRowBinding.bind(layoutRowRegistrationTime);

      id = R.id.layout_row_type_of_ad;
      View layoutRowTypeOfAd = rootView.findViewById(id);
      if (layoutRowTypeOfAd == null) {
        break missingId;
      }
      AucFreeAdPromoFreeAdPanelItemRowBinding binding_layoutRowTypeOfAd = AucFreeAdPromoFreeAdPanelItemRowBinding.bind(layoutRowTypeOfAd);

      id = R.id.ll_free_ad_panel;
      LinearLayout llFreeAdPanel = rootView.findViewById(id);
      if (llFreeAdPanel == null) {
        break missingId;
      }

      id = R.id.tv_ad_info_product_section_title;
      TextView tvAdInfoProductSectionTitle = rootView.findViewById(id);
      if (tvAdInfoProductSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_ad_info_product_title;
      TextView tvAdInfoProductTitle = rootView.findViewById(id);
      if (tvAdInfoProductTitle == null) {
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

      id = R.id.tv_registered_subtitle_01;
      TextView tvRegisteredSubtitle01 = rootView.findViewById(id);
      if (tvRegisteredSubtitle01 == null) {
        break missingId;
      }

      id = R.id.tv_registered_subtitle_02;
      TextView tvRegisteredSubtitle02 = rootView.findViewById(id);
      if (tvRegisteredSubtitle02 == null) {
        break missingId;
      }

      id = R.id.tv_registered_title;
      TextView tvRegisteredTitle = rootView.findViewById(id);
      if (tvRegisteredTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups, including the three rows, succeeded. The cast
      // requires the root to be a ConstraintLayout and throws ClassCastException for any other
      // root.
      return new AucFragmentFreeAdPromoSuccessfullyRegisteredBinding((ConstraintLayout) rootView,
          clProductInfoPanel, headerBg, ivCancel, ivProductImg, ivTunJiang,
          binding_layoutRowExpirationTime, binding_layoutRowRegistrationTime,
          binding_layoutRowTypeOfAd, llFreeAdPanel, tvAdInfoProductSectionTitle, tvAdInfoProductTitle,
          tvHeaderTitle, tvProductInfoPanelTitle, tvRegisteredSubtitle01, tvRegisteredSubtitle02,
          tvRegisteredTitle);
    }
    // Turns the missing id into its full resource name for the message. A failure inside a row
    // binding's bind never reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
