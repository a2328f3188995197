/*
 * Empties the ChatDraftMessage table through one pooled DELETE statement, which is built from
 * createQuery and shared by every call to clear.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * ChatDraftMessageDao in the form Room's compiler gives: the clear runs in its own transaction and
 * gives its statement back to the pool whatever happens.
 */
public final class ChatDraftMessageDao_Impl implements ChatDraftMessageDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ChatDraftMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatDraftMessage";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    // Checked before any statement or transaction is opened, so a call made in a suspending
    // transaction fails before any row is touched.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Returns an empty list because this DAO binds no value that needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
