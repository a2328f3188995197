/*
 * Binds the voucher list item layout, whose root is a CardView, to twelve typed child views:
 * product image and its frame, title, store name, name row, rating, location, a prize tag and
 * three voucher period and expiry labels. inflate builds the tree and optionally attaches it, then
 * bind resolves every child by ID in declaration order. A binding is created only once all twelve
 * are found. Otherwise a NullPointerException names the first missing ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemMyvoucherBinding implements ViewBinding {
  /**
   * Held as CardView so getRoot returns the card type directly.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout listitemProductlistContent;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

  @NonNull
  public final FrameLayout listitemProductlistImageFrame;

  @NonNull
  public final TextView listitemProductlistLocation;

  @NonNull
  public final TextView listitemProductlistStoreName;

  @NonNull
  public final StoreNameRow listitemProductlistStoreNamerow;

  @NonNull
  public final TextView listitemProductlistStoreRating;

  @NonNull
  public final TextView listitemProductlistTitle;

  @NonNull
  public final TextView prizeTag;

  @NonNull
  public final TextView voucherIsGoingExpired;

  @NonNull
  public final TextView voucherPeriodLabel;

  @NonNull
  public final TextView voucherPeriodValue;

  /**
   * Private, so that bind, after checking every lookup, is the only way to obtain an instance,
   * which keeps all twelve fields non-null.
   */
  private StoItemMyvoucherBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout listitemProductlistContent,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull FrameLayout listitemProductlistImageFrame,
      @NonNull TextView listitemProductlistLocation, @NonNull TextView listitemProductlistStoreName,
      @NonNull StoreNameRow listitemProductlistStoreNamerow,
      @NonNull TextView listitemProductlistStoreRating, @NonNull TextView listitemProductlistTitle,
      @NonNull TextView prizeTag, @NonNull TextView voucherIsGoingExpired,
      @NonNull TextView voucherPeriodLabel, @NonNull TextView voucherPeriodValue) {
    this.rootView = rootView;
    this.listitemProductlistContent = listitemProductlistContent;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistImageFrame = listitemProductlistImageFrame;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistStoreName = listitemProductlistStoreName;
    this.listitemProductlistStoreNamerow = listitemProductlistStoreNamerow;
    this.listitemProductlistStoreRating = listitemProductlistStoreRating;
    this.listitemProductlistTitle = listitemProductlistTitle;
    this.prizeTag = prizeTag;
    this.voucherIsGoingExpired = voucherIsGoingExpired;
    this.voucherPeriodLabel = voucherPeriodLabel;
    this.voucherPeriodValue = voucherPeriodValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView root that inflate created or bind received.
    return rootView;
  }

  @NonNull
  public static StoItemMyvoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMyvoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params while attachToRoot is false. The root is added explicitly
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_myvoucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMyvoucherBinding bind(@NonNull View rootView) {
    int id;
    // The label marks the one block that success leaves through return and failure through break.
    // id is reassigned before each lookup, so it holds the ID of the view that failed.
    missingId: {
      id = R.id.listitem_productlist_content;
      RelativeLayout listitemProductlistContent = rootView.findViewById(id);
      if (listitemProductlistContent == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image;
      ECSuperImageView listitemProductlistImage = rootView.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image_frame;
      FrameLayout listitemProductlistImageFrame = rootView.findViewById(id);
      if (listitemProductlistImageFrame == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_location;
      TextView listitemProductlistLocation = rootView.findViewById(id);
      if (listitemProductlistLocation == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_store_name;
      TextView listitemProductlistStoreName = rootView.findViewById(id);
      if (listitemProductlistStoreName == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_store_namerow;
      // findViewById's generic return is cast on assignment. A view with this ID but a class other
      // than StoreNameRow throws ClassCastException rather than breaking to the missing-ID path.
      StoreNameRow listitemProductlistStoreNamerow = rootView.findViewById(id);
      if (listitemProductlistStoreNamerow == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_store_rating;
      TextView listitemProductlistStoreRating = rootView.findViewById(id);
      if (listitemProductlistStoreRating == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = rootView.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      // Lookups continue in declaration order. If prize_tag and voucher_period_value were both
      // absent, the break here fires first and only prize_tag is reported.
      id = R.id.prize_tag;
      TextView prizeTag = rootView.findViewById(id);
      if (prizeTag == null) {
        break missingId;
      }

      id = R.id.voucher_is_going_expired;
      TextView voucherIsGoingExpired = rootView.findViewById(id);
      if (voucherIsGoingExpired == null) {
        break missingId;
      }

      id = R.id.voucher_period_label;
      TextView voucherPeriodLabel = rootView.findViewById(id);
      if (voucherPeriodLabel == null) {
        break missingId;
      }

      id = R.id.voucher_period_value;
      TextView voucherPeriodValue = rootView.findViewById(id);
      if (voucherPeriodValue == null) {
        break missingId;
      }

      // The root cast requires a CardView. The argument order must match the constructor's
      // parameter list exactly, since eight of the twelve children are TextViews and a swap would
      // still compile.
      return new StoItemMyvoucherBinding((CardView) rootView, listitemProductlistContent,
          listitemProductlistImage, listitemProductlistImageFrame, listitemProductlistLocation,
          listitemProductlistStoreName, listitemProductlistStoreNamerow,
          listitemProductlistStoreRating, listitemProductlistTitle, prizeTag,
          voucherIsGoingExpired, voucherPeriodLabel, voucherPeriodValue);
    }
    // getResourceName expands the int to its full name, so the message reads "Missing required
    // view with ID: " followed by a name ending in ":id/prize_tag".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
