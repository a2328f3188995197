/*
 * A pager item that plays one video. It adds a VideoGateway, whose URL the adapter uses to create
 * a player. It passes null spec id and title, so getSpecId and getSpecTitle return null for video
 * items.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.circularpager;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.VideoGateway;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CircularPagerVideoItem extends CircularPagerItem {

    @SuppressWarnings("unused")
    private static final String TAG = "CircularPagerVideoItem";

    private VideoGateway videoGateway;

    public CircularPagerVideoItem(int realIndex, int specIndex, int specItemSize, int specItemIndex, VideoGateway videoGateway) {
        // XXX: CircularPagerVideoItem specTitle, specId not set
        super(realIndex, null, null, specIndex, specItemSize, specItemIndex);
        // Not null-checked here, but the adapter calls getUrl on it when creating the page.
        this.videoGateway = videoGateway;
    }

    public VideoGateway getVideoGateway() {
        return videoGateway;
    }
}
