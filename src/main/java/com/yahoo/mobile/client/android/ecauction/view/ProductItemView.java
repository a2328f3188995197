/*
 * Declares the many display calls of a product detail page. They cover the image pager, booth and
 * seller data, price, time, spec, shipping, location and payment text, promotion and campaign
 * modules, bidding info, Q&A, live room and replay data, and an add-to-listings button.
 * Recommendation modules (browsing history, buyee, booth related listings, view-also-view) share a
 * pattern: one call hands over the data list, another with no arguments reports a change, and a
 * boolean setter shows or hides the module. Styled text arrives as Spannable.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import android.content.Context;
import android.text.Spannable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.adapters.AbsPhotoViewPagerAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.ListingQAAdapter;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.ecauction.models.BuyeeItem;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms;
import com.yahoo.mobile.client.android.ecauction.models.ECProduct;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingListing;
import com.yahoo.mobile.client.android.ecauction.util.CampaignDesc;
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import java.util.List;

public interface ProductItemView {
    /**
     * Returns a Context, so callers can build themed resources or views from it.
     */
    Context requireThemeContext();

    /**
     * Item data and the indicator count are set separately, so the two must be kept consistent by
     * the caller.
     */
    void updateImagePagerDataList(final List<AbsPhotoViewPagerAdapter.AbsBasePhotoViewPagerItem> bindDataList);

    void updateImagePagerIndicatorCount(int indicatorCount);

    void notifyHashtagDataChanged();

    /**
     * showChildFragment is overloaded for ECModalDialogFragment and ECSuperFragment; the
     * compile-time type of the argument picks which one runs.
     */
    void showChildFragment(@NonNull final ECModalDialogFragment fragment);

    void showChildFragment(@NonNull final ECSuperFragment fragment);

    void setBoothNameText(final String text);

    void updateBoothLogo(final String iconUrl);

    void updateSellerRating(@NonNull final String rating);

    void updateBoothListingCount(@NonNull final String count);

    void setBoothFollowStatus(boolean isOn);

    /**
     * Takes both the product and a listener typed on ECProductDetail, so follow events report the
     * product they concern.
     */
    void setBoothFollowButtonEventDelegate(@NonNull final ECProductDetail productDetail, final AbstractFollowEventDelegate.OnFollowEventListener<ECProductDetail> listener);

    void onBrowsingListingClicked(@NonNull final String listingId);

    /**
     * Hands over the browsing history list; notifyBrowsingHistoryChanged and
     * setBrowsingHistoryModuleVisibility complete the module's init, notify and visibility trio.
     */
    void initBrowsingHistoryRecyclerView(@NonNull final List<PrismBrowsingListing> browsingListings);

    void notifyBrowsingHistoryChanged();

    void setBrowsingHistoryModuleVisibility(boolean isVisible);

    void showAboutMeFragmentWithSellerId(@NonNull final String sellerId);

    void showSellerPanel(@NonNull final ECProductDetail productDetail);

    void mergeProductOriginalPricePaintTagWith(int instance);

    void setProductPriceTagText(@StringRes int text);

    void setProductPriceTagVisible(boolean isVisible);

    void setSoldQuantity(final String quantity);

    void setSoldQuantityDivider();

    void setTimeText(final String timeText);

    void setTimerCountDownStart(long durationInMills);

    void toggleLoadingView(boolean isLoading);

    void setProductName(@NonNull final String name);

    void setProductSpecialPrice(final String specialPrice);

    void setProductOriginalPriceVisibility(boolean isVisible);

    /**
     * One overload formats a string resource with varargs arguments; the other takes text already
     * built.
     */
    void setProductOriginalPrice(@StringRes int resId, Object... args);

    void setProductOriginalPrice(final String originalPrice);

    void setProductPromotionModuleVisibility(boolean isVisible);

    void setProductPromotionSpec(@NonNull final List<String> promotionSpec);

    void setProductCupidCampaignNoteVisible(boolean isVisible);

    /**
     * Each spec line arrives as a Spannable in a non-null list, so styling is done before the
     * call.
     */
    void setupProductSpec(@NonNull final List<Spannable> productSpecs);

    void setProductShippingDateVisibility(boolean isVisible);

    void setProductShippingDate(@NonNull final Spannable arrivalDateInfo);

    void setProductStatusDescription(@NonNull final Spannable productStatusDescription);

    void setProductShippingRuleDescription(@NonNull final Spannable shippingRuleDescription);

    void setProductLocation(@NonNull final Spannable location);

    void setProductPaymentDescription(@NonNull final Spannable paymentDescription);

    void setProductRelatedViewsVisibility(boolean isVisible);

    void setSellerPromotionModuleVisibility(boolean isVisible);

    void setSellerPromotionSpec(@NonNull final List<String> promotionSpec);

    void setupShareModule(@NonNull final String listingId);

    void setCupidCampaignModuleVisibility(boolean isVisible);

    void setCupidCampaignSpec(@NonNull final List<CampaignDesc> campaignSpec);

    /**
     * Buyee data follows the same init, notify and visibility pattern as the other recommendation
     * modules.
     */
    void initBuyeeRecyclerView(@NonNull final List<BuyeeItem> buyeeItems);

    void notifyBuyeeDataChanged();

    void setBuyeeModuleVisibility(boolean isVisible);

    void setDirectBuyTagSpec();

    void setBidTagSpec();

    void notifyBoothRelatedListingsChanges();

    void setBoothRelatedListingsModuleVisibility(boolean isVisible);

    void initBoothRelatedListingsRecyclerView(final List<ECProduct> boothListings);

    void initViewAlsoViewRecyclerView(final List<MNCProduct> mncListings);

    void showMessageAlert(@StringRes int resId);

    void enableOverScrollForScrollableViewPager();

    /**
     * The add-to-listings button is fed identifiers by four setters (live room id, workspace room
     * id, app listing id, live listing id), and each must be non-null.
     */
    void setNowLiveRoomIdForAddToListingsButton(@NonNull final String roomId);

    void showPremiumSellerBadge();

    void hideAddToListingsButton();

    void updateQuizAndAnswersNumber(int counts);

    void setWorkspaceRoomIdForAddToListingButton(@NonNull final String roomId);

    void showAddToListingsButton();

    void showQuizAndAnswersDialogFragment(ECProductDetail productDetail);

    void initQnaRecyclerView(List<ListingQAAdapter.ListingQnaAdapterItem> itemList);

    /**
     * Gives the changed Q&A row's position, and needFullRefresh asks for more than that single row
     * to be redrawn.
     */
    void notifyQnaItemChanged(int position, boolean needFullRefresh);

    /**
     * productSource is an int whose values are not constrained here.
     */
    void updateStateOfAddToListingsButton(int productSource);

    void onSponsorImageViewClicked();

    void onHashtagItemClicked(@NonNull String tag);

    void onSellerBoothsRelatedItemClicked(@NonNull String referrerId);

    void onViewAlsoViewItemClicked(@NonNull String listingId);

    void notifyViewAlsoViewListingsChanges();

    void setViewAlsoViewModuleVisibility(boolean isVisible);

    /**
     * Each payment icon has its own show call here, while hidePaymentIcons hides them as a group.
     */
    void showPaymentIconCash();

    void showPaymentIconPost();

    void showPaymentIconHiLife();

    void showPaymentIconFami();

    void showPaymentIconCreditCard();

    void showPaymentIconSeven();

    void visitBuyeePage(String url);

    /**
     * imgUrl may be null, so the notice image call must handle having no image.
     */
    void showNoticeMessageImage(@Nullable final String imgUrl);

    void setBoothRelatedListingsTitleDesc();

    void setLiveRoomReplayList(@NonNull final ECLiveRooms videoItems);

    void updateDescription(@NonNull final ECProductDetail productDetail);

    void updateLastAccessTime(@NonNull final String lastAccessTime);

    void openLiveStreaming(@NonNull final ECLiveRoom ecLiveRoom);

    /**
     * All bidding info text setters take non-null strings, and setBiddingInfoModuleVisibility
     * toggles the whole block.
     */
    void setBiddingInfoMyStatus(@NonNull final String status);

    void setBiddingInfoBidsNumbers(@NonNull final String bidsNumber);

    void setBiddingInfoHighestBidDesc(@NonNull final String description);

    void setBiddingInfoContentDesc(@NonNull final String desc);

    void setBiddingInfoTitleDesc(@NonNull final String desc);

    void setBiddingInfoModuleVisibility(boolean isVisible);

    void setPromotionsModuleVisible();

    void hidePaymentIcons();

    void setEscrowPanelVisibility(boolean isVisible);

    void setAppListingIdForAddToListingsButton(@NonNull String productId);

    void setLiveListingIdForAddToListingsButton(@NonNull String productId);
}
