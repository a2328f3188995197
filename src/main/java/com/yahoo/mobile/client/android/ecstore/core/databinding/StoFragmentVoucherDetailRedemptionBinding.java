/*
 * Wraps one inflated layout in an object whose final fields hold its root ScrollView and 21 child
 * views found by id, so callers reach each view directly instead of searching the tree again. Both
 * inflate overloads lead into bind, which looks up every id in a fixed order and builds the object
 * only once all of them are present. A missing view stops the lookup and surfaces as a
 * NullPointerException naming its resource id. An instance keeps no state besides these
 * references, which are final.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Every public field refers to a view found under getRoot(); none is null in a built instance,
 * because bind throws rather than construct one with a view missing.
 */
public final class StoFragmentVoucherDetailRedemptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout prizeHint;

  @NonNull
  public final ImageView prizeHintImg;

  @NonNull
  public final TextView prizeHintText;

  @NonNull
  public final TextView voucherDetailOrderIdLabel;

  @NonNull
  public final TextView voucherDetailOrderIdValue;

  @NonNull
  public final TextView voucherDetailPrizeNameLabel;

  @NonNull
  public final TextView voucherDetailPrizeNameValue;

  @NonNull
  public final TextView voucherDetailProductNameLabel;

  @NonNull
  public final TextView voucherDetailProductNameValue;

  @NonNull
  public final TextView voucherDetailProductPriceLabel;

  @NonNull
  public final TextView voucherDetailProductPriceValue;

  @NonNull
  public final TextView voucherDetailPromotionPeriodLabel;

  @NonNull
  public final TextView voucherDetailPromotionPeriodValue;

  /**
   * The QR code views are looked up independently; bind does not check how they are nested, only
   * that each id exists somewhere under the root.
   */
  @NonNull
  public final FrameLayout voucherDetailQrCodeBackground;

  @NonNull
  public final ImageView voucherDetailQrCodeImage;

  @NonNull
  public final TextView voucherDetailQrCodeMessage;

  @NonNull
  public final TextView voucherDetailQrCodeSerial;

  @NonNull
  public final TextView voucherDetailStatusLabel;

  @NonNull
  public final TextView voucherDetailStatusValue;

  @NonNull
  public final TextView voucherDetailStoreNameLabel;

  @NonNull
  public final TextView voucherDetailStoreNameValue;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * arguments are stored as given.
   */
  private StoFragmentVoucherDetailRedemptionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout prizeHint, @NonNull ImageView prizeHintImg,
      @NonNull TextView prizeHintText, @NonNull TextView voucherDetailOrderIdLabel,
      @NonNull TextView voucherDetailOrderIdValue, @NonNull TextView voucherDetailPrizeNameLabel,
      @NonNull TextView voucherDetailPrizeNameValue,
      @NonNull TextView voucherDetailProductNameLabel,
      @NonNull TextView voucherDetailProductNameValue,
      @NonNull TextView voucherDetailProductPriceLabel,
      @NonNull TextView voucherDetailProductPriceValue,
      @NonNull TextView voucherDetailPromotionPeriodLabel,
      @NonNull TextView voucherDetailPromotionPeriodValue,
      @NonNull FrameLayout voucherDetailQrCodeBackground,
      @NonNull ImageView voucherDetailQrCodeImage, @NonNull TextView voucherDetailQrCodeMessage,
      @NonNull TextView voucherDetailQrCodeSerial, @NonNull TextView voucherDetailStatusLabel,
      @NonNull TextView voucherDetailStatusValue,
      @NonNull TextView voucherDetailStoreNameLabel,
      @NonNull TextView voucherDetailStoreNameValue) {
    this.rootView = rootView;
    this.prizeHint = prizeHint;
    this.prizeHintImg = prizeHintImg;
    this.prizeHintText = prizeHintText;
    this.voucherDetailOrderIdLabel = voucherDetailOrderIdLabel;
    this.voucherDetailOrderIdValue = voucherDetailOrderIdValue;
    this.voucherDetailPrizeNameLabel = voucherDetailPrizeNameLabel;
    this.voucherDetailPrizeNameValue = voucherDetailPrizeNameValue;
    this.voucherDetailProductNameLabel = voucherDetailProductNameLabel;
    this.voucherDetailProductNameValue = voucherDetailProductNameValue;
    this.voucherDetailProductPriceLabel = voucherDetailProductPriceLabel;
    this.voucherDetailProductPriceValue = voucherDetailProductPriceValue;
    this.voucherDetailPromotionPeriodLabel = voucherDetailPromotionPeriodLabel;
    this.voucherDetailPromotionPeriodValue = voucherDetailPromotionPeriodValue;
    this.voucherDetailQrCodeBackground = voucherDetailQrCodeBackground;
    this.voucherDetailQrCodeImage = voucherDetailQrCodeImage;
    this.voucherDetailQrCodeMessage = voucherDetailQrCodeMessage;
    this.voucherDetailQrCodeSerial = voucherDetailQrCodeSerial;
    this.voucherDetailStatusLabel = voucherDetailStatusLabel;
    this.voucherDetailStatusValue = voucherDetailStatusValue;
    this.voucherDetailStoreNameLabel = voucherDetailStoreNameLabel;
    this.voucherDetailStoreNameValue = voucherDetailStoreNameValue;
  }

  /**
   * Covariant return, so callers get the concrete ScrollView without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes are not turned into layout params and
   * the view stays detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static StoFragmentVoucherDetailRedemptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * at the addView call.
   */
  @NonNull
  public static StoFragmentVoucherDetailRedemptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes inflate return the layout's own root rather than the
    // parent, which bind needs; a given parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.sto_fragment_voucher_detail_redemption, parent, false);
    if (attachToParent) {
      // addView without an index places the root after the parent's existing children.
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated and externally supplied views share one lookup path
    // and one failure mode.
    return bind(root);
  }

  /**
   * Accepts any ScrollView whose subtree holds all 21 ids; findViewById checks the root itself as
   * well as its descendants, so an id on the root also matches.
   */
  @NonNull
  public static StoFragmentVoucherDetailRedemptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error message.
    int id;
    // A break jumps past the return straight to the throw below; falling out of the block normally
    // cannot happen because it ends in return.
    missingId: {
      id = R.id.prize_hint;
      // The generic findViewById casts on assignment, so a view with this id but another type
      // fails with ClassCastException rather than the missing-id error; with duplicate ids only
      // one match is bound.
      LinearLayout prizeHint = rootView.findViewById(id);
      if (prizeHint == null) {
        break missingId;
      }

      id = R.id.prize_hint_img;
      ImageView prizeHintImg = rootView.findViewById(id);
      if (prizeHintImg == null) {
        break missingId;
      }

      id = R.id.prize_hint_text;
      TextView prizeHintText = rootView.findViewById(id);
      if (prizeHintText == null) {
        break missingId;
      }

      id = R.id.voucher_detail_order_id_label;
      TextView voucherDetailOrderIdLabel = rootView.findViewById(id);
      if (voucherDetailOrderIdLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_order_id_value;
      TextView voucherDetailOrderIdValue = rootView.findViewById(id);
      if (voucherDetailOrderIdValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_prize_name_label;
      TextView voucherDetailPrizeNameLabel = rootView.findViewById(id);
      if (voucherDetailPrizeNameLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_prize_name_value;
      TextView voucherDetailPrizeNameValue = rootView.findViewById(id);
      if (voucherDetailPrizeNameValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_product_name_label;
      TextView voucherDetailProductNameLabel = rootView.findViewById(id);
      if (voucherDetailProductNameLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_product_name_value;
      TextView voucherDetailProductNameValue = rootView.findViewById(id);
      if (voucherDetailProductNameValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_product_price_label;
      TextView voucherDetailProductPriceLabel = rootView.findViewById(id);
      if (voucherDetailProductPriceLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_product_price_value;
      TextView voucherDetailProductPriceValue = rootView.findViewById(id);
      if (voucherDetailProductPriceValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_promotion_period_label;
      TextView voucherDetailPromotionPeriodLabel = rootView.findViewById(id);
      if (voucherDetailPromotionPeriodLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_promotion_period_value;
      TextView voucherDetailPromotionPeriodValue = rootView.findViewById(id);
      if (voucherDetailPromotionPeriodValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_qr_code_background;
      FrameLayout voucherDetailQrCodeBackground = rootView.findViewById(id);
      if (voucherDetailQrCodeBackground == null) {
        break missingId;
      }

      id = R.id.voucher_detail_qr_code_image;
      ImageView voucherDetailQrCodeImage = rootView.findViewById(id);
      if (voucherDetailQrCodeImage == null) {
        break missingId;
      }

      id = R.id.voucher_detail_qr_code_message;
      TextView voucherDetailQrCodeMessage = rootView.findViewById(id);
      if (voucherDetailQrCodeMessage == null) {
        break missingId;
      }

      id = R.id.voucher_detail_qr_code_serial;
      TextView voucherDetailQrCodeSerial = rootView.findViewById(id);
      if (voucherDetailQrCodeSerial == null) {
        break missingId;
      }

      id = R.id.voucher_detail_status_label;
      TextView voucherDetailStatusLabel = rootView.findViewById(id);
      if (voucherDetailStatusLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_status_value;
      TextView voucherDetailStatusValue = rootView.findViewById(id);
      if (voucherDetailStatusValue == null) {
        break missingId;
      }

      id = R.id.voucher_detail_store_name_label;
      TextView voucherDetailStoreNameLabel = rootView.findViewById(id);
      if (voucherDetailStoreNameLabel == null) {
        break missingId;
      }

      id = R.id.voucher_detail_store_name_value;
      TextView voucherDetailStoreNameValue = rootView.findViewById(id);
      if (voucherDetailStoreNameValue == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the ScrollView cast runs after every child
      // check, so a root of another type shows up as ClassCastException here.
      return new StoFragmentVoucherDetailRedemptionBinding((ScrollView) rootView, prizeHint,
          prizeHintImg, prizeHintText, voucherDetailOrderIdLabel, voucherDetailOrderIdValue,
          voucherDetailPrizeNameLabel, voucherDetailPrizeNameValue, voucherDetailProductNameLabel,
          voucherDetailProductNameValue, voucherDetailProductPriceLabel,
          voucherDetailProductPriceValue, voucherDetailPromotionPeriodLabel,
          voucherDetailPromotionPeriodValue, voucherDetailQrCodeBackground,
          voucherDetailQrCodeImage, voucherDetailQrCodeMessage, voucherDetailQrCodeSerial,
          voucherDetailStatusLabel, voucherDetailStatusValue, voucherDetailStoreNameLabel,
          voucherDetailStoreNameValue);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // id/prize_hint when that view is absent; it throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not catch it; only the first missing id in lookup order is
    // reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
