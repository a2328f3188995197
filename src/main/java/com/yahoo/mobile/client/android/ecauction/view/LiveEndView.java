package com.yahoo.mobile.client.android.ecauction.view;

import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;

import java.util.List;

/**
 * Screen contract of the live end page: the room's summary, related listings, sharing and the
 * next page to open (isNextLive closes the live player first).
 */
public interface LiveEndView {
    void setData(ECLiveRoom liveRoom, boolean isHostHelper);

    void setViewAlsoViewListings(List<ECProductDetail> viewAlsoViewProducts);

    void shareToFacebook(String textToShare);

    void shareToLine(String textToShare);

    void showCopyLinkToast(String link);

    void showFragment(Fragment fragment, boolean isNextLive);

    void updateFollowHostStatus(boolean isFollowed);

    void updateLikeListingStatus(ECProductDetail product, boolean isLiked);
}
