/*
 * Keeps a flash-sale section of a RecyclerView in step with the clock. On creation it fetches the
 * current flash-sale activities into mFlashSaleNowList, and countdown callbacks from the adapter
 * delegate drive the rest. A start event copies the list into the section's UI model with its
 * first entry switched to available. An end event drops the finished first entry, then either
 * removes the section or refreshes it and schedules a refetch after a random delay. UI work is
 * posted to the RecyclerView, held weakly like the fragment, and destroy() cancels the fetch and
 * all three runnables.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleDSAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.repository.FlashSaleActivitiesRepository;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowMoreItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FlashSaleDSActionDelegate implements FlashSaleDSAdapterDelegate.OnCountDownEventListener {
    private static final String TAG = "FlashSaleDSActionDelegate";
    /**
     * Five minutes in seconds, i.e. 300, used as the exclusive upper bound of the random refetch
     * delay.
     */
    private static final int DELAY_FETCH_FLASH_SALE_TIME = (int) TimeUnit.MINUTES.toSeconds(5);

    private WeakReference<ECFragment> mParentFragment;
    private WeakReference<RecyclerView> mRecyclerView;
    private int mViewType;

    /**
     * Seeded with the current time and used only to spread the delayed refetch over the
     * five-minute window.
     */
    private Random mRandom = new Random(System.currentTimeMillis());

    /**
     * Fetched activities with already-ended ones filtered out; index 0 is the activity the
     * countdown events refer to. It is null until the first fetch succeeds and is replaced whole
     * by each later success.
     */
    private List<FlashSaleNowActivityUiModel> mFlashSaleNowList;

    private FlashSaleActivitiesRepository mFlashSaleActivitiesRepository;

    private Disposable mGetFlashSaleNowDisposable;

    /**
     * The runnables are kept as fields so the same instances can be handed to removeCallbacks in
     * startGetFlashSaleNowContent and destroy.
     */
    @SuppressWarnings("Convert2MethodRef")
    private Runnable mUpdateFlashSaleRunnable = () -> refreshFlashSaleItems();

    @SuppressWarnings("Convert2MethodRef")
    private Runnable mRemoveFlashSaleRunnable = () -> removeFlashSaleItems();

    @SuppressWarnings("Convert2MethodRef")
    private Runnable mDelayFetchFlashSaleRunnable = () -> restartFetchFlashSale();

    public FlashSaleDSActionDelegate(@NonNull ECFragment parentFragment,
                                     @NonNull RecyclerView recyclerView,
                                     int viewType) {
        mParentFragment = new WeakReference<>(parentFragment);
        mRecyclerView = new WeakReference<>(recyclerView);
        mViewType = viewType;
        // The fetch starts at once; until it completes the list is null, so end events arriving
        // earlier are ignored.
        startGetFlashSaleNowContent();
    }

    @Override
    public void onFlashSaleActivityStart() {

        YI13NTracker.leaveBreadcrumb(TAG + ":onFlashSaleActivityStart");
        if (mRecyclerView != null && mRecyclerView.get() != null) {
            mRecyclerView.get().post(mUpdateFlashSaleRunnable);
        }
    }

    @Override
    public void onFlashSaleActivityEnd() {

        YI13NTracker.leaveBreadcrumb(TAG + ":onFlashSaleActivityEnd");
        if (mRecyclerView == null || mRecyclerView.get() == null || mFlashSaleNowList == null) {
            return;
        }
        // Duplicate or early end events are dropped: the first entry is only removed once its end
        // time has passed.
        if (!isCurrentFinished()) {
            return;
        }

        if (ArrayUtils.getLengthSafe(mFlashSaleNowList) > 0) {
            mFlashSaleNowList.remove(0);
        }

        if (mFlashSaleNowList.isEmpty()) {
            mRecyclerView.get().post(mRemoveFlashSaleRunnable);
        } else {
            // nextInt(300) gives 0 to 299 seconds, scaled to milliseconds, e.g. 137 becomes 137000
            // ms; the immediate update then shows the next remaining activity without waiting for
            // the refetch.
            int delayTime = mRandom.nextInt(DELAY_FETCH_FLASH_SALE_TIME) * 1000;
            mRecyclerView.get().postDelayed(mDelayFetchFlashSaleRunnable, delayTime);
            mRecyclerView.get().post(mUpdateFlashSaleRunnable);
        }
    }

    /**
     * Runs on the main thread from a posted runnable and quietly does nothing if the fragment is
     * gone or invalid, the adapter is missing, or the list is null or empty.
     */
    private void refreshFlashSaleItems() {
        if (mParentFragment == null || mParentFragment.get() == null
                || !mParentFragment.get().isFragmentValid()) {
            return;
        }
        if (mRecyclerView == null
                || mRecyclerView.get() == null
                || mRecyclerView.get().getAdapter() == null)
        {
            return;
        }

        // The cast assumes the RecyclerView's adapter is a DelegationAdapter.
        DelegationAdapter adapter = (DelegationAdapter) mRecyclerView.get().getAdapter();
        if (adapter == null || ArrayUtils.isEmpty(mFlashSaleNowList)) {
            return;
        }

        // populateFirstFlashSaleItem runs on the main thread, and the returned position is
        // notified on the main thread.
        Single.fromCallable(() -> populateFirstFlashSaleItem(adapter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(adapter::notifyItemChanged)
                .subscribe();
    }

    private void removeFlashSaleItems() {
        if (mParentFragment == null || mParentFragment.get() == null
                || !mParentFragment.get().isFragmentValid()) {
            return;
        }
        if (mRecyclerView == null
                || mRecyclerView.get() == null
                || mRecyclerView.get().getAdapter() == null)
        {
            return;
        }

        DelegationAdapter adapter = (DelegationAdapter) mRecyclerView.get().getAdapter();

        // Asks the adapter to remove its data for this delegate's view type once no activities
        // remain.
        adapter.removeDataWithType(mViewType);
    }

    /**
     * Target of the delayed refetch; skipped when the fragment has gone away before the delay ran
     * out.
     */
    private void restartFetchFlashSale() {
        if (mParentFragment == null || mParentFragment.get() == null
                || !mParentFragment.get().isFragmentValid()) {
            return;
        }
        startGetFlashSaleNowContent();
    }

    /**
     * Marks the first activity available using the fragment's activity, then replaces the item
     * list of the first adapter item of mViewType with the whole activity list. It returns that
     * position for notifyItemChanged and assumes the item there is a FlashSaleNowUiModel.
     */
    private Integer populateFirstFlashSaleItem(@NonNull DelegationAdapter adapter) throws Exception {

        mFlashSaleNowList.get(0).switchToAvailable(mParentFragment.get().getActivity());
        int position = adapter.getFirstItemPosition(mViewType);

        if (adapter.getItem(position) != null) {
            FlashSaleNowUiModel uiModel = (FlashSaleNowUiModel) adapter.getItem(position);
            uiModel.getFlashSaleItemUiModels().clear();
            uiModel.getFlashSaleItemUiModels().addAll(mFlashSaleNowList);
        }
        return position;
    }

    /**
     * Compares now against the first activity's start time if it has not started, else its end
     * time. Example: start 1000, end 5000; at 3000 the result is 2000, so false; at 6000 it is
     * -1000, so true. Before the start it is always false, and an empty list counts as finished.
     */
    private boolean isCurrentFinished() {
        if (ArrayUtils.isEmpty(mFlashSaleNowList)) {
            return true;
        }

        long currentTimeMills = System.currentTimeMillis();
        boolean isStart = currentTimeMills >= mFlashSaleNowList.get(0).startTime;
        long timeEnd = isStart ? mFlashSaleNowList.get(0).endTime : mFlashSaleNowList.get(0).startTime;
        long result = timeEnd - currentTimeMills;

        return !(result > 0);
    }

    private void startGetFlashSaleNowContent() {
        // Cancels any fetch still running so only one subscription can overwrite the list.
        stopGetFlashSaleNowStores();
        if (mRecyclerView == null || mRecyclerView.get() == null) {
            return;
        }

        // Drops a pending delayed refetch so a direct call here does not lead to a second fetch
        // later.
        mRecyclerView.get().removeCallbacks(mDelayFetchFlashSaleRunnable);

        if (mFlashSaleActivitiesRepository == null) {
            mFlashSaleActivitiesRepository = new FlashSaleActivitiesRepository();
        }

        // Captured once so every activity is filtered against the moment the fetch began.
        final long currentTime = System.currentTimeMillis();
        // Flattens the fetched list, keeps activities ending after currentTime, appends a "more"
        // item to each one's products and collects them back into one list delivered on the main
        // thread.
        mGetFlashSaleNowDisposable =
                mFlashSaleActivitiesRepository.getFlashSaleNowActivity(2)
                        .toObservable()
                        .flatMap(Observable::fromIterable)
                        .filter(activityModel -> currentTime < activityModel.endTime)
                        .map(activityModel -> {
                            // Append a "more" entry to each activity's product list
                            activityModel.productUiModels.add(new FlashSaleNowMoreItemUiModel());
                            return activityModel;
                        })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<List<FlashSaleNowActivityUiModel>>() {
                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                // Errors are only logged; the previous list stays in place.
                                YCrashManager.logHandledException(throwable);
                            }

                            @Override
                            public void onSuccess(@NonNull List<FlashSaleNowActivityUiModel> uiModelList) {

                                // The adapter is not notified here; the new list becomes visible
                                // on the next refresh.
                                mFlashSaleNowList = uiModelList;
                            }
                        });
    }

    /**
     * Can be called repeatedly; the field is cleared after disposing.
     */
    private void stopGetFlashSaleNowStores() {
        if (mGetFlashSaleNowDisposable != null && !mGetFlashSaleNowDisposable.isDisposed()) {
            mGetFlashSaleNowDisposable.dispose();
            mGetFlashSaleNowDisposable = null;
        }
    }

    /**
     * Cancels the fetch and all three posted runnables; it leaves the weak references and the list
     * in place.
     */
    public void destroy() {
        stopGetFlashSaleNowStores();

        if (mRecyclerView != null && mRecyclerView.get() != null) {
            mRecyclerView.get().removeCallbacks(mDelayFetchFlashSaleRunnable);
            mRecyclerView.get().removeCallbacks(mRemoveFlashSaleRunnable);
            mRecyclerView.get().removeCallbacks(mUpdateFlashSaleRunnable);
        }
    }
}
