/*
 * Keeps one process-wide feedback setup: the product id, the activity in front, and the options
 * that the form reads through getters. init stores the product id and registers lifecycle
 * callbacks. These callbacks track the last resumed activity other than the feedback form, and
 * drop it when that activity is destroyed. startFeedback launches the form from that activity, and
 * only after init has run. The activity is held weakly, so getActivity can also return null once
 * the activity has been collected.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.libs.feedback.network.AppInterceptCallback;
import com.yahoo.mobile.client.android.libs.feedback.network.FeedbackSentCallback;
import com.yahoo.mobile.client.android.libs.feedback.utils.IssueType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Entry of the feedback library. {@link #init} gives it the product id the feedback is filed
 * under and lets it follow the activity in front; {@link #startFeedback()} opens the feedback form
 * over that activity, whose screen becomes the form's first screenshot.
 */
public final class FeedbackManager {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    @Nullable
    private String mProductId;
    @Nullable
    private String mSelectedUserId;
    /**
     * Null until an activity resumes after init, and null again once that activity is destroyed.
     */
    @Nullable
    private WeakReference<Activity> mActivity;
    private boolean mIsDogfood;
    private boolean mIsEnableScreenshot = true;
    @Nullable
    private String mCorporateIdHint;
    @Nullable
    private String mFeedbackHeaderText;
    @Nullable
    private List<String> mUserList;
    @Nullable
    private List<String> mTagList;
    @Nullable
    private List<IssueType> mIssueTypeList;
    @Nullable
    private Map<String, Object> mCustomFields;
    @Nullable
    private AppInterceptCallback mAppInterceptCallback;
    @Nullable
    private FeedbackSentCallback mFeedbackSentCallback;
    @Nullable
    private OnClickAppTroubleshootingCallback mAppTroubleshootingSectionClickCallback;

    private FeedbackManager() {
    }

    @NonNull
    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call this once with the application. Each call registers another set of lifecycle callbacks,
     * and a later call's productId replaces the earlier one.
     */
    public void init(@NonNull Application application, @NonNull String productId) {
        mProductId = productId;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs on every resume, so after the user returns to an earlier activity the reference
            // points at that activity again.
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // The form itself is not what the feedback is about.
                if (!(activity instanceof FeedbackActivity)) {
                    mActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the tracked activity clears it: if A resumes, then B resumes and A is
                // destroyed, mActivity still holds B.
                if (getActivity() == activity) {
                    mActivity = null;
                }
            }

            // The interface requires the remaining callbacks, but they do nothing.
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }

    /**
     * Opens the feedback form over the activity in front; does nothing before {@link #init} or
     * with no activity in front.
     */
    public void startFeedback() {
        Activity activity = getActivity();
        // Both checks are needed: with no activity there is nothing to launch from, and with no
        // product id init has not been called.
        if (activity == null || mProductId == null) {
            return;
        }
        // Launching from an activity keeps the form in that activity's task, with no new-task flag
        // needed.
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /** The activity in front, other than the feedback form. */
    @Nullable
    public Activity getActivity() {
        // Null before any resume, after the tracked activity is destroyed, or once it has been
        // collected.
        return mActivity != null ? mActivity.get() : null;
    }

    @Nullable
    public String getProductId() {
        return mProductId;
    }

    @Nullable
    public String getSelectedUserId() {
        return mSelectedUserId;
    }

    /**
     * Stored as given; null clears an earlier choice.
     */
    public void setSelectedUserId(@Nullable String selectedUserId) {
        mSelectedUserId = selectedUserId;
    }

    public boolean isDogfood() {
        return mIsDogfood;
    }

    public boolean isEnableScreenshot() {
        return mIsEnableScreenshot;
    }

    @Nullable
    public String getCorporateIdHint() {
        return mCorporateIdHint;
    }

    @Nullable
    public String getFeedbackHeaderText() {
        return mFeedbackHeaderText;
    }

    @Nullable
    public List<String> getUserList() {
        return mUserList;
    }

    @Nullable
    public List<String> getTagList() {
        return mTagList;
    }

    @Nullable
    public List<IssueType> getIssueTypeList() {
        return mIssueTypeList;
    }

    @Nullable
    public Map<String, Object> getCustomFields() {
        return mCustomFields;
    }

    @Nullable
    public AppInterceptCallback getAppInterceptCallback() {
        return mAppInterceptCallback;
    }

    @Nullable
    public FeedbackSentCallback getFeedbackSentCallback() {
        return mFeedbackSentCallback;
    }

    @Nullable
    public OnClickAppTroubleshootingCallback getAppTroubleshootingSectionClickCallback() {
        return mAppTroubleshootingSectionClickCallback;
    }
}
