/*
 * Wraps the inflated product item screen and holds typed references to its children, so callers
 * avoid repeated id lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up each child by id in a fixed order, wraps the included sub-layouts in their
 * own binding classes, and passes everything to the private constructor. A few children are custom
 * or plain widgets and are kept as they are, without a wrapper. If any required id is absent, bind
 * throws instead of returning a partly filled object, so every looked-up view is present once
 * construction succeeds.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ObservableScrollView;
import com.yahoo.mobile.client.android.ecauction.ui.ProductSellerFooterView;
import com.yahoo.mobile.client.android.libs.mango.ShareView;

/**
 * Immutable after construction: all fields are final and are set only by the private constructor,
 * which is reached only through bind.
 */
public final class AucFragmentProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AucItemPageBrowsingHistorySectionBinding browsingHistorySection;

  @NonNull
  public final AucItemPageBuyeeSectionBinding buyeeSection;

  @NonNull
  public final AucItemPageBiddingDescPanelBinding descPanel;

  @NonNull
  public final AucItemPageEscrowPanelBinding escrowPanel;

  @NonNull
  public final AucItemPageFullDescriptionSectionBinding fullDescriptionSection;

  @NonNull
  public final AucItemPageImagesSectionBinding imagesSection;

  @NonNull
  public final AucNoticeMessageImageViewBinding ivNoticeMessage;

  /**
   * Unlike most fields, this one, productFloatingButton, productItemScrollview and
   * shareviewProductitem hold the views themselves, because none of them is wrapped in a
   * sub-layout binding.
   */
  @NonNull
  public final ProductSellerFooterView layoutProductItemSellerFooter;

  @NonNull
  public final AucItemPageLiveVideoSectionBinding liveVideoSection;

  @NonNull
  public final AucLoadingLoadmoreBinding loaderProductItem;

  @NonNull
  public final AucItemPageShippingPaymentPanelBinding paymentPanel;

  @NonNull
  public final AucItemPageTitleDescAndPricePanelBinding pricePanel;

  @NonNull
  public final ImageButton productFloatingButton;

  @NonNull
  public final ObservableScrollView productItemScrollview;

  @NonNull
  public final AucItemPagePromoSectionBinding promoSection;

  @NonNull
  public final AucItemPageQnaSectionBinding qnaSection;

  @NonNull
  public final AucItemPageRecommendedProductsSectionBinding recommendedProductsSection;

  @NonNull
  public final AucProductItemSellerModuleLayoutBinding sellerModule;

  @NonNull
  public final ShareView shareviewProductitem;

  @NonNull
  public final AucItemPageSpecSectionBinding specSection;

  @NonNull
  public final AucItemPageViewAlsoViewSectionBinding viewAlsoViewSection;

  /**
   * Private, so instances come only from bind, which has already checked that each view was found;
   * the constructor only stores references and checks nothing itself.
   */
  private AucFragmentProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AucItemPageBrowsingHistorySectionBinding browsingHistorySection,
      @NonNull AucItemPageBuyeeSectionBinding buyeeSection,
      @NonNull AucItemPageBiddingDescPanelBinding descPanel,
      @NonNull AucItemPageEscrowPanelBinding escrowPanel,
      @NonNull AucItemPageFullDescriptionSectionBinding fullDescriptionSection,
      @NonNull AucItemPageImagesSectionBinding imagesSection,
      @NonNull AucNoticeMessageImageViewBinding ivNoticeMessage,
      @NonNull ProductSellerFooterView layoutProductItemSellerFooter,
      @NonNull AucItemPageLiveVideoSectionBinding liveVideoSection,
      @NonNull AucLoadingLoadmoreBinding loaderProductItem,
      @NonNull AucItemPageShippingPaymentPanelBinding paymentPanel,
      @NonNull AucItemPageTitleDescAndPricePanelBinding pricePanel,
      @NonNull ImageButton productFloatingButton,
      @NonNull ObservableScrollView productItemScrollview,
      @NonNull AucItemPagePromoSectionBinding promoSection,
      @NonNull AucItemPageQnaSectionBinding qnaSection,
      @NonNull AucItemPageRecommendedProductsSectionBinding recommendedProductsSection,
      @NonNull AucProductItemSellerModuleLayoutBinding sellerModule,
      @NonNull ShareView shareviewProductitem, @NonNull AucItemPageSpecSectionBinding specSection,
      @NonNull AucItemPageViewAlsoViewSectionBinding viewAlsoViewSection) {
    this.rootView = rootView;
    this.browsingHistorySection = browsingHistorySection;
    this.buyeeSection = buyeeSection;
    this.descPanel = descPanel;
    this.escrowPanel = escrowPanel;
    this.fullDescriptionSection = fullDescriptionSection;
    this.imagesSection = imagesSection;
    this.ivNoticeMessage = ivNoticeMessage;
    this.layoutProductItemSellerFooter = layoutProductItemSellerFooter;
    this.liveVideoSection = liveVideoSection;
    this.loaderProductItem = loaderProductItem;
    this.paymentPanel = paymentPanel;
    this.pricePanel = pricePanel;
    this.productFloatingButton = productFloatingButton;
    this.productItemScrollview = productItemScrollview;
    this.promoSection = promoSection;
    this.qnaSection = qnaSection;
    this.recommendedProductsSection = recommendedProductsSection;
    this.sellerModule = sellerModule;
    this.shareviewProductitem = shareviewProductitem;
    this.specSection = specSection;
    this.viewAlsoViewSection = viewAlsoViewSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, typed as ConstraintLayout, which is the top of the
    // inflated hierarchy.
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it; attachment
    // is always false here and is done separately below, so the call returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.auc_fragment_product_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    // Binding runs on the new root, so the lookups search only this layout's subtree and never the
    // parent's other children.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one from inflate; the view must be a
   * ConstraintLayout that contains every listed id, or bind throws.
   */
  @NonNull
  public static AucFragmentProductItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, reported below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, while a
    // full set of views returns from inside the block, so the throw below runs only on failure.
    missingId: {
      // Ids are checked in this fixed order and the first missing one stops the scan; for example,
      // if desc_panel is absent, the bindings already built for browsing_history_section and
      // buyee_section are dropped and the error names desc_panel.
      id = R.id.browsing_history_section;
      View browsingHistorySection = rootView.findViewById(id);
      if (browsingHistorySection == null) {
        break missingId;
      }
      // Each found section view is wrapped right away, so the constructor receives typed bindings
      // rather than bare views.
      AucItemPageBrowsingHistorySectionBinding binding_browsingHistorySection = AucItemPageBrowsingHistorySectionBinding.bind(browsingHistorySection);

      id = R.id.buyee_section;
      View buyeeSection = rootView.findViewById(id);
      if (buyeeSection == null) {
        break missingId;
      }
      AucItemPageBuyeeSectionBinding binding_buyeeSection = AucItemPageBuyeeSectionBinding.bind(buyeeSection);

      id = R.id.desc_panel;
      View descPanel = rootView.findViewById(id);
      if (descPanel == null) {
        break missingId;
      }
      AucItemPageBiddingDescPanelBinding binding_descPanel = AucItemPageBiddingDescPanelBinding.bind(descPanel);

      id = R.id.escrow_panel;
      View escrowPanel = rootView.findViewById(id);
      if (escrowPanel == null) {
        break missingId;
      }
      AucItemPageEscrowPanelBinding binding_escrowPanel = AucItemPageEscrowPanelBinding.bind(escrowPanel);

      id = R.id.full_description_section;
      View fullDescriptionSection = rootView.findViewById(id);
      if (fullDescriptionSection == null) {
        break missingId;
      }
      AucItemPageFullDescriptionSectionBinding binding_fullDescriptionSection = AucItemPageFullDescriptionSectionBinding.bind(fullDescriptionSection);

      id = R.id.images_section;
      View imagesSection = rootView.findViewById(id);
      if (imagesSection == null) {
        break missingId;
      }
      AucItemPageImagesSectionBinding binding_imagesSection = AucItemPageImagesSectionBinding.bind(imagesSection);

      id = R.id.iv_notice_message;
      View ivNoticeMessage = rootView.findViewById(id);
      if (ivNoticeMessage == null) {
        break missingId;
      }
      AucNoticeMessageImageViewBinding binding_ivNoticeMessage = AucNoticeMessageImageViewBinding.bind(ivNoticeMessage);

      id = R.id.layout_product_item_seller_footer;
      // findViewById is generic, so assigning its result to this custom view type casts it; a view
      // of another class under this id throws ClassCastException rather than reaching the null
      // check.
      ProductSellerFooterView layoutProductItemSellerFooter = rootView.findViewById(id);
      if (layoutProductItemSellerFooter == null) {
        break missingId;
      }

      id = R.id.live_video_section;
      View liveVideoSection = rootView.findViewById(id);
      if (liveVideoSection == null) {
        break missingId;
      }
      AucItemPageLiveVideoSectionBinding binding_liveVideoSection = AucItemPageLiveVideoSectionBinding.bind(liveVideoSection);

      id = R.id.loader_product_item;
      View loaderProductItem = rootView.findViewById(id);
      if (loaderProductItem == null) {
        break missingId;
      }
      AucLoadingLoadmoreBinding binding_loaderProductItem = AucLoadingLoadmoreBinding.bind(loaderProductItem);

      id = R.id.payment_panel;
      View paymentPanel = rootView.findViewById(id);
      if (paymentPanel == null) {
        break missingId;
      }
      AucItemPageShippingPaymentPanelBinding binding_paymentPanel = AucItemPageShippingPaymentPanelBinding.bind(paymentPanel);

      id = R.id.price_panel;
      View pricePanel = rootView.findViewById(id);
      if (pricePanel == null) {
        break missingId;
      }
      AucItemPageTitleDescAndPricePanelBinding binding_pricePanel = AucItemPageTitleDescAndPricePanelBinding.bind(pricePanel);

      id = R.id.product_floating_button;
      ImageButton productFloatingButton = rootView.findViewById(id);
      if (productFloatingButton == null) {
        break missingId;
      }

      id = R.id.product_item_scrollview;
      ObservableScrollView productItemScrollview = rootView.findViewById(id);
      if (productItemScrollview == null) {
        break missingId;
      }

      id = R.id.promo_section;
      View promoSection = rootView.findViewById(id);
      if (promoSection == null) {
        break missingId;
      }
      AucItemPagePromoSectionBinding binding_promoSection = AucItemPagePromoSectionBinding.bind(promoSection);

      id = R.id.qna_section;
      View qnaSection = rootView.findViewById(id);
      if (qnaSection == null) {
        break missingId;
      }
      AucItemPageQnaSectionBinding binding_qnaSection = AucItemPageQnaSectionBinding.bind(qnaSection);

      id = R.id.recommended_products_section;
      View recommendedProductsSection = rootView.findViewById(id);
      if (recommendedProductsSection == null) {
        break missingId;
      }
      AucItemPageRecommendedProductsSectionBinding binding_recommendedProductsSection = AucItemPageRecommendedProductsSectionBinding.bind(recommendedProductsSection);

      id = R.id.seller_module;
      View sellerModule = rootView.findViewById(id);
      if (sellerModule == null) {
        break missingId;
      }
      AucProductItemSellerModuleLayoutBinding binding_sellerModule = AucProductItemSellerModuleLayoutBinding.bind(sellerModule);

      id = R.id.shareview_productitem;
      ShareView shareviewProductitem = rootView.findViewById(id);
      if (shareviewProductitem == null) {
        break missingId;
      }

      id = R.id.spec_section;
      View specSection = rootView.findViewById(id);
      if (specSection == null) {
        break missingId;
      }
      AucItemPageSpecSectionBinding binding_specSection = AucItemPageSpecSectionBinding.bind(specSection);

      id = R.id.view_also_view_section;
      View viewAlsoViewSection = rootView.findViewById(id);
      if (viewAlsoViewSection == null) {
        break missingId;
      }
      AucItemPageViewAlsoViewSectionBinding binding_viewAlsoViewSection = AucItemPageViewAlsoViewSectionBinding.bind(viewAlsoViewSection);

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes this
      // throw ClassCastException.
      return new AucFragmentProductItemBinding((ConstraintLayout) rootView,
          binding_browsingHistorySection, binding_buyeeSection, binding_descPanel,
          binding_escrowPanel, binding_fullDescriptionSection, binding_imagesSection,
          binding_ivNoticeMessage, layoutProductItemSellerFooter, binding_liveVideoSection,
          binding_loaderProductItem, binding_paymentPanel, binding_pricePanel,
          productFloatingButton, productItemScrollview, binding_promoSection, binding_qnaSection,
          binding_recommendedProductsSection, binding_sellerModule, shareviewProductitem,
          binding_specSection, binding_viewAlsoViewSection);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into the full
    // resource name, of the form package:id/name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers never receive a
    // binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
