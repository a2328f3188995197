/*
 * Maps BidListingEntity objects to and from the BidListings table, spreading the optional seller,
 * two bidders and status across prefixed columns. Writes go through an insertion adapter or one of
 * two pooled shared statements. Each write runs in its own transaction, which is ended, and any
 * statement released, in finally. Reads build entities through readEntity, which the paging source
 * calls for each row, in indexInResponse order; getNextIndex gives one past the highest stored
 * position so a caller can append after what is already held. The update only changes rows whose
 * stored status code is -1.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the BidListings table, in the form Room's compiler gives. The embedded seller,
 * bidders and status are read back as null when all of their columns are NULL.
 */
public final class BidListingDao_Impl implements BidListingDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO; under INSERT OR REPLACE, a row that clashes on a unique key replaces the
   * stored one instead of failing.
   */
  private final EntityInsertionAdapter<BidListingEntity> __insertionAdapterOfBidListingEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public BidListingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBidListingEntity = new EntityInsertionAdapter<BidListingEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite generates the key.
        return "INSERT OR REPLACE INTO `BidListings` (`id`,`listing_id`,`title`,`end_time`,`bids`,`price`,`img_url`,`qty`,`my_price`,`indexInResponse`,`seller_ecid`,`seller_screen_name`,`highest_bidder_ecid`,`highest_bidder_nickname`,`highest_bidder_rating`,`won_bidder_ecid`,`won_bidder_nickname`,`won_bidder_rating`,`listing_state_code`,`listing_state_text`,`listing_state_dueTs`,`listing_state_orderId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BidListingEntity value) {
        // Slots follow the INSERT's column list: 1 to 10 hold the scalar fields, 11 and 12 the
        // seller, 13 to 18 the two bidders and 19 to 22 the status.
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getBidListingId());
        bindString(stmt, 3, value.getTitle());
        stmt.bindLong(4, value.getEndTime());
        stmt.bindLong(5, value.getTotalBids());
        stmt.bindDouble(6, value.getCurrentPrice());
        bindString(stmt, 7, value.getImageUrl());
        stmt.bindLong(8, value.getQuantity());
        stmt.bindDouble(9, value.getMyLastBidPrice());
        stmt.bindLong(10, value.getIndexInResponse());
        final BidListingEntity.Seller seller = value.getSeller();
        bindString(stmt, 11, seller == null ? null : seller.getEcid());
        bindString(stmt, 12, seller == null ? null : seller.getScreenName());
        // Each bidder takes three slots, so the highest bidder fills 13 to 15 and the won bidder
        // 16 to 18.
        bindBidder(stmt, 13, value.getHighestBidder());
        bindBidder(stmt, 16, value.getWonBidder());
        final BidListingEntity.BidListingStatus status = value.getStatus();
        // A null status sets all four status columns to NULL, which readEntity reads back as a
        // null status.
        bindLong(stmt, 19, status == null ? null : Long.valueOf(status.getCode()));
        bindString(stmt, 20, status == null ? null : status.getText());
        bindLong(stmt, 21, status == null ? null : status.getDueTs());
        bindString(stmt, 22, status == null ? null : status.getOrderId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM BidListings";
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Slots 1 to 14 are the new values and 15 is the listing id; the status-code guard leaves
        // a row untouched when its stored code is anything but -1, including NULL.
        return "UPDATE BidListings SET end_time = ?, bids = ?, price = ?, my_price = ?, highest_bidder_ecid = ?, highest_bidder_nickname = ?, highest_bidder_rating = ?, won_bidder_ecid = ?, won_bidder_nickname = ?, won_bidder_rating = ?, listing_state_code = ?, listing_state_text = ?, listing_state_dueTs = ?, listing_state_orderId = ? WHERE listing_id = ? AND listing_state_code = -1";
      }
    };
  }

  /**
   * Binds SQL NULL for a null value instead of passing null to bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Applies the same null-to-NULL rule to nullable whole numbers; callers box int codes and
   * ratings with Long.valueOf first.
   */
  private static void bindLong(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  /**
   * Fills three consecutive slots from index, in the order ecid, nickname, rating; a null bidder
   * binds NULL to all three.
   */
  private static void bindBidder(SupportSQLiteStatement stmt, int index, BidListingEntity.Bidder bidder) {
    bindString(stmt, index, bidder == null ? null : bidder.getEcid());
    bindString(stmt, index + 1, bidder == null ? null : bidder.getNickname());
    bindLong(stmt, index + 2, bidder == null ? null : Long.valueOf(bidder.getRating()));
  }

  @Override
  public void insertAll(List<BidListingEntity> entities) {
    // The whole list goes in one transaction, so if any bind or insert throws, none of the
    // entities stay written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBidListingEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The pooled statement is taken before the transaction and returned in finally after it ends,
    // so it goes back to the pool even when the delete throws.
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
  public void update(String listingId, long endTime, int totalBids, double currentPrice, double myLastBidPrice,
      String highestBidderEcid, String highestBidderNickname, Integer highestBidderRating, String wonBidderEcid,
      String wonBidderNickname, Integer wonBidderRating, Integer bidStatusCode, String bidStatusText,
      Long bidStatusDueTs, String bidStatusOrderId) {
    __db.assertNotSuspendingTransaction();
    // All fifteen slots are bound before the transaction opens; null ratings, status code, due
    // time, text and ids bind as NULL through the helpers.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    _stmt.bindLong(1, endTime);
    _stmt.bindLong(2, totalBids);
    _stmt.bindDouble(3, currentPrice);
    _stmt.bindDouble(4, myLastBidPrice);
    bindString(_stmt, 5, highestBidderEcid);
    bindString(_stmt, 6, highestBidderNickname);
    bindLong(_stmt, 7, highestBidderRating == null ? null : Long.valueOf(highestBidderRating));
    bindString(_stmt, 8, wonBidderEcid);
    bindString(_stmt, 9, wonBidderNickname);
    bindLong(_stmt, 10, wonBidderRating == null ? null : Long.valueOf(wonBidderRating));
    bindLong(_stmt, 11, bidStatusCode == null ? null : Long.valueOf(bidStatusCode));
    bindString(_stmt, 12, bidStatusText);
    bindLong(_stmt, 13, bidStatusDueTs);
    bindString(_stmt, 14, bidStatusOrderId);
    bindString(_stmt, 15, listingId);
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so a caller cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, BidListingEntity> pagingSourceByBidType() {
    // Rows come in indexInResponse order, the position that getNextIndex lets callers append
    // after.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BidListings ORDER BY indexInResponse ASC", 0);
    // The older DataSource.Factory is wrapped with asPagingSourceFactory and invoked once, giving
    // one PagingSource over this query.
    return new DataSource.Factory<Integer, BidListingEntity>() {
      @Override
      public LimitOffsetDataSource<BidListingEntity> create() {
        // Passing the table name makes Room invalidate the source when BidListings changes; the
        // last flag registers that observer at once.
        return new LimitOffsetDataSource<BidListingEntity>(__db, _statement, false, true, "BidListings") {
          @Override
          protected List<BidListingEntity> convertRows(Cursor cursor) {
            // Called for each loaded page; readEntity looks up every column by name for each row.
            final List<BidListingEntity> _res = new ArrayList<BidListingEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              _res.add(readEntity(cursor));
            }
            return _res;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  @Override
  public int getNextIndex() {
    // Example: with stored indexes 0, 1 and 2, the query gives 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(indexInResponse) + 1 FROM BidListings", 0);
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

  /**
   * getColumnIndexOrThrow throws when the column is absent; SQL NULL comes back as Java null.
   */
  private static String getString(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  /**
   * Same lookup as getString, giving a boxed Long so a NULL stays distinguishable from 0.
   */
  private static Long getLong(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  /**
   * The prefix selects the column set; for example, highest_bidder_ reads highest_bidder_ecid,
   * highest_bidder_nickname and highest_bidder_rating.
   */
  private static BidListingEntity.Bidder readBidder(Cursor cursor, String prefix) {
    final String ecid = getString(cursor, prefix + "ecid");
    final String nickname = getString(cursor, prefix + "nickname");
    final Long rating = getLong(cursor, prefix + "rating");
    // Only when all three are NULL is there no bidder; otherwise a missing ecid becomes an empty
    // string, a missing rating becomes 0, and a missing nickname stays null. Example: ecid NULL,
    // nickname NULL and rating 4 give Bidder("", null, 4).
    if (ecid == null && nickname == null && rating == null) {
      return null;
    }
    return new BidListingEntity.Bidder(ecid == null ? "" : ecid, nickname, rating == null ? 0 : rating.intValue());
  }

  private static BidListingEntity readEntity(Cursor cursor) {
    final String sellerEcid = getString(cursor, "seller_ecid");
    final String sellerScreenName = getString(cursor, "seller_screen_name");
    // The seller is null only when both columns are NULL; if just one is NULL, the seller gets an
    // empty string in its place.
    final BidListingEntity.Seller seller = sellerEcid == null && sellerScreenName == null ? null
        : new BidListingEntity.Seller(sellerEcid == null ? "" : sellerEcid, sellerScreenName == null ? "" : sellerScreenName);
    final Long code = getLong(cursor, "listing_state_code");
    final String text = getString(cursor, "listing_state_text");
    final Long dueTs = getLong(cursor, "listing_state_dueTs");
    final String orderId = getString(cursor, "listing_state_orderId");
    // A status exists if any of its four columns holds a value; a NULL code then takes
    // BidListingStatus.DEFAULT_STATUS_CODE, while text, due time and order id stay null.
    final BidListingEntity.BidListingStatus status = code == null && text == null && dueTs == null && orderId == null ? null
        : new BidListingEntity.BidListingStatus(code == null ? BidListingEntity.BidListingStatus.DEFAULT_STATUS_CODE : code.intValue(), text, dueTs, orderId);
    // id, end_time, bids, qty and indexInResponse are unboxed from getLong, so these columns are
    // expected to hold values.
    final BidListingEntity entity = new BidListingEntity(
        getLong(cursor, "id").intValue(),
        getString(cursor, "listing_id"),
        getString(cursor, "title"),
        getLong(cursor, "end_time"),
        getLong(cursor, "bids").intValue(),
        cursor.getDouble(cursor.getColumnIndexOrThrow("price")),
        getString(cursor, "img_url"),
        getLong(cursor, "qty").intValue(),
        cursor.getDouble(cursor.getColumnIndexOrThrow("my_price")),
        seller,
        readBidder(cursor, "highest_bidder_"),
        readBidder(cursor, "won_bidder_"),
        status);
    // indexInResponse is restored through its setter so the loaded entity keeps its paging
    // position.
    entity.setIndexInResponse(getLong(cursor, "indexInResponse").intValue());
    return entity;
  }
}
