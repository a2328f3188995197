/*
 * Binds one preview-listing card, built from auc_listitem_preview_listing, so callers get its
 * buttons, image, tag, text views, guidelines and an included loading section through typed
 * fields. The inflate overloads create the view tree and pass it to bind; bind looks up each child
 * by id, turns the loading section into its own AucLoadingLoadmoreBinding, casts the root to
 * CardView and then calls the private constructor. Any child that is not found ends bind with an
 * exception naming its id, so a constructed instance has every field set.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucListitemPreviewListingBinding implements ViewBinding {
  /**
   * Root of the card, returned by getRoot; bind's cast requires the layout's top element to be a
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AucCapsuleButton btnPreviewListingGoItemPage;

  @NonNull
  public final AucCapsuleButton btnPreviewListingShoppingCart;

  @NonNull
  public final Guideline guidelinePreviewListingFakeTitleLine1;

  @NonNull
  public final Guideline guidelinePreviewListingFakeTitleLine2;

  @NonNull
  public final UriImageView ivPreviewListingImage;

  /**
   * Holds a binding, not a view: bind passes the view found under loading_preview_listing to
   * AucLoadingLoadmoreBinding.bind and stores the result here.
   */
  @NonNull
  public final AucLoadingLoadmoreBinding loadingPreviewListing;

  @NonNull
  public final Tag tagPreviewListingType;

  @NonNull
  public final TextView tvPreviewListingLoadingTitle1;

  @NonNull
  public final TextView tvPreviewListingLoadingTitle2;

  @NonNull
  public final TextView tvPreviewListingPrice;

  @NonNull
  public final TextView tvPreviewListingTitle;

  /**
   * Private; bind is the only caller and supplies a found view or nested binding for each
   * parameter.
   */
  private AucListitemPreviewListingBinding(@NonNull CardView rootView,
      @NonNull AucCapsuleButton btnPreviewListingGoItemPage,
      @NonNull AucCapsuleButton btnPreviewListingShoppingCart,
      @NonNull Guideline guidelinePreviewListingFakeTitleLine1,
      @NonNull Guideline guidelinePreviewListingFakeTitleLine2,
      @NonNull UriImageView ivPreviewListingImage,
      @NonNull AucLoadingLoadmoreBinding loadingPreviewListing,
      @NonNull Tag tagPreviewListingType, @NonNull TextView tvPreviewListingLoadingTitle1,
      @NonNull TextView tvPreviewListingLoadingTitle2, @NonNull TextView tvPreviewListingPrice,
      @NonNull TextView tvPreviewListingTitle) {
    this.rootView = rootView;
    this.btnPreviewListingGoItemPage = btnPreviewListingGoItemPage;
    this.btnPreviewListingShoppingCart = btnPreviewListingShoppingCart;
    this.guidelinePreviewListingFakeTitleLine1 = guidelinePreviewListingFakeTitleLine1;
    this.guidelinePreviewListingFakeTitleLine2 = guidelinePreviewListingFakeTitleLine2;
    this.ivPreviewListingImage = ivPreviewListingImage;
    this.loadingPreviewListing = loadingPreviewListing;
    this.tagPreviewListingType = tagPreviewListingType;
    this.tvPreviewListingLoadingTitle1 = tvPreviewListingLoadingTitle1;
    this.tvPreviewListingLoadingTitle2 = tvPreviewListingLoadingTitle2;
    this.tvPreviewListingPrice = tvPreviewListingPrice;
    this.tvPreviewListingTitle = tvPreviewListingTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemPreviewListingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container until one adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemPreviewListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only shapes the layout params, and the
    // addView below attaches when asked. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_listitem_preview_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind used for existing views checks the freshly inflated tree, so both paths fail
    // the same way.
    return bind(root);
  }

  @NonNull
  public static AucListitemPreviewListingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so when a break exits this block it names the first child that
    // could not be found; later ids are not checked.
    missingId: {
      id = R.id.btn_preview_listing_go_item_page;
      AucCapsuleButton btnPreviewListingGoItemPage = rootView.findViewById(id);
      if (btnPreviewListingGoItemPage == null) {
        break missingId;
      }

      id = R.id.btn_preview_listing_shopping_cart;
      AucCapsuleButton btnPreviewListingShoppingCart = rootView.findViewById(id);
      if (btnPreviewListingShoppingCart == null) {
        break missingId;
      }

      id = R.id.guideline_preview_listing_fake_title_line1;
      Guideline guidelinePreviewListingFakeTitleLine1 = rootView.findViewById(id);
      if (guidelinePreviewListingFakeTitleLine1 == null) {
        break missingId;
      }

      id = R.id.guideline_preview_listing_fake_title_line2;
      Guideline guidelinePreviewListingFakeTitleLine2 = rootView.findViewById(id);
      if (guidelinePreviewListingFakeTitleLine2 == null) {
        break missingId;
      }

      id = R.id.iv_preview_listing_image;
      UriImageView ivPreviewListingImage = rootView.findViewById(id);
      if (ivPreviewListingImage == null) {
        break missingId;
      }

      id = R.id.loading_preview_listing;
      // Looked up as a plain View because it is only handed on to the nested binding below, which
      // reads its own children.
      View loadingPreviewListing = rootView.findViewById(id);
      if (loadingPreviewListing == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found, so whatever it does when its own
      // children are absent happens before tag_preview_listing_type and the text views are
      // checked.
      AucLoadingLoadmoreBinding binding_loadingPreviewListing = AucLoadingLoadmoreBinding.bind(loadingPreviewListing);

      id = R.id.tag_preview_listing_type;
      Tag tagPreviewListingType = rootView.findViewById(id);
      if (tagPreviewListingType == null) {
        break missingId;
      }

      id = R.id.tv_preview_listing_loading_title_1;
      TextView tvPreviewListingLoadingTitle1 = rootView.findViewById(id);
      if (tvPreviewListingLoadingTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_preview_listing_loading_title_2;
      TextView tvPreviewListingLoadingTitle2 = rootView.findViewById(id);
      if (tvPreviewListingLoadingTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_preview_listing_price;
      TextView tvPreviewListingPrice = rootView.findViewById(id);
      if (tvPreviewListingPrice == null) {
        break missingId;
      }

      id = R.id.tv_preview_listing_title;
      TextView tvPreviewListingTitle = rootView.findViewById(id);
      if (tvPreviewListingTitle == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a CardView, even after every child
      // lookup succeeded.
      return new AucListitemPreviewListingBinding((CardView) rootView, btnPreviewListingGoItemPage,
          btnPreviewListingShoppingCart, guidelinePreviewListingFakeTitleLine1,
          guidelinePreviewListingFakeTitleLine2, ivPreviewListingImage,
          binding_loadingPreviewListing, tagPreviewListingType, tvPreviewListingLoadingTitle1,
          tvPreviewListingLoadingTitle2, tvPreviewListingPrice, tvPreviewListingTitle);
    }
    // Example: a layout lacking tv_preview_listing_price keeps id at
    // R.id.tv_preview_listing_price, and this name lookup puts the full resource name ending in
    // id/tv_preview_listing_price into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
