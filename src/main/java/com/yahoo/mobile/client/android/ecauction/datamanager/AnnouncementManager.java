/*
 * Decides whether the announcement screen should be shown or closed for the current time.
 * startAnnouncementActivityIfNeeded fetches the maintenance schedule and the GDPR flag together.
 * When GDPR applies, it replaces the schedule with one that covers all time. On the main thread it
 * then launches AnnouncementActivity if the current time is inside the window, or finishes the
 * caller if that caller is AnnouncementActivity and the window has passed. The one pending
 * subscription is kept in mDisposable, so clear() or a new check cancels it.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.yahoo.mobile.client.android.ecauction.activity.AnnouncementActivity;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.models.ECSystemMaintenance;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AnnouncementManager {

    public static final String ARG_SYSTEM_MAINTENANCE_DESC = "ARG_SYSTEM_MAINTENANCE_DESC";
    public static final String ARG_IS_GDPR = "ARG_IS_GDPR";

    /**
     * volatile together with the second null check inside the lock makes sure only one instance is
     * created and that it is fully published to other threads.
     */
    private static volatile AnnouncementManager sInstance;

    private Disposable mDisposable;

    public static AnnouncementManager getInstance() {
        if (sInstance == null) {
            synchronized (AnnouncementManager.class) {
                if (sInstance == null) {
                    sInstance = new AnnouncementManager();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void startAnnouncementActivityIfNeeded(final Activity context) {
        // Any earlier check is disposed first, so a stale result can never start or finish an
        // activity after a newer check has begun.
        clear();

        // zip emits only once both sources have produced a value. A failed GDPR lookup becomes
        // false, but a failed schedule fetch errors the whole stream and ends in the empty error
        // handler.
        mDisposable = Observable.zip(
                ApiClient.getInstance().getSystemMaintenanceSchedule().toObservable(),
                ECAccountManager.getInstance().isGDPR().onErrorReturnItem(false),
                (schedule, isGDPR) -> {
                    if (isGDPR) {
                        // The substitute window runs from Long.MIN_VALUE to Long.MAX_VALUE, so the
                        // time test below passes for any current time and the EU block text is
                        // always shown.
                        schedule = new ECSystemMaintenance();
                        schedule.setDesc(FeatureControlUtils.getBlockEUDescription());
                        schedule.setStartTime(Long.MIN_VALUE);
                        schedule.setEndTime(Long.MAX_VALUE);
                    }
                    return new Pair<>(schedule, isGDPR);
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // Results are delivered on the main thread, which the startActivity and finish
                    // calls need.
                    long currentTime = TimesUtils.getCurrentTime();
                    ECSystemMaintenance schedule = pair.first;
                    boolean isGDPR = pair.second;

                    // Both bounds are inclusive. With start 100 and end 200, a current time of 100
                    // or 200 shows the screen, and 201 closes it.
                    if (schedule.getStartTime() <= currentTime && currentTime <= schedule.getEndTime()) {
                        // This stops a second AnnouncementActivity from being stacked on top of
                        // one that is already running the check.
                        if (!(context instanceof AnnouncementActivity)) {
                            Intent intent = new Intent(context, AnnouncementActivity.class);

                            if (isGDPR) {
                                intent.putExtra(ARG_IS_GDPR, true);
                            }

                            intent.putExtra(ARG_SYSTEM_MAINTENANCE_DESC, schedule.getDesc());
                            context.startActivity(intent);
                        }
                    } else {
                        // Not in maintenance hour, close activity if it's open
                        if (context instanceof AnnouncementActivity) {
                            context.finish();
                        }
                    }
                }, throwable -> {
                    // The check is skipped when the schedule cannot be fetched.
                });
    }

}
