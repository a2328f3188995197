/*
 * Persists and reads the recently browsed clusters kept in the RecentBrowsedClusters table.
 * insertAll writes rows through an INSERT OR REPLACE adapter. clear empties the table through a
 * reusable DELETE statement. queryAll reads every row once, and getAllData returns LiveData that
 * re-runs the same SELECT whenever Room's invalidation tracker reports a change to the table. Each
 * write runs inside a transaction that commits only if no exception is thrown. updateAll wraps the
 * parent class's updateAll in one transaction, so every write it makes commits or rolls back
 * together.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentBrowsedClusterDao_Impl extends RecentBrowsedClusterDao {
  private final RoomDatabase __db;

  /**
   * Binds the ten columns by position, so the column list in the query and the bind order below
   * must change together.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecentBrowsedCluster;

  /**
   * Holds one compiled DELETE that clear acquires and releases on each call instead of recompiling
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RecentBrowsedClusterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentBrowsedCluster = new EntityInsertionAdapter<RecentBrowsedCluster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecentBrowsedClusters` (`image`,`link`,`name`,`enabled`,`cmsModuleId`,`cmsDataKey`,`id`,`custLevel`,`clusterType`,`catId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentBrowsedCluster value) {
        // Each nullable string column binds SQL NULL when its field is null, so bindString never
        // receives null.
        if (value.image == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.image);
        }
        if (value.link == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.link);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        final int _tmp;
        // The enabled flag is stored as 1 or 0, e.g. true is written as 1.
        _tmp = value.enabled ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.cmsModuleId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cmsModuleId);
        }
        if (value.cmsDataKey == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cmsDataKey);
        }
        // id, custLevel and clusterType are bound as longs and are read back with getInt, so
        // values stay within int range.
        stmt.bindLong(7, value.id);
        stmt.bindLong(8, value.custLevel);
        stmt.bindLong(9, value.clusterType);
        if (value.catId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.catId);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecentBrowsedClusters";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed because every field maps directly to a string, integer or
   * boolean column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long[] insertAll(List<RecentBrowsedCluster> datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per list element, in list order, e.g. a three-item list yields a
      // three-element array. With REPLACE, an item that conflicts with an existing row overwrites
      // it rather than failing the batch.
      long[] _result = __insertionAdapterOfRecentBrowsedCluster.insertAndReturnIdsArray(datas);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // no other caller can reuse it while the delete is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; callers cannot tell an empty table from a full
      // one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RecentBrowsedCluster>> getAllData() {
    final String _sql = "SELECT * FROM RecentBrowsedClusters";
    // Unlike queryAll, this query object is not released after one run, because the callable below
    // reuses it on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes trigger a reload. false
    // means the callable does not run inside a transaction. The callable runs when the LiveData is
    // observed and again after each change to RecentBrowsedClusters.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecentBrowsedClusters"}, false, new Callable<List<RecentBrowsedCluster>>() {
      @Override
      public List<RecentBrowsedCluster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfCmsModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsModuleId");
          final int _cursorIndexOfCmsDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsDataKey");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "custLevel");
          final int _cursorIndexOfClusterType = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterType");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
          // The cursor count presizes the list, so no regrowth happens while rows are added.
          final List<RecentBrowsedCluster> _result = new ArrayList<RecentBrowsedCluster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentBrowsedCluster _item;
            _item = new RecentBrowsedCluster();
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.image = _tmpImage;
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            _item.link = _tmpLink;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.name = _tmpName;
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            // Any nonzero stored value reads as true.
            _tmpEnabled = _tmp != 0;
            _item.enabled = _tmpEnabled;
            final String _tmpCmsModuleId;
            if (_cursor.isNull(_cursorIndexOfCmsModuleId)) {
              _tmpCmsModuleId = null;
            } else {
              _tmpCmsModuleId = _cursor.getString(_cursorIndexOfCmsModuleId);
            }
            _item.cmsModuleId = _tmpCmsModuleId;
            final String _tmpCmsDataKey;
            if (_cursor.isNull(_cursorIndexOfCmsDataKey)) {
              _tmpCmsDataKey = null;
            } else {
              _tmpCmsDataKey = _cursor.getString(_cursorIndexOfCmsDataKey);
            }
            _item.cmsDataKey = _tmpCmsDataKey;
            // The int columns are read without a null check, so a NULL stored there reads as 0.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.custLevel = _cursor.getInt(_cursorIndexOfCustLevel);
            _item.clusterType = _cursor.getInt(_cursorIndexOfClusterType);
            final String _tmpCatId;
            if (_cursor.isNull(_cursorIndexOfCatId)) {
              _tmpCatId = null;
            } else {
              _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
            }
            _item.catId = _tmpCatId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query object goes back to the pool only when this callable is
      // garbage-collected, since it must stay valid for every re-query the LiveData makes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<RecentBrowsedCluster> queryAll() {
    // This one-shot read returns a snapshot list and is not refreshed later. An empty table gives
    // an empty list, not null.
    final String _sql = "SELECT * FROM RecentBrowsedClusters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfCmsModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsModuleId");
      final int _cursorIndexOfCmsDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsDataKey");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "custLevel");
      final int _cursorIndexOfClusterType = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterType");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final List<RecentBrowsedCluster> _result = new ArrayList<RecentBrowsedCluster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentBrowsedCluster _item;
        _item = new RecentBrowsedCluster();
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.image = _tmpImage;
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.link = _tmpLink;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        _item.enabled = _tmpEnabled;
        final String _tmpCmsModuleId;
        if (_cursor.isNull(_cursorIndexOfCmsModuleId)) {
          _tmpCmsModuleId = null;
        } else {
          _tmpCmsModuleId = _cursor.getString(_cursorIndexOfCmsModuleId);
        }
        _item.cmsModuleId = _tmpCmsModuleId;
        final String _tmpCmsDataKey;
        if (_cursor.isNull(_cursorIndexOfCmsDataKey)) {
          _tmpCmsDataKey = null;
        } else {
          _tmpCmsDataKey = _cursor.getString(_cursorIndexOfCmsDataKey);
        }
        _item.cmsDataKey = _tmpCmsDataKey;
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.custLevel = _cursor.getInt(_cursorIndexOfCustLevel);
        _item.clusterType = _cursor.getInt(_cursorIndexOfClusterType);
        final String _tmpCatId;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCatId = null;
        } else {
          _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
        }
        _item.catId = _tmpCatId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release comes after the cursor closes, once nothing reads from the query object any more.
      _statement.release();
    }
  }

  @Override
  public long[] updateAll(List<RecentBrowsedCluster> list) {
    // The parent's updateAll runs inside this transaction. Any exception it throws skips
    // setTransactionSuccessful, so endTransaction rolls back every change it made.
    __db.beginTransaction();
    try {
      long[] _result = super.updateAll(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
