/*
 * Keeps the user's orders in MyOrders, each as an order id, its JSON text from
 * OrderEntityConverter and its indexInResponse position. Orders are written in bulk or one at a
 * time, each write in its own transaction. They are read through a DataSource factory ordered by
 * that position. getNextIndex gives one past the highest stored position, so newly fetched orders
 * can be numbered after the ones already held; deleteAll empties the table.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecauction.database.OrderEntityConverter;
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the MyOrders table, in the form Room's compiler gives: the order is stored as JSON
 * through OrderEntityConverter, beside its position in the response.
 */
public final class MyOrdersDao_Impl implements MyOrdersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity;

  private final EntityDeletionOrUpdateAdapter<OrderEntity> __updateAdapterOfOrderEntity;

  private final OrderEntityConverter __orderEntityConverter = new OrderEntityConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MyOrdersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a re-fetched order overwrite the stored row that has the same key.
        return "INSERT OR REPLACE INTO `MyOrders` (`orderId`,`order_json_text`,`indexInResponse`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        stmt.bindString(1, value.getOrderId());
        // The order id and the converter's text are bound with bindString, so neither may be null.
        stmt.bindString(2, __orderEntityConverter.orderToJsonText(value.getOrder()));
        stmt.bindLong(3, value.getIndexInResponse());
      }
    };
    this.__updateAdapterOfOrderEntity = new EntityDeletionOrUpdateAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // Slot 4 repeats the order id as the match key; since SET writes the same id back, only
        // the JSON and position actually change.
        return "UPDATE OR REPLACE `MyOrders` SET `orderId` = ?,`order_json_text` = ?,`indexInResponse` = ? WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        stmt.bindString(1, value.getOrderId());
        stmt.bindString(2, __orderEntityConverter.orderToJsonText(value.getOrder()));
        stmt.bindLong(3, value.getIndexInResponse());
        stmt.bindString(4, value.getOrderId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM MyOrders";
      }
    };
  }

  @Override
  public void insertAll(List<OrderEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All orders go in one transaction, so a failure part way leaves none of the list written.
      __insertionAdapterOfOrderEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrder(OrderEntity orderEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has that order id, nothing changes and no error is raised.
      __updateAdapterOfOrderEntity.handle(orderEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, OrderEntity> queryPagedOrders() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyOrders ORDER BY indexInResponse ASC", 0);
    return new DataSource.Factory<Integer, OrderEntity>() {
      @Override
      public LimitOffsetDataSource<OrderEntity> create() {
        return new LimitOffsetDataSource<OrderEntity>(__db, _statement, false, true, "MyOrders") {
          @Override
          protected List<OrderEntity> convertRows(Cursor cursor) {
            final int _orderId = cursor.getColumnIndexOrThrow("orderId");
            final int _json = cursor.getColumnIndexOrThrow("order_json_text");
            final int _index = cursor.getColumnIndexOrThrow("indexInResponse");
            final List<OrderEntity> _res = new ArrayList<OrderEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              // The stored position is copied in through the setter so each entity carries its
              // place in the list.
              final OrderEntity _item = new OrderEntity(cursor.getString(_orderId),
                  __orderEntityConverter.fromJsonText(cursor.getString(_json)));
              _item.setIndexInResponse(cursor.getInt(_index));
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement goes back to the pool in finally, after the transaction ends, even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int getNextIndex() {
    // Example: with positions 0 to 9 stored, the query gives 10, the index for the next order
    // appended.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(indexInResponse) + 1 FROM MyOrders", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // On an empty table MAX gives NULL, which reads as 0: the first index.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
