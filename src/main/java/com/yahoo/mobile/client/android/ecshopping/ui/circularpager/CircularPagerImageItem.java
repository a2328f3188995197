/*
 * A pager item that shows one image. It adds an ECImages.Image and an optional mask URL to the
 * inherited spec fields. The constructors chain: the URL-only form sets realIndex, specItemSize
 * and specItemIndex to 0, and the URL forms wrap the URL in an ECImages.Image before reaching the
 * last constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.circularpager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CircularPagerImageItem extends CircularPagerItem {

    @SuppressWarnings("unused")
    private static final String TAG = "CircularPagerImageItem";

    @NonNull
    private final ECImages.Image image;
    @Nullable
    private String maskUrl;

    public CircularPagerImageItem(String specId, String specTitle, int specIndex, @NonNull String url) {
        // realIndex, specItemSize and specItemIndex all default to 0 here.
        this(0, specId, specTitle, specIndex, 0, 0, url);
    }

    public CircularPagerImageItem(int realIndex, String specId, String specTitle, int specIndex, int specItemSize, int specItemIndex, @NonNull String url) {
        // The URL is wrapped together with the value 400.
        this(realIndex, specId, specTitle, specIndex, specItemSize, specItemIndex, new ECImages.Image(url, 400));
    }

    public CircularPagerImageItem(int realIndex, String specId, String specTitle, int specIndex, int specItemSize, int specItemIndex, @NonNull ECImages.Image image) {
        super(realIndex, specId, specTitle, specIndex, specItemSize, specItemIndex);
        this.image = image;
    }

    public ECImages.Image getImage() {
        return image;
    }

    @Nullable
    public String getMaskUrl() {
        return maskUrl;
    }

    public void setMaskUrl(@Nullable String maskUrl) {
        this.maskUrl = maskUrl;
    }
}
