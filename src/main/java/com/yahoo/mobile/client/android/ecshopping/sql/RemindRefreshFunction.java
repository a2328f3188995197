/*
 * RxJava map step that hands each fetched remind row to the manager's pruneTimestampsUnchecked for
 * this storeId and passes on the returned row.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;

import io.reactivex.functions.Function;

public final class RemindRefreshFunction implements Function {
    public final StoreShortcutRemindManager manager;
    public final String storeId;

    public RemindRefreshFunction(StoreShortcutRemindManager manager, String storeId) {
        this.manager = manager;
        this.storeId = storeId;
    }

    @Override
    public final Object apply(Object value) {
        StoreShortcutRemindManager manager = this.manager;
        String storeId = this.storeId;
        StoreShortcutRemind remind = (StoreShortcutRemind) value;
        // The cast throws ClassCastException if the upstream emits anything other than a
        // StoreShortcutRemind.
        return manager.pruneTimestampsUnchecked(storeId, remind);
    }
}
