/*
 * Holds typed references to the item page layout. Its CoordinatorLayout root contains an
 * AppBarLayout, a collapsing toolbar, a MaterialToolbar, an image pager, a tab layout, a
 * NestedScrollView main content, seven included sub-layouts and nine ViewStubs. inflate creates
 * the tree and hands it to bind. bind resolves 23 ids in a fixed order and wraps each included
 * sub-layout in its own binding class by calling that class's bind. It then passes everything to
 * the private constructor. If any lookup fails, bind throws a NullPointerException that names the
 * missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.OverscrollSquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.AnchorTabLayout;

public final class ShpFragmentItemPageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. itemPageCoordinator refers to the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout itemPageAppBar;

  /**
   * Nested binding over the included bottom bar view. Code reaches that include's children through
   * this object, not through separate fields here; the same holds for the other fields typed as a
   * binding class.
   */
  @NonNull
  public final ShpLayoutItemPageBottomBarBinding itemPageBottomBar;

  @NonNull
  public final ECCollapsingToolbarLayout itemPageCollapsingToolbar;

  /**
   * bind takes this from the root itself instead of looking it up, so it is the same object as
   * rootView and getRoot.
   */
  @NonNull
  public final CoordinatorLayout itemPageCoordinator;

  @NonNull
  public final ShpLayoutItemPageCreditCardAdsBinding itemPageCreditCardAds;

  @NonNull
  public final ShpLayoutLoadingViewBinding itemPageLoadingViewLayout;

  @NonNull
  public final NestedScrollView itemPageMainContent;

  @NonNull
  public final OverscrollSquareViewPager itemPageProductImage;

  @NonNull
  public final TextView itemPageProductStatusMask;

  @NonNull
  public final ShpListitemProductitemPromiseBinding itemPagePromise;

  @NonNull
  public final ShpLayoutItemPageRelatedInfoBinding itemPageRelatedInfo;

  @NonNull
  public final ShpLayoutItemPageShipmentPaymentBinding itemPageShipmentPayment;

  @NonNull
  public final ShpLayoutItemPageSpecialofferGiftBinding itemPageSpecialOfferGift;

  @NonNull
  public final MaterialToolbar itemPageToolbar;

  @NonNull
  public final AnchorTabLayout tabLayout;

  /**
   * This and the eight fields below refer to placeholder stubs. Once a ViewStub is inflated it
   * removes itself from its parent, so the field then refers to a detached view, and a second
   * inflate call on it throws IllegalStateException.
   */
  @NonNull
  public final ViewStub viewstubItemPageCharacter;

  @NonNull
  public final ViewStub viewstubItemPageComboPackPromotion;

  @NonNull
  public final ViewStub viewstubItemPagePolicyAnnouncement;

  @NonNull
  public final ViewStub viewstubItemPageProductTags;

  @NonNull
  public final ViewStub viewstubItemPageRecommendProducts;

  @NonNull
  public final ViewStub viewstubItemPageRelatedCategories;

  @NonNull
  public final ViewStub viewstubItemPageRelevantPromotion;

  @NonNull
  public final ViewStub viewstubItemPageSimilarProduct;

  @NonNull
  public final ViewStub viewstubItemPageStoreModule;

  private ShpFragmentItemPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout itemPageAppBar,
      @NonNull ShpLayoutItemPageBottomBarBinding itemPageBottomBar,
      @NonNull ECCollapsingToolbarLayout itemPageCollapsingToolbar,
      @NonNull CoordinatorLayout itemPageCoordinator,
      @NonNull ShpLayoutItemPageCreditCardAdsBinding itemPageCreditCardAds,
      @NonNull ShpLayoutLoadingViewBinding itemPageLoadingViewLayout,
      @NonNull NestedScrollView itemPageMainContent,
      @NonNull OverscrollSquareViewPager itemPageProductImage,
      @NonNull TextView itemPageProductStatusMask,
      @NonNull ShpListitemProductitemPromiseBinding itemPagePromise,
      @NonNull ShpLayoutItemPageRelatedInfoBinding itemPageRelatedInfo,
      @NonNull ShpLayoutItemPageShipmentPaymentBinding itemPageShipmentPayment,
      @NonNull ShpLayoutItemPageSpecialofferGiftBinding itemPageSpecialOfferGift,
      @NonNull MaterialToolbar itemPageToolbar, @NonNull AnchorTabLayout tabLayout,
      @NonNull ViewStub viewstubItemPageCharacter,
      @NonNull ViewStub viewstubItemPageComboPackPromotion,
      @NonNull ViewStub viewstubItemPagePolicyAnnouncement,
      @NonNull ViewStub viewstubItemPageProductTags,
      @NonNull ViewStub viewstubItemPageRecommendProducts,
      @NonNull ViewStub viewstubItemPageRelatedCategories,
      @NonNull ViewStub viewstubItemPageRelevantPromotion,
      @NonNull ViewStub viewstubItemPageSimilarProduct,
      @NonNull ViewStub viewstubItemPageStoreModule) {
    this.rootView = rootView;
    this.itemPageAppBar = itemPageAppBar;
    this.itemPageBottomBar = itemPageBottomBar;
    this.itemPageCollapsingToolbar = itemPageCollapsingToolbar;
    this.itemPageCoordinator = itemPageCoordinator;
    this.itemPageCreditCardAds = itemPageCreditCardAds;
    this.itemPageLoadingViewLayout = itemPageLoadingViewLayout;
    this.itemPageMainContent = itemPageMainContent;
    this.itemPageProductImage = itemPageProductImage;
    this.itemPageProductStatusMask = itemPageProductStatusMask;
    this.itemPagePromise = itemPagePromise;
    this.itemPageRelatedInfo = itemPageRelatedInfo;
    this.itemPageShipmentPayment = itemPageShipmentPayment;
    this.itemPageSpecialOfferGift = itemPageSpecialOfferGift;
    this.itemPageToolbar = itemPageToolbar;
    this.tabLayout = tabLayout;
    this.viewstubItemPageCharacter = viewstubItemPageCharacter;
    this.viewstubItemPageComboPackPromotion = viewstubItemPageComboPackPromotion;
    this.viewstubItemPagePolicyAnnouncement = viewstubItemPagePolicyAnnouncement;
    this.viewstubItemPageProductTags = viewstubItemPageProductTags;
    this.viewstubItemPageRecommendProducts = viewstubItemPageRecommendProducts;
    this.viewstubItemPageRelatedCategories = viewstubItemPageRelatedCategories;
    this.viewstubItemPageRelevantPromotion = viewstubItemPageRelevantPromotion;
    this.viewstubItemPageSimilarProduct = viewstubItemPageSimilarProduct;
    this.viewstubItemPageStoreModule = viewstubItemPageStoreModule;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root is detached and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies the root's layout parameters. When
    // attachToParent is true, addView below does the attaching, so parent must then be non-null.
    View root = inflater.inflate(R.layout.shp_fragment_item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentItemPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block, leaving id on the resource that was missing.
    // Example: if tab_layout is absent, the thirteen earlier lookups succeed, id is
    // R.id.tab_layout at the break, and the exception names tab_layout. A view that has a matching
    // id but the wrong class fails earlier, at its typed assignment, with a ClassCastException
    // instead.
    missingId: {
      id = R.id.item_page_app_bar;
      AppBarLayout itemPageAppBar = rootView.findViewById(id);
      if (itemPageAppBar == null) {
        break missingId;
      }

      id = R.id.item_page_bottom_bar;
      View itemPageBottomBar = rootView.findViewById(id);
      if (itemPageBottomBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found. Any failure inside it therefore
      // comes out of that call before the remaining ids here are checked. The same order holds for
      // the six other includes.
      ShpLayoutItemPageBottomBarBinding binditemPageBottomBar = ShpLayoutItemPageBottomBarBinding.bind(itemPageBottomBar);

      id = R.id.item_page_collapsing_toolbar;
      ECCollapsingToolbarLayout itemPageCollapsingToolbar = rootView.findViewById(id);
      if (itemPageCollapsingToolbar == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as the coordinator, so this step
      // can never take the missing branch. The cast fails with ClassCastException if the root is
      // not a CoordinatorLayout.
      CoordinatorLayout itemPageCoordinator = (CoordinatorLayout) rootView;

      id = R.id.item_page_credit_card_ads;
      View itemPageCreditCardAds = rootView.findViewById(id);
      if (itemPageCreditCardAds == null) {
        break missingId;
      }
      ShpLayoutItemPageCreditCardAdsBinding binditemPageCreditCardAds = ShpLayoutItemPageCreditCardAdsBinding.bind(itemPageCreditCardAds);

      id = R.id.item_page_loading_view_layout;
      View itemPageLoadingViewLayout = rootView.findViewById(id);
      if (itemPageLoadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binditemPageLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(itemPageLoadingViewLayout);

      id = R.id.item_page_main_content;
      NestedScrollView itemPageMainContent = rootView.findViewById(id);
      if (itemPageMainContent == null) {
        break missingId;
      }

      id = R.id.item_page_product_image;
      OverscrollSquareViewPager itemPageProductImage = rootView.findViewById(id);
      if (itemPageProductImage == null) {
        break missingId;
      }

      id = R.id.item_page_product_status_mask;
      TextView itemPageProductStatusMask = rootView.findViewById(id);
      if (itemPageProductStatusMask == null) {
        break missingId;
      }

      id = R.id.item_page_promise;
      View itemPagePromise = rootView.findViewById(id);
      if (itemPagePromise == null) {
        break missingId;
      }
      ShpListitemProductitemPromiseBinding binditemPagePromise = ShpListitemProductitemPromiseBinding.bind(itemPagePromise);

      id = R.id.item_page_related_info;
      View itemPageRelatedInfo = rootView.findViewById(id);
      if (itemPageRelatedInfo == null) {
        break missingId;
      }
      ShpLayoutItemPageRelatedInfoBinding binditemPageRelatedInfo = ShpLayoutItemPageRelatedInfoBinding.bind(itemPageRelatedInfo);

      id = R.id.item_page_shipment_payment;
      View itemPageShipmentPayment = rootView.findViewById(id);
      if (itemPageShipmentPayment == null) {
        break missingId;
      }
      ShpLayoutItemPageShipmentPaymentBinding binditemPageShipmentPayment = ShpLayoutItemPageShipmentPaymentBinding.bind(itemPageShipmentPayment);

      id = R.id.item_page_special_offer_gift;
      View itemPageSpecialOfferGift = rootView.findViewById(id);
      if (itemPageSpecialOfferGift == null) {
        break missingId;
      }
      ShpLayoutItemPageSpecialofferGiftBinding binditemPageSpecialOfferGift = ShpLayoutItemPageSpecialofferGiftBinding.bind(itemPageSpecialOfferGift);

      id = R.id.item_page_toolbar;
      MaterialToolbar itemPageToolbar = rootView.findViewById(id);
      if (itemPageToolbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      AnchorTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The stubs are looked up as ViewStub, so bind has to run before any of them is inflated. An
      // inflated stub has left the tree, and this lookup would no longer find it.
      id = R.id.viewstub_item_page_character;
      ViewStub viewstubItemPageCharacter = rootView.findViewById(id);
      if (viewstubItemPageCharacter == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_combo_pack_promotion;
      ViewStub viewstubItemPageComboPackPromotion = rootView.findViewById(id);
      if (viewstubItemPageComboPackPromotion == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_policy_announcement;
      ViewStub viewstubItemPagePolicyAnnouncement = rootView.findViewById(id);
      if (viewstubItemPagePolicyAnnouncement == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_product_tags;
      ViewStub viewstubItemPageProductTags = rootView.findViewById(id);
      if (viewstubItemPageProductTags == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_recommend_products;
      ViewStub viewstubItemPageRecommendProducts = rootView.findViewById(id);
      if (viewstubItemPageRecommendProducts == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_related_categories;
      ViewStub viewstubItemPageRelatedCategories = rootView.findViewById(id);
      if (viewstubItemPageRelatedCategories == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_relevant_promotion;
      ViewStub viewstubItemPageRelevantPromotion = rootView.findViewById(id);
      if (viewstubItemPageRelevantPromotion == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_similar_product;
      ViewStub viewstubItemPageSimilarProduct = rootView.findViewById(id);
      if (viewstubItemPageSimilarProduct == null) {
        break missingId;
      }

      id = R.id.viewstub_item_page_store_module;
      ViewStub viewstubItemPageStoreModule = rootView.findViewById(id);
      if (viewstubItemPageStoreModule == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. For the seven includes, the nested bindings are
      // passed in place of the raw included views.
      return new ShpFragmentItemPageBinding((CoordinatorLayout) rootView, itemPageAppBar,
          binditemPageBottomBar, itemPageCollapsingToolbar, itemPageCoordinator,
          binditemPageCreditCardAds, binditemPageLoadingViewLayout, itemPageMainContent,
          itemPageProductImage, itemPageProductStatusMask, binditemPagePromise,
          binditemPageRelatedInfo, binditemPageShipmentPayment, binditemPageSpecialOfferGift,
          itemPageToolbar, tabLayout, viewstubItemPageCharacter, viewstubItemPageComboPackPromotion,
          viewstubItemPagePolicyAnnouncement, viewstubItemPageProductTags,
          viewstubItemPageRecommendProducts, viewstubItemPageRelatedCategories,
          viewstubItemPageRelevantPromotion, viewstubItemPageSimilarProduct,
          viewstubItemPageStoreModule);
    }
    // getResourceName turns the remembered id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
