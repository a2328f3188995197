/*
 * Holds one feedback submission (product key, email, description, tags, screenshots, custom
 * fields, corporate id and app-specific text) and builds it through the nested FeedbackBuilder.
 * The builder constructor rejects an empty key, creates the instance, and each setter writes
 * straight into it. build() hands out that same object rather than a copy, so builder calls made
 * after build() still change it. Once built, only appendCustomFields and setAppCustomInfo can
 * change the object, and toString renders a readable multi-line summary.
 */
package com.yahoo.mobile.client.android.libs.feedback.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feedback {
    private String mFlurryKey;
    private String mEmailId;
    private String mFeedbackDesc;
    private String mTags;
    private boolean mIncludeScreenshots;
    private List<Bitmap> mScreenshots;
    private Map<String, Object> mCustomFields;
    private String mCorporateId;
    private String mPropertySpecificData;

    /**
     * Private so that FeedbackBuilder is the only way to create an instance, which guarantees
     * mFlurryKey is set.
     */
    private Feedback() {
    }

    /**
     * Always returns true, whatever was passed to the builder's includeLogs; FeedbackRequest
     * attaches logs whenever the log buffer yields them.
     */
    @Deprecated
    public boolean hasIncludedLogs() {
        return true;
    }

    public boolean isIncludeScreenshots() {
        return mIncludeScreenshots;
    }

    public List<Bitmap> getScreenshots() {
        return mScreenshots;
    }

    public String getTags() {
        return mTags;
    }

    public String getFeedback() {
        return mFeedbackDesc;
    }

    /**
     * Creates a HashMap only when no map exists yet, then merges the entries, so a repeated key
     * replaces the earlier value. If setCustomFields supplied the map, the entries are written
     * into that caller-owned map.
     */
    public void appendCustomFields(Map<String, Object> customFieldsMap) {
        if (mCustomFields == null) {
            mCustomFields = new HashMap<>();
        }

        mCustomFields.putAll(customFieldsMap);
    }

    public Map<String, Object> getCustomFields() {
        return mCustomFields;
    }

    public String getEmailId() {
        return mEmailId;
    }

    /**
     * Non-null holds because the builder constructor rejects a null or empty key.
     */
    @NonNull
    public String getFlurryKey() {
        return mFlurryKey;
    }

    public String getCorporateId() {
        return mCorporateId;
    }

    public String getAppCustomInfo() {
        return mPropertySpecificData;
    }

    public void setAppCustomInfo(String appCustomInfo) {
        mPropertySpecificData = appCustomInfo;
    }

    @Override
    public String toString() {

        // "Include Screenshot" reports whether the list is non-null, not the include flag. Missing
        // custom fields print as an empty string, and a null email, comment or tag list prints as
        // "null".
        StringBuffer sBuffer = new StringBuffer("\n");
        sBuffer.append("From").append(" : ").append(getEmailId()).append("\n");
        sBuffer.append("Comments").append(" : ").append(getFeedback()).append("\n");
        sBuffer.append("Include Logs").append(" : ").append(hasIncludedLogs()).append("\n");
        sBuffer.append("Include Screenshot").append(" : ").append((getScreenshots() != null)).append("\n");
        sBuffer.append("Custom Fileds").append(" : ").append((getCustomFields() != null) ? getCustomFields().toString() : "").append("\n");
        sBuffer.append("Tags").append(" : ").append(getTags());

        return sBuffer.toString();

    }

    /**
     * Builder for creating Feedback object
     */
    public static class FeedbackBuilder {
        /**
         * The single instance that every setter mutates and that build() returns.
         */
        private Feedback mFeedback;


        /**
         * TextUtils.isEmpty is true for both null and "", so either one throws
         * IllegalStateException before any object exists.
         */
        public FeedbackBuilder(@NonNull final String flurryKey) {
            if (TextUtils.isEmpty(flurryKey)) {
                throw new IllegalStateException("Cannot create Feedback object. Flurry key cannot be null.");
            }
            mFeedback = new Feedback();
            mFeedback.mFlurryKey = flurryKey;
        }

        @Deprecated
        public FeedbackBuilder(@NonNull final String flurryKey, @NonNull final String description) {
            this(flurryKey);
            mFeedback.mFeedbackDesc = description;
        }


        public FeedbackBuilder setEmail(final String emailId) {
            mFeedback.mEmailId = emailId;
            return this;
        }

        public FeedbackBuilder setCorporateId(final String corporateId) {
            mFeedback.mCorporateId = corporateId;
            return this;
        }


        /**
         * Ignores its argument and only keeps the chain going.
         */
        @Deprecated
        public FeedbackBuilder includeLogs(final boolean includeLogs) {
            return this;
        }

        public FeedbackBuilder setDescription(final String description) {
            mFeedback.mFeedbackDesc = description;
            return this;
        }


        public FeedbackBuilder setScreenshots(final List<Bitmap> bitmapList) {
            mFeedback.mScreenshots = bitmapList;
            return this;
        }

        public FeedbackBuilder setTags(final String tags) {
            mFeedback.mTags = tags;
            return this;
        }

        public FeedbackBuilder setIncludeScreenshots(final boolean includeScreenshot) {
            mFeedback.mIncludeScreenshots = includeScreenshot;
            return this;
        }

        /**
         * Stores the caller's map reference as-is, so later changes to that map appear in the
         * feedback.
         */
        public FeedbackBuilder setCustomFields(final Map<String, Object> customFields) {
            mFeedback.mCustomFields = customFields;
            return this;
        }

        /**
         * Returns the same object on every call.
         */
        public Feedback build() {
            return mFeedback;
        }

    }

}
