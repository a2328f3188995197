/*
 * Gives product list screens one set of accessors that every list item type implements, covering
 * identity, price, likes, payment and bidding flags, seller, category path, image and video.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import java.util.List;

/**
 * Common accessors for each product list type.
 */
public interface IProductListModel {


    String getListItemId();


    String getListItemTitle();


    String getListItemCurrentPrice();


    /**
     * This is the only mutator in the interface, so the like count can be updated in place without
     * rebuilding the item.
     */
    void setListItemLikeCount(String likeCount);

    String getListItemLikeCount();

    boolean isListItemPaymentContainsFami();

    boolean isListItemBidding();

    boolean isListItemBargainEnabled();


    String getListItemSellerId();

    String getListItemStoreName();

    String getListItemStoreRatingCount();


    List<String> getListItemCategoryPath();


    String getListItemImageUrl();


    boolean isListItemHasVideo();
}
