/*
 * Declares what a seller's booth screen must support: toggling the chat and host-profile buttons,
 * opening fragments and a channel dialog, embedding a search for a room id, and refreshing user,
 * seller, rating, promotion and live-room details. Failures arrive through showError.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo;
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions;
import com.yahoo.mobile.client.android.ecauction.models.UserInfo;

public interface MyAuctionBoothFragmentView {

    void showChatButton(boolean isVisible);

    void showHostProfileButton(boolean isVisible);

    void showFragment(final AucFragment aucFragment);

    /**
     * showFragment is overloaded on AucFragment and ECModalDialogFragment. Java picks the overload
     * from the argument's static type at compile time.
     */
    void showFragment(final ECModalDialogFragment ecModalDialogFragment);

    void showChannelFragment(@NonNull final DialogFragment channelFragment);

    void embedSearchFragment(String roomId);

    void updateUserInfo(final UserInfo userInfo);

    void updateSellerInfo(final ECSellerInfo sellerInfo);

    void updateRatingInfo(final ECRatingInfo ratingInfo);

    void updatePromotions(@Nullable final ECCupidCampaigns cupidCampaigns, @Nullable final ECUserListingsPromotions userListingsPromotions);

    void showOnAirIndicator(final ECLiveRoom liveInfo);

    /**
     * error may be null, so implementations cannot assume a Throwable to inspect.
     */
    void showError(@Nullable final Throwable error);
}
