/*
 * Uploads a product review as an ordered list of jobs run one after another on the background
 * thread, and can resume after the last job that succeeded in an earlier run. Each job gets the
 * images returned by the job before it, so AppendImageJob can resend those images together with
 * one new photo, while CreateReviewJob sends its own old images and ignores them. After each job a
 * success or error progress goes to a weakly held listener. The first failure stops the run and
 * the task returns null. When every job succeeds, the saved draft for the current account and
 * product is deleted.
 */
package com.yahoo.mobile.client.android.ecstore.tasks;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener;
import com.yahoo.mobile.client.android.ecstore.models.MyReview;
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter;
import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * !!! Note: UploadReviewJob.upload() method is executed in background thread !!!
 */
public class InsertProductReviewTask extends ECAsyncTask<Void, InsertProductReviewTask.UploadReviewProgress, MyReview> {

    /**
     * Held weakly so that the running task does not keep the listener reachable; once it has been
     * collected, progress updates are dropped without notice.
     */
    private final WeakReference<OnUploadProductRatingProgressUpdateListener> mOnUploadReviewProgressUpdateListenerRef;
    /**
     * The jobs run in list order, and each progress records a position in this list, so a resumed
     * task needs the same list to skip the right jobs.
     */
    private final List<UploadReviewJob> mUploadReviewJobs;
    /**
     * The progress of the last job that succeeded in an earlier run, or null to start at job 0;
     * its index and images set where this run begins.
     */
    @Nullable private final UploadReviewProgress mLastSucceedUploadProgress;

    /**
     * OnUploadProductRatingProgressUpdateListener accepts null
     */
    public InsertProductReviewTask(final List<UploadReviewJob> uploadReviewJobs,
                                   final UploadReviewProgress lastSucceedUploadProgress,
                                   final OnUploadProductRatingProgressUpdateListener uploadReviewProgressUpdateListener,
                                   @Nullable final OnTaskCompletedListener<MyReview> onTaskCompletedListener) {
        super(onTaskCompletedListener);
        mUploadReviewJobs = uploadReviewJobs;
        mLastSucceedUploadProgress = lastSucceedUploadProgress;
        mOnUploadReviewProgressUpdateListenerRef = new WeakReference<>(uploadReviewProgressUpdateListener);
    }

    @Override
    protected MyReview doInBackground(final Void... params) {
        // Resume point: with a saved progress at index 1 and 4 jobs, the loop runs jobs 2 and 3;
        // with no saved progress, the index is -1 and the loop starts at 0.
        final int lastCompletedJobIndex = mLastSucceedUploadProgress == null ? -1 : mLastSucceedUploadProgress.getCurrentJobIndex();
        // we will get new uploaded images only if there is completed job
        List<MyReview.ECReviewImage> uploadedImages = mLastSucceedUploadProgress == null ? null : mLastSucceedUploadProgress.getUploadedImages();
        MyReview myReview = null;

        for (int index = lastCompletedJobIndex + 1; index < mUploadReviewJobs.size(); index++) {
            try {
                myReview = mUploadReviewJobs.get(index).upload(client, uploadedImages);
                // A null review is turned into an IOException so it takes the same error path as a
                // network failure.
                if (myReview == null) {
                    throw new IOException("productReview is null");
                }
                // The success progress carries this job's review, so a caller can keep it as the
                // resume point for a later task.
                publishProgress(new UploadReviewProgress(index, mUploadReviewJobs.size(), myReview));
                // The images from this job are passed to the next one, which lets each
                // AppendImageJob add its photo on top of the images uploaded so far.
                uploadedImages = myReview.images;
            } catch (final IOException e) {
                // The error progress records the failing index and does not advance the resume
                // point; the previous successful progress still marks where to restart.
                publishProgress(new UploadReviewProgress(index, mUploadReviewJobs.size(), e));
                // we will return the first encountered error and terminate the job
                return null;
            }
        }

        // myReview stays null when no job was left to run
        if (myReview != null) {
            final String productId = myReview.productId;

            // The draft is removed only when an account is signed in with a non-empty GUID and the
            // review has a non-empty product id; otherwise the draft stays and no error is raised.
            IAccount currentAccount = ECAccountUtils.getCurrentAccount();
            if (currentAccount != null) {
                final String guid = currentAccount.getGUID();

                if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(productId)) {
                    // the review is uploaded, so its saved draft is removed
                    ECStoreApplication.getDraftReviewDatabase().draftProductReviewDao().removeProductReview(guid, productId);
                }
            }
        }

        // This is the review from the last job that ran, or null when no job was left to run.
        return myReview;
    }

    @Override
    protected void onProgressUpdate(final UploadReviewProgress... progress) {
        // Runs on the main thread; publishProgress is always called with exactly one item here, so
        // only progress[0] is read.
        final OnUploadProductRatingProgressUpdateListener onUploadReviewProgressUpdateListener = mOnUploadReviewProgressUpdateListenerRef.get();
        if (onUploadReviewProgressUpdateListener != null) {
            onUploadReviewProgressUpdateListener.uploadReviewProgressUpdated(progress[0]);
        }
    }

    /**
     * Outcome of one job: it holds either a review (success) or an error, never both, along with
     * the zero-based job index and the total number of jobs.
     */
    public static class UploadReviewProgress {

        private final int mCurrentJobIndex;
        private final int mTotalJobCount;
        private final Throwable mError;
        private final MyReview mProductReview;

        /**
         * Success Constructor
         */
        public UploadReviewProgress(final int currentJobIndex, final int totalJobCount, final MyReview productReview) {
            mCurrentJobIndex = currentJobIndex;
            mTotalJobCount = totalJobCount;
            mError = null;
            mProductReview = productReview;
        }

        /**
         * Error Constructor
         */
        public UploadReviewProgress(final int currentJobIndex, final int totalJobCount, final Throwable error) {
            mCurrentJobIndex = currentJobIndex;
            mTotalJobCount = totalJobCount;
            mError = error;
            mProductReview = null;
        }

        public int getCurrentJobIndex() {
            return mCurrentJobIndex;
        }

        public Throwable getError() {
            return mError;
        }

        public int getTotalJobCount() {
            return mTotalJobCount;
        }

        @Nullable
        public List<MyReview.ECReviewImage> getUploadedImages() {
            // Null for an error progress, because the error constructor stores no review.
            return mProductReview == null ? null : mProductReview.images;
        }

        /**
         * Success depends only on there being no error, so a progress built with the success
         * constructor always counts as successful.
         */
        public boolean isSuccessful() {
            return mError == null;
        }
    }

    public interface OnUploadProductRatingProgressUpdateListener {
        void uploadReviewProgressUpdated(UploadReviewProgress uploadReviewProgress);
    }

    /**
     * Implementations are called from doInBackground, so upload must not touch the UI.
     */
    public interface UploadReviewJob {
        /**
         *
         * @param client Network Client
         * @param uploadedImages images returned by the previous successful job, or null if there is none
         * @return the review, or null
         * @throws IOException Network io exception
         */
        @Nullable
        MyReview upload(ECStoreClientAdapter client, List<MyReview.ECReviewImage> uploadedImages) throws IOException;
    }

    /**
     * Creates the review from its own fields and old images, and sends no new photo; the images
     * from any earlier job are ignored.
     */
    public static class CreateReviewJob implements UploadReviewJob {

        final String mProductId;
        final String mTransactionId;
        final int mRating;
        final String mContent;
        final boolean mIsAnonymous;
        final List<MyReview.ECReviewImage> mOldImages;

        /**
         * OldImages accepts null
         */
        public CreateReviewJob(final String productId, final String transactionId,
                               final int rating, final String content,
                               final boolean isAnonymous, @Nullable final List<MyReview.ECReviewImage> oldImages) {
            mProductId = productId;
            mTransactionId = transactionId;
            mRating = rating;
            mContent = content;
            mIsAnonymous = isAnonymous;
            mOldImages = oldImages;
        }

        @Override
        public MyReview upload(final ECStoreClientAdapter client, final List<MyReview.ECReviewImage> uploadedImages) throws IOException {
            return client.insertProductReview(mProductId, mTransactionId, mRating, mContent, mIsAnonymous, mOldImages, null);
        }
    }

    /**
     * Passes null old images to the parent, because its upload uses the images from the previous
     * job instead.
     */
    public static class AppendImageJob extends CreateReviewJob {

        private final ECAttachReviewPhotoLayout.AttachPhoto mNewImage;

        /**
         * This class will append image to review
         */
        public AppendImageJob(final String productId, final String transactionId,
                              final int rating, final String content, final boolean isAnonymous,
                              final ECAttachReviewPhotoLayout.AttachPhoto newImage) {
            super(productId, transactionId, rating, content, isAnonymous, null);
            mNewImage = newImage;
        }

        @Override
        public MyReview upload(final ECStoreClientAdapter client, final List<MyReview.ECReviewImage> uploadedImages) throws IOException {
            // The earlier jobs' images are sent together with the single new photo, so each
            // request carries every image uploaded so far.
            return client.insertProductReview(mProductId, mTransactionId, mRating, mContent, mIsAnonymous, uploadedImages, mNewImage);
        }
    }
}
