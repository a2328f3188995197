package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;

import java.util.ArrayList;
import java.util.List;

/**
 * What the item page's image slider shows: the product images, the videos and AR page it links
 * to, and the promotion mask and sale-status text laid over the images.
 */
public class ItemPageProductImages {
    public List<ECImages.Image> mainImages = new ArrayList<>();
    public String arWebUrl;
    public String videoGatewayUrl;
    public String youtubeVideoId;
    public String promotionMaskImageUrl;
    // 0 when no status text covers the images
    @StringRes
    public int statusMaskStringRes;
}
