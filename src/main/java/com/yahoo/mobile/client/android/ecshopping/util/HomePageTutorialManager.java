/*
 * Decides which one of several home-screen overlays gets shown: two full-site banner variants, a
 * notification checker dialog and a user targeting banner. All of them go through one process-wide
 * instance whose mIsTutorialShown flag is shared by every show method. A show method returns false
 * without side effects when the flag is already set, an argument is null, or the content is not
 * due; otherwise it adds the fragment or dialog and sets the flag, so later calls are refused. The
 * exception is showFullSitePromotion, which ignores the flag while the full-site banner force
 * preference is on. The flag is only ever set to true.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFullSitePromotionV2;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFullSiteBannerFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFullSiteBannerFragmentV2;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

/**
 * Maintain show home page tutorial status.<br/>
 * Now have {@link #showFullSitePromotion(AppCompatActivity, FullSitePromotion)}:
 *                      home activity full site banner. <br/>
 *                      {@link #showNotificationChecker(AppCompatActivity)}:
 *                      notification checker dialog. <br/>
 *                      {@link #showUserTargeting(AppCompatActivity, UserTargeting)}:
 *                      user targeting banner. <br/>
 *                      {@link #showFullSitePromotionV2(AppCompatActivity, ECFullSitePromotionV2)}:
 *                            full site banner v2.<br/>
 */
public class HomePageTutorialManager {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * before the constructor's writes are visible.
     */
    private static volatile HomePageTutorialManager sInstance;
    /**
     * Set to true by each successful show call and by disableAllTurorial; nothing in this class
     * sets it back to false.
     */
    private boolean mIsTutorialShown = false;

    private HomePageTutorialManager() {
    }

    public static HomePageTutorialManager getInstance() {
        // Checked once without the lock as a fast path and again inside it, so two threads racing
        // on first use create only one instance.
        if (null == sInstance) {
            synchronized (HomePageTutorialManager.class) {
                if (null == sInstance) {
                    sInstance = new HomePageTutorialManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * For e2e test only
     * This function will not be used in release code.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void disableAllTurorial() {
        // With the flag already set, every show method returns false except showFullSitePromotion
        // while the force preference is on.
        mIsTutorialShown = true;
    }

    /**
     * Try show full site banner.
     * @return if fragment added
     */
    public boolean showFullSitePromotion(@Nullable final AppCompatActivity activity,
                                         @Nullable final FullSitePromotion fullSitePromotion) {

        // The force preference lets this banner appear even after another overlay has set the
        // flag; with it off, the shared flag applies as in the other methods.
        if (!PreferenceUtils.isFullSiteBannerForceEnabled() && mIsTutorialShown) {
            return false;
        }

        if (null == activity) {
            return false;
        }

        if (null == fullSitePromotion) {
            return false;
        }

        ECFullSiteBannerFragment bannerFragment = ECFullSiteBannerFragment.newInstance(fullSitePromotion);

        // A null fragment ends the attempt with no preference written and the flag left unset.
        if (null == bannerFragment) {
            return false;
        }

        bannerFragment.setListener(new ECFullSiteBannerFragment.Listener() {
            @Override
            public void onImageViewClicked(@Nullable String imageUrl) {
                // Each tap on the banner image logs a click event carrying the campaign server
                // name and a value UriUtils derives from the tapped image URL.
                YI13NTracker.logEvent("specialevent_confirm_click",
                        new ECFlurryParams()
                            .contentName("fullSitePromotion")
                            .put("cmpgn_co", ECReferralCodeUtils.getCoServerName1())
                            .put("tsrc", UriUtils.getHppSafely(imageUrl))
                );
            }
        });
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(bannerFragment, "ECFullSiteBannerFragment");
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state, at the cost that the banner can be lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();

        // The show time and promotion id are stored as soon as the transaction is scheduled,
        // before the fragment is actually attached.
        PreferenceUtils.setBannerShowedTime(System.currentTimeMillis());
        PreferenceUtils.setBannerShowedId(fullSitePromotion.getId());

        mIsTutorialShown = true;
        return true;
    }

    /**
     * Try show full site banner V2.
     * @return if fragment added
     */
    public boolean showFullSitePromotionV2(@Nullable final AppCompatActivity activity,
                                           @Nullable final ECFullSitePromotionV2 fullSitePromotion) {

        // Unlike showFullSitePromotion, this variant has no force override and writes no show time
        // or id to preferences.
        if (mIsTutorialShown || null == activity || null == fullSitePromotion) {
            return false;
        }

        ECFullSiteBannerFragmentV2 bannerFragment = ECFullSiteBannerFragmentV2.newInstance(fullSitePromotion);

        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(bannerFragment, ECFullSiteBannerFragmentV2.TAG);
        ft.commitAllowingStateLoss();
        mIsTutorialShown = true;
        return true;
    }

    /**
     * Try show notification checker dialog.
     * @param activity parent activity
     * @return if dialog shown
     */
    public boolean showNotificationChecker(AppCompatActivity activity) {

        if (mIsTutorialShown) {
            return false;
        }

        if (null == activity) {
            return false;
        }

        boolean shown = false;

        // When the reminder check says the dialog is not due, the method returns false and leaves
        // the flag unset.
        if (NotificationCheckerUtils.shouldShowLaunchReminder()) {
            try {
                NotificationCheckerUtils
                        .createNotificationCheckerDialog(activity)
                        .show(activity.getSupportFragmentManager(),
                        "notificationCheckerDialog");
                shown = true;
                mIsTutorialShown = true;
            } catch (IllegalStateException ex) {
                // DialogFragment.show can throw IllegalStateException once the activity has saved
                // its state; the failure is logged, false is returned and the flag stays unset, so
                // a later call can try again.
                YCrashManager.logHandledException(ex);
            }
        }

        return shown;
    }

    /**
     * Try show user targeting article.
     * @param activity parent activity
     * @param targeting UserTargeting object
     * @return if fragment shown
     */
    public boolean showUserTargeting(AppCompatActivity activity, UserTargeting targeting) {

        if (mIsTutorialShown) {
            return false;
        }

        if (null == activity || null == targeting) {
            return false;
        }

        ECFullSiteBannerFragment bannerFragment = ECFullSiteBannerFragment
                .newInstance(targeting);

        if (null == bannerFragment) {
            return false;
        }

        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(bannerFragment, "ECFullSiteBannerFragment");
        ft.commitAllowingStateLoss();

        // Per-tag show counter read from preferences and incremented, e.g. a stored count of 2
        // becomes 3, with the current time saved for the same tag.
        int tagCount = PreferenceUtils
                .getTargetingTagCount(targeting.targetingTag) + 1;
        PreferenceUtils.setTargetingTagCount(targeting.targetingTag, tagCount);
        PreferenceUtils.setTargetingTagTimestamp(targeting.targetingTag,
                System.currentTimeMillis());

        mIsTutorialShown = true;
        return true;
    }
}
