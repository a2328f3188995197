/*
 * Declares, with no code of its own, the operations a landing-page screen must support: rendering
 * UI modules, reporting refresh and broadcast-channel results, opening fragments, links and
 * players, showing promotion, cover-page and survey UI, and answering two tutorial queries. Every
 * behaviour lives in implementers; the interface fixes only signatures and nullability.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData;
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage;
import com.yahoo.mobile.client.android.ecauction.models.CmsLandingPopup;
import com.yahoo.mobile.client.android.ecauction.models.CmsPromoteIcon;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils;
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback;
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel;

import java.util.List;

/**
 * It's in charge of
 * 1. Display the landing page blocks and recommendations to users.
 * 2. Notify outside the block has been clicked.
 * 3. Ask outside some specific functions to switch the tab or push pages.
 *
 * With the view interface, we can implement a MVP.
 *
 */

public interface LandingPageFragmentView {
    /**
     * The wildcard lets modules with different payload types share one list.
     */
    void updateUIModules(List<UIModule<?>> uiModules);
    void onBroadcastChannelDataLoaded(int count);
    /**
     * The channel is non-null while the accompanying model may be null, so implementers must
     * handle a missing model.
     */
    void onBroadcastChannelClicked(@NonNull TDSChannel channel, @Nullable Object model);
    void onRefreshComplete();

    void showFragment(Fragment fragment);
    void showLivePlayerFragment(ECLiveRoom liveRoom);
    void showBuyeeUrl(String url);
    void showLinkFragment(String url);

    void handleBuyerRoleFail(List<ECError> errors);
    /**
     * The fragment is non-null and arrives together with a host-user flag.
     */
    void showCmsFragment(@NonNull AucFragment fragment, boolean isHostUser);
    void showCmsPromoteIcon(@NonNull CmsPromoteIcon promoteIcon);
    /**
     * themeId is non-null, but promoType carries no annotation.
     */
    void showThemePromoIcon(PromotionUtils.PromotionType promoType, @NonNull String themeId);
    void hidePromotionView();
    void showCoverPageIfNeed(@NonNull CmsCoverPage coverPage);
    void showCmsLandingPopup(CmsLandingPopup landingPopup);
    void pushSubCategory(@NonNull CategoryData.CategoryElement item);
    void pushLiveProfileEditor();

    void goMainCategoryTab();

    void showEnableHostStep();
    void showNewSettingTutorial();
    void showExtraNavItemHint();
    void showExtraNavItemTutorial();

    /**
     * Only these two methods return values; every other method here is a void command.
     */
    boolean shouldShowExtraNavigationItemTutorial();
    boolean shouldShowExtraNavigationItemHint();
    void showNpsSurveyDialog();
    void hideNpsSurveyDialog();
    void showNpsSurveyPage();
    void showTutorialPage();
    void onCurrentListChanged();
    /**
     * Seller and callback are non-null; the implementer gets the item's position and a TDSCallback
     * typed Boolean through which to report a result.
     */
    void onRecommendationClicked(
        @NonNull ECSellerDetail seller,
        int position,
        @NonNull TDSCallback<Boolean> callback);
}
