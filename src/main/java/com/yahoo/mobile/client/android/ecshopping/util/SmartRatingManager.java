/*
 * Decides when to show the rate-the-app dialog, and shows it, from one shared instance. Callers
 * time a checkout by calling setCheckoutStart and then setCheckoutComplete. rateThisAppIfCondition
 * combines that duration with the stored rated flag and the last-feedback timestamp to decide.
 * rateThisAppAtDate shows the dialog only on one calendar day. Every path that shows the dialog
 * goes through rateThisApp, which adds the fragment and logs a display event.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.RateMyAppFragment;

import java.util.Calendar;

public class SmartRatingManager {

    /**
     * Ten days in milliseconds, 864,000,000, which still fits in the int arithmetic used to
     * compute it.
     */
    private static final long SMART_RATING_FEEDBACK_INTERVAL = 10 * 24 * 3600 * 1000;
    /**
     * A checkout that took 90 seconds or longer suppresses the prompt.
     */
    private static final long SMART_RATING_TRANSACTION_THRESHOLD = 90 * 1000;

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SmartRatingManager sSmartRatingManager;

    /**
     * Stays 0 until setCheckoutStart runs; if setCheckoutComplete runs first, the measured time is
     * the whole epoch time, far over the threshold.
     */
    private long mStartCheckoutTime = 0;
    /**
     * 0 until a checkout completes, and 0 counts as fast enough, so the time condition passes
     * before any checkout is measured.
     */
    private long mTransactionTime = 0;

    private SmartRatingManager() {
    }

    public static SmartRatingManager getInstance() {
        if (sSmartRatingManager == null) {
            synchronized (ShareManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sSmartRatingManager == null) {
                    sSmartRatingManager = new SmartRatingManager();
                }
            }
        }
        return sSmartRatingManager;
    }

    public void rateThisApp(FragmentManager fm) {
        // With no FragmentManager nothing is shown and no display event is logged.
        if (fm == null) {
            return;
        }

        RateMyAppFragment fragment = new RateMyAppFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(fragment, RateMyAppFragment.class.getName());
        // Commits even after the host has saved its state, so the call does not throw
        // IllegalStateException there.
        fragmentTransaction.commitAllowingStateLoss();
        YI13NTracker.logEvent("display_module", new ECFlurryParams()
                .contentName("sidebar")
                .linkName("rating"));
    }

    public boolean rateThisAppAtDate(FragmentManager fm, int year, int month, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        // month is 1-based but Calendar.MONTH is 0-based, so for March 5 the caller passes month
        // 3, which is compared against 2.
        if (today.get(Calendar.YEAR) == year &&
                today.get(Calendar.MONTH) == (month - 1) &&
                today.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            rateThisApp(fm);
            return true;
        }
        return false;
    }

    public boolean rateThisAppIfCondition(FragmentManager fm) {
        // Once the rated flag is stored, this method never shows the prompt again.
        if (PreferenceUtils.getIsRated()) {
            return false;
        }

        //Show user survey if all the conditions are met:
        //  1. Transaction time is not too long
        //  2. The last feedback asking time is more than the FEEDBACK_INTERVAL
        if (mTransactionTime < SMART_RATING_TRANSACTION_THRESHOLD &&
                (System.currentTimeMillis() - PreferenceUtils.getSmartRatingLastFeedbackTimestamp()) > SMART_RATING_FEEDBACK_INTERVAL) {
            rateThisApp(fm);
            return true;
        }
        return false;
    }

    public void setCheckoutComplete() {
        mTransactionTime = System.currentTimeMillis() - mStartCheckoutTime;
    }

    public void setCheckoutStart() {
        mStartCheckoutTime = System.currentTimeMillis();
    }
}
