/*
 * Holds the recently browsed product list for the UI and forwards load and remove requests to a
 * RecentBrowsedRepository. setRepository must be called before loadRecentBrowsed or
 * removeRecentBrowsed, or both throw IllegalArgumentException. A load result is delivered on the
 * main thread and pushed into mRecentBrowsed, which observers read through getRecentBrowsed. A
 * remove request returns an Observable that the caller subscribes to. Each subscription is tracked
 * by item id, so a repeat request for the same item drops the earlier one, and onCleared disposes
 * any load or remove still running.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.viewmodel;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsed;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository.RecentBrowsedRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class RecentBrowsedViewModel extends ViewModel {
    @VisibleForTesting
    public Disposable mLoadDisposable;
    private MutableLiveData<RecentBrowsedList> mRecentBrowsed = new MutableLiveData<>();
    private RecentBrowsedRepository mRepository;
    private CompositeDisposable mRemoveDisposables = new CompositeDisposable();
    /**
     * Maps an item id to the disposable of its latest remove subscription, so that entry in
     * mRemoveDisposables can be found again.
     */
    private HashMap<String, Disposable> mRemoveDisposableRecords = new HashMap<>();

    private void postRecentBrowsed(RecentBrowsedList recentBrowsedList) throws Exception {
        mRecentBrowsed.postValue(recentBrowsedList);
    }

    private void recordRemoveDisposable(RecentBrowsed item, Disposable disposable) throws Exception {
        mRemoveDisposableRecords.put(item.id, disposable);
        mRemoveDisposables.add(disposable);
    }

    private void disposeIfNeed(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public MutableLiveData<RecentBrowsedList> getRecentBrowsed() {
        return mRecentBrowsed;
    }

    /**
     * @param start The start item number of recent browsed.
     * @param limit The number of recent browsed items expected.
     */
    public void loadRecentBrowsed(@IntRange(from = 0) int start, int limit) {
        if (mRepository == null) {
            throw new IllegalArgumentException(
                    "Please use setter to assign a RecentBrowsedRepository.");
        }

        disposeIfNeed(mLoadDisposable);
        // Errors are consumed without posting anything, so observers keep the last list they
        // received.
        mLoadDisposable = mRepository.getBrowsedHistory(start, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postRecentBrowsed, throwable -> { });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposeIfNeed(mLoadDisposable);
        disposeIfNeed(mRemoveDisposables);
    }

    /**
     * @param recentBrowsed Recent browsed to be removed.
     * @return An Observable of the remove request's result.
     */
    public Observable<Boolean> removeRecentBrowsed(@NonNull RecentBrowsed recentBrowsed) {
        if (mRepository == null) {
            throw new IllegalArgumentException(
                    "Please use setter to assign a RecentBrowsedRepository.");
        }

        if (mRemoveDisposableRecords.containsKey(recentBrowsed.id)) {
            // CompositeDisposable.remove also disposes the earlier request for this id, which
            // cancels it if it is still running.
            mRemoveDisposables.remove(mRemoveDisposableRecords.get(recentBrowsed.id));
        }

        // Recording happens at subscription time, so nothing is tracked if the caller never
        // subscribes.
        return mRepository.removeHistory(recentBrowsed.id)
                .doOnSubscribe(disposable -> recordRemoveDisposable(recentBrowsed, disposable));
    }

    public void setRepository(RecentBrowsedRepository repository) {
        mRepository = repository;
    }
}
