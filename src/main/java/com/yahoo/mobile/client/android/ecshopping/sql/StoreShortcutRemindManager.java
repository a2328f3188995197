/*
 * Singleton that runs StoreShortcutRemind reads and writes on the RxJava io scheduler through the
 * database's DAO. Setters such as setNeverShow, incrementCancelCount and updateLastReminded ignore
 * a null storeId and fire and forget. The reactive paths start from query:
 * queryStoreShortcutRemind prunes expired timestamps and writes them back, and addTimeStamp
 * appends the current time or, when the read fails, inserts a new row. Because Single.fromCallable
 * errors when the callable returns null, a store with no row surfaces as an error, which
 * addTimeStamp turns into an insert.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class StoreShortcutRemindManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile StoreShortcutRemindManager sInst;

    private ECDataBase mDataBase;

    private StoreShortcutRemindManager() {
        this.mDataBase = ECDataBase.getDataBase();
    }

    public static StoreShortcutRemindManager getInstance() {
        if (sInst == null) {
            synchronized (StoreShortcutRemindManager.class) {
                if (sInst == null) {
                    sInst = new StoreShortcutRemindManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Writes the fixed cancel count 2 rather than incrementing; returns the number of rows
     * changed.
     */
    private Long markNeverShow(String storeId) throws Exception {
        return updateCancelCount(storeId, 2);
    }

    @WorkerThread
    private long updateCancelCount(final String storeId, final int cancelCount){
        return mDataBase.storeShortcutRemindDao().updateCancelCount(storeId, cancelCount);
    }

    public void setNeverShow(String storeId) {
        if (storeId == null) {
            return;
        }
        // Runs the write on an io thread; the result is discarded and callers get no completion
        // signal.
        Observable.fromCallable(() -> markNeverShow(storeId)).subscribeOn(Schedulers.io()).subscribe();
    }

    public void incrementCancelCount(String storeId) {
        if (storeId == null) {
            return;
        }
        Observable.fromCallable(() -> doIncrementCancelCount(storeId)).subscribeOn(Schedulers.io()).subscribe();
    }

    private Integer doIncrementCancelCount(String storeId) throws Exception {
        return mDataBase.storeShortcutRemindDao().incrementCancelCount(storeId);
    }

    @WorkerThread
    private long updateTimestamps(final String storeId, final String timestamps){
        return mDataBase.storeShortcutRemindDao().updateTimestamps(storeId, timestamps);
    }

    @WorkerThread
    private long insert(@NonNull final StoreShortcutRemind remind){
        return mDataBase.storeShortcutRemindDao().insert(remind);
    }

    private Long appendTimestamp(String storeId, StoreShortcutRemind remind) throws Exception {
        // Appends only while fewer than three timestamps are stored; e.g. "1000,2000" has two
        // entries and becomes "1000,2000,<now>", while a third append is skipped and -1 is
        // returned.
        if (remind.getTimestampList().size() < 3) {
            String newTimestamps = remind.timestamps + "," + System.currentTimeMillis();
            return updateTimestamps(storeId, newTimestamps);
        } else {
            return -1L;
        }
    }

    private Long insertOnError(String storeId, Throwable error) throws Exception {
        // Builds a fresh row holding only the current time, no lastReminded and cancel count 0;
        // the DAO's insert replaces any conflicting row.
        StoreShortcutRemind remind = new StoreShortcutRemind(storeId, String.valueOf(System.currentTimeMillis()), null, 0);
        return insert(remind);

    }

    private Integer markLastReminded(String storeId) throws Exception {
        return mDataBase.storeShortcutRemindDao().updateLastReminded(storeId, String.valueOf(System.currentTimeMillis()));
    }

    private StoreShortcutRemind pruneTimestamps(String storeId, StoreShortcutRemind remind) throws Exception {
        // Writes back only when removeExpiredTimestamps reports that it changed the list, saving
        // an update when nothing expired.
        if (remind.removeExpiredTimestamps()) {
            updateTimestamps(storeId, remind.timestamps);
        }
        return remind;
    }

    private StoreShortcutRemind fetchRemind(String storeId) throws Exception {
        return mDataBase.storeShortcutRemindDao().query(storeId);
    }

    /**
     * Public wrapper so RemindRefreshFunction can call pruneTimestamps without handling its
     * declared Exception; the original exception is rethrown as is.
     */
    public StoreShortcutRemind pruneTimestampsUnchecked(String storeId, StoreShortcutRemind remind) {

        try {
            return pruneTimestamps(storeId, remind);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public Single<StoreShortcutRemind> queryStoreShortcutRemind(String storeId) {
        // first fetch the Remind,
        // then remove any timestamps that expired since last read
        return query(storeId)
                .subscribeOn(Schedulers.io())
                .map(new RemindRefreshFunction(this, storeId));

    }

    /**
     * Any error from the read or the append, including the null-row case, is replaced by an insert
     * of a new row with the current time.
     */
    public Single<Long> addTimeStamp(String storeId) {
        return query(storeId)
                .subscribeOn(Schedulers.io())
                .map(remind -> appendTimestamp(storeId, remind))
                .onErrorReturn(e -> insertOnError(storeId, e));
    }

    public void updateLastReminded(String storeId) {
        if (storeId == null) {
            return;
        }
        Observable.fromCallable(() -> markLastReminded(storeId)).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Emits the stored row, or fails with a NullPointerException when the DAO returns null for a
     * store with no row.
     */
    public Single<StoreShortcutRemind> query(String storeId) {
        return Single.fromCallable(() -> fetchRemind(storeId)).subscribeOn(Schedulers.io());
    }

}
