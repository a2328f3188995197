package com.yahoo.mobile.client.android.ecauction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.database.entity.SomeoneLikesYourItemEntity;
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding;
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationListingQA;
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationOrder;
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationSomeoneLikesYourItem;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class ECNotificationStorage {
    private static final String TAG = "ECNotificationStorage";
    private static volatile ECNotificationStorage sInst;
    private ECAuctionSQLiteHelper mSQLite;

    public static class ECNotificationOrderTable {
        private static final String KEY_ORDERID = "orderId";
        private static final String KEY_NOTIFYTYPE = "notifyType";
        private static final String KEY_VIEWAS = "viewAs";
        private static final String KEY_DESCRIPTION = "description";
        private static final String KEY_ISNEW = "isNew";
        private static final String KEY_CREATED_AT = "createdAt";

        public static final String TABLE_NAME = "Notification_MyOrder";
        /**
         * Keyed by orderId alone, so a newer notification for the same order replaces the older
         * one through replaceOrThrow.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                KEY_ORDERID + " TEXT PRIMARY KEY," +
                KEY_NOTIFYTYPE + " TEXT," +
                KEY_VIEWAS + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_ISNEW + " INTEGER," +
                KEY_CREATED_AT + " TIMESTAMP)";
        public static final String DROP_TABLE =  "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class ECNotificationListingQATable {
        private static final String KEY_LISTINGID = "listingId";
        private static final String KEY_QUESTIONID = "qnaId";
        private static final String KEY_VIEWAS = "viewAs";
        private static final String KEY_DESCRIPTION = "description";
        private static final String KEY_ISNEW = "isNew";
        private static final String KEY_CREATED_AT = "createdAt";

        public static final String TABLE_NAME = "Notification_ListingQA";
        /**
         * The composite key allows several questions per listing, but only one row per question.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                KEY_LISTINGID + " TEXT," +
                KEY_QUESTIONID + " TEXT," +
                KEY_VIEWAS + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_ISNEW + " INTEGER," +
                KEY_CREATED_AT + " TIMESTAMP," +
                "PRIMARY KEY(" + KEY_LISTINGID + "," + KEY_QUESTIONID + "))";
        public static final String DROP_TABLE =  "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class ECNotificationMessageBoardTable {
        private static final String KEY_MESSAGEBOARDID = "messageBoardId";
        private static final String KEY_VIEWAS = "viewAs";
        private static final String KEY_DESCRIPTION = "description";
        private static final String KEY_ISNEW = "isNew";
        private static final String KEY_CREATED_AT = "createdAt";

        public static final String TABLE_NAME = "Notification_MessageBoard";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                KEY_MESSAGEBOARDID + " TEXT PRIMARY KEY," +
                KEY_VIEWAS + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_ISNEW + " INTEGER," +
                KEY_CREATED_AT + " TIMESTAMP)";
        public static final String DROP_TABLE =  "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class ECNotificationBiddedListingsTable {
        private static final String KEY_LISTINGID = "listingId";
        private static final String KEY_NOTIFYTYPE = "notifyType";
        private static final String KEY_LISTINGTYPE = "listingType";
        private static final String KEY_DESCRIPTION = "description";
        private static final String KEY_ISNEW = "isNew";
        private static final String KEY_CREATED_AT = "createdAt";

        public static final String TABLE_NAME = "Notification_BiddedListings";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                KEY_LISTINGID + " TEXT PRIMARY KEY," +
                KEY_NOTIFYTYPE + " TEXT," +
                KEY_LISTINGTYPE + " INTEGER," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_ISNEW + " INTEGER," +
                KEY_CREATED_AT + " TIMESTAMP)";
        public static final String DROP_TABLE =  "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static class ECNotificationBargainTable {
        private static final String KEY_BARGAINID = "bargainId";
        private static final String KEY_NOTIFYTYPE = "notifyType";
        private static final String KEY_VIEWAS = "viewAs";
        private static final String KEY_DESCRIPTION = "description";
        private static final String KEY_ISNEW = "isNew";
        private static final String KEY_CREATED_AT = "createdAt";

        public static final String TABLE_NAME = "Notification_Bargain";
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                KEY_BARGAINID + " TEXT PRIMARY KEY," +
                KEY_NOTIFYTYPE + " TEXT," +
                KEY_VIEWAS + " TEXT," +
                KEY_DESCRIPTION + " TEXT," +
                KEY_ISNEW + " INTEGER," +
                KEY_CREATED_AT + " TIMESTAMP)";
        public static final String DROP_TABLE =  "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    private ECNotificationStorage() {
        try {
            mSQLite = ECAuctionSQLiteHelper.getInstance();
            // Open the database right away
            mSQLite.getWritableDatabase();
        } catch (Exception e) {
            // If the helper lookup fails, mSQLite stays null. Every later call then fails inside
            // its own try, is logged, and returns nothing or an empty list.
            e.printStackTrace();
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Double-checked locking. It is correct only because sInst is volatile, so no thread sees a
     * partly constructed instance.
     */
    public static ECNotificationStorage getInstance() {
        if (sInst == null) {
            synchronized(ECNotificationStorage.class) {
                if (sInst == null) {
                    sInst = new ECNotificationStorage();
                }
            }
        }

        return sInst;
    }

    /**
     * Stores a listing Q&A notification marked as new. Any failure is logged, never thrown to the
     * caller.
     */
    public void addUnreadListingQANotification(@NonNull NotificationListingQA qaNotificationInfo) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationListingQATable.KEY_LISTINGID, qaNotificationInfo.getListingId());
            values.put(ECNotificationListingQATable.KEY_QUESTIONID, qaNotificationInfo.getQnaId());
            values.put(ECNotificationListingQATable.KEY_VIEWAS, qaNotificationInfo.getViewAs());

            values.put(ECNotificationListingQATable.KEY_DESCRIPTION, qaNotificationInfo.getDescription());
            values.put(ECNotificationListingQATable.KEY_ISNEW, 1);

            values.put(ECNotificationListingQATable.KEY_CREATED_AT, TimesUtils.getCurrentTime());

            // Replacing on the (listingId, qnaId) key means a repeated notification overwrites the
            // old row, setting isNew back to 1 and createdAt to now. A constraint failure throws
            // and is only logged below.
            db.replaceOrThrow(ECNotificationListingQATable.TABLE_NAME, null, values);

            // A viewAs of exactly "0" counts as buyer. Any other value, including null, is treated
            // as seller.
            getUnreadListingQANotification("0".equals(qaNotificationInfo.getViewAs()) ?
                    ECConstants.OrderViewType.BUYER : ECConstants.OrderViewType.SELLER);

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Returns "listingId,qnaId" keys for every row of this view type, whether new or already seen.
     */
    public List<String> getUnreadListingQANotification(ECConstants.OrderViewType viewType){
        return getUnreadListingQANotification(viewType, false, null);
    }

    public void removeUnreadListingQANotification(String listingIdAndQuestionId) {
        // The key must have the form "listingId,qnaId", as built by the private
        // getUnreadListingQANotification. A null argument throws here, before the try. Parts after
        // the second are ignored, and an empty string splits into one part and is rejected.
        String [] arrId = listingIdAndQuestionId.split(",");
        if(arrId.length < 2 || arrId[0] == null || arrId[1] == null) {
            Log.e(TAG, "invalid key : " + listingIdAndQuestionId);
            return;
        }
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();
            String where = ECNotificationListingQATable.KEY_LISTINGID + " = ? AND " +
                    ECNotificationListingQATable.KEY_QUESTIONID + "=?";
            db.delete(ECNotificationListingQATable.TABLE_NAME, where, new String[] {arrId[0], arrId[1]});
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Clears the new flag only on rows that are currently new and belong to this view type. Rows
     * of other view types keep their flags.
     */
    public void unmarkAllNewListingQANotifications(ECConstants.OrderViewType viewType) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationListingQATable.KEY_ISNEW, 0);

            String where = ECNotificationListingQATable.KEY_ISNEW + " = ? AND " +
                    ECNotificationListingQATable.KEY_VIEWAS + "=?";

            db.update(ECNotificationListingQATable.TABLE_NAME, values, where,
                    new String[] {  "1", String.valueOf(viewType.value)});

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Stores an order notification marked as new, replacing any earlier row for the same orderId.
     * Failures are only logged.
     */
    public void addUnreadMyOrderNotification(@NonNull NotificationOrder orderNotificationInfo) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationOrderTable.KEY_ORDERID, orderNotificationInfo.getOrderId());
            values.put(ECNotificationOrderTable.KEY_NOTIFYTYPE, orderNotificationInfo.getNotifyType());
            values.put(ECNotificationOrderTable.KEY_VIEWAS, orderNotificationInfo.getViewAs());

            values.put(ECNotificationOrderTable.KEY_DESCRIPTION, orderNotificationInfo.getDescription());
            values.put(ECNotificationOrderTable.KEY_ISNEW, 1);

            values.put(ECNotificationOrderTable.KEY_CREATED_AT, TimesUtils.getCurrentTime());

            db.replaceOrThrow(ECNotificationOrderTable.TABLE_NAME, null, values);

            getUnreadListingQANotification("0".equals(orderNotificationInfo.getViewAs()) ?
                    ECConstants.OrderViewType.BUYER : ECConstants.OrderViewType.SELLER);

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    public List<String> getUnreadMyOrderNotification(ECConstants.OrderViewType viewType){
        return getUnreadMyOrderNotification(viewType, false, null);
    }

    public void removeUnreadMyOrderNotification(String orderId) {
        // Null or empty ids are ignored.
        if(TextUtils.isEmpty(orderId)) return;
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();
            String where = ECNotificationOrderTable.KEY_ORDERID + " = ?";
            db.delete(ECNotificationOrderTable.TABLE_NAME, where, new String [] {orderId});
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Only rows still new for this view type are changed.
     */
    public void unmarkAllNewMyOrderNotifications(ECConstants.OrderViewType viewType) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            // These ListingQA column keys are applied to the order table. The update matches only
            // because both tables spell the columns isNew and viewAs identically, so renaming a
            // column in either table breaks this method.
            values.put(ECNotificationListingQATable.KEY_ISNEW, 0);
            String where = ECNotificationListingQATable.KEY_ISNEW + " = ? AND " +
                    ECNotificationListingQATable.KEY_VIEWAS + "=?";

            db.update(ECNotificationOrderTable.TABLE_NAME, values, where,
                    new String[] {  "1", String.valueOf(viewType.value)});

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    public List<String> getUnreadMessageBoardNotification(ECConstants.OrderViewType viewType){
        return getUnreadMessageBoardNotification(viewType, false, null);
    }

    public void removeUnreadMessageBoardNotification(String messageBoardId) {
        if(TextUtils.isEmpty(messageBoardId)) return;
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();
            String where = ECNotificationMessageBoardTable.KEY_MESSAGEBOARDID + " = ?";
            db.delete(ECNotificationMessageBoardTable.TABLE_NAME, where, new String [] {messageBoardId});
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    public void unmarkAllNewMessageBoardNotifications(ECConstants.OrderViewType viewType) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationMessageBoardTable.KEY_ISNEW, 0);
            String where = ECNotificationMessageBoardTable.KEY_ISNEW + " = ? AND " +
                    ECNotificationMessageBoardTable.KEY_VIEWAS + "=?";

            db.update(ECNotificationMessageBoardTable.TABLE_NAME, values, where,
                    new String[] {  "1", String.valueOf(viewType.value)});

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }
    /**
     * Bidding notifications carry no viewAs. They are grouped by the listing type instead, one row
     * per listingId.
     */
    public void addUnreadBiddedListingsNotification(NotificationBidding bidding, ECConstants.BidListingType type) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationBiddedListingsTable.KEY_LISTINGID, bidding.getListingId());
            values.put(ECNotificationBiddedListingsTable.KEY_NOTIFYTYPE, bidding.getNotifyType());
            values.put(ECNotificationBiddedListingsTable.KEY_DESCRIPTION, bidding.getDescription());
            // The listing type is stored as the text "0", "1" or "2". The INTEGER column's
            // affinity stores it as a number, and text arguments compared against this column are
            // converted the same way, so the WHERE clauses below still match.
            values.put(ECNotificationBiddedListingsTable.KEY_LISTINGTYPE, getBiddedListingTypeString(type));
            values.put(ECNotificationBiddedListingsTable.KEY_ISNEW, 1);
            values.put(ECNotificationBiddedListingsTable.KEY_CREATED_AT, TimesUtils.getCurrentTime());

            db.replaceOrThrow(ECNotificationBiddedListingsTable.TABLE_NAME, null, values);

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Counts new rows of this type, capped by limit. A null limit counts all rows. For example,
     * 150 new rows with a limit of 99 gives 99.
     */
    public int getNewBiddedListingsNotificationNum(ECConstants.BidListingType type, Integer limit){
        return getUnreadBiddedListingsNotification(type, true, limit).size();
    }

    public List<String> getUnreadBiddedListingsNotification(ECConstants.BidListingType type){
        return getUnreadBiddedListingsNotification(type, false, null);
    }

    public void removeUnreadBiddedListingsNotification(String listingId) {
        if(TextUtils.isEmpty(listingId)) return;
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();
            String where = ECNotificationBiddedListingsTable.KEY_LISTINGID + "=?";
            db.delete(ECNotificationBiddedListingsTable.TABLE_NAME, where, new String [] {listingId});
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * Clears the new flag only for this listing type's rows.
     */
    public void unmarkAllNewBiddedListingsNotifications(ECConstants.BidListingType type) {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(ECNotificationBiddedListingsTable.KEY_ISNEW, 0);

            String where = ECNotificationBiddedListingsTable.KEY_ISNEW + " = ? AND " +
                    ECNotificationBiddedListingsTable.KEY_LISTINGTYPE + "=?";

            db.update(ECNotificationBiddedListingsTable.TABLE_NAME, values, where,
                    new String[] {  "1", getBiddedListingTypeString(type)});

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    /**
     * When filter is true, only rows still marked new are returned. A null limit means no LIMIT
     * clause. Without an ORDER BY, row order is not guaranteed. On failure, the list holds
     * whatever rows were read before the error, possibly none.
     */
    private List<String> getUnreadListingQANotification(ECConstants.OrderViewType viewType,
                                                        boolean filter, Integer limit) {
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();
            Cursor cursor;
            if(filter) {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationListingQATable.TABLE_NAME, new String[] {ECNotificationListingQATable.KEY_LISTINGID, ECNotificationListingQATable.KEY_QUESTIONID, ECNotificationListingQATable.KEY_CREATED_AT,
                                ECNotificationListingQATable.KEY_ISNEW}, ECNotificationListingQATable.KEY_VIEWAS + "=? AND " + ECNotificationListingQATable.KEY_ISNEW + "=?",
                        new String[]{String.valueOf(viewType.value), "1"}, null, null, null, limitStr);
            } else {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationListingQATable.TABLE_NAME, new String[]{ECNotificationListingQATable.KEY_LISTINGID, ECNotificationListingQATable.KEY_QUESTIONID, ECNotificationListingQATable.KEY_CREATED_AT,
                                ECNotificationListingQATable.KEY_ISNEW}, ECNotificationListingQATable.KEY_VIEWAS + "=?",
                        new String[]{String.valueOf(viewType.value)}, null, null, null, limitStr);
            }

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        // join listingId and questionId by comma
                        result.add(cursor.getString(0) + "," + cursor.getString(1));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
        return result;
    }

    /**
     * Same filter and limit rules as the Q&A query, but returns message board ids only.
     */
    private List<String> getUnreadMessageBoardNotification(ECConstants.OrderViewType viewType,
                                                        boolean filter, Integer limit) {
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();
            Cursor cursor;
            if(filter) {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationMessageBoardTable.TABLE_NAME, new String[] {ECNotificationMessageBoardTable.KEY_MESSAGEBOARDID, ECNotificationMessageBoardTable.KEY_CREATED_AT,
                                ECNotificationMessageBoardTable.KEY_ISNEW}, ECNotificationMessageBoardTable.KEY_VIEWAS + "=? AND " + ECNotificationMessageBoardTable.KEY_ISNEW + "=?",
                        new String[]{String.valueOf(viewType.value), "1"}, null, null, null, limitStr);
            } else {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationMessageBoardTable.TABLE_NAME, new String[]{ECNotificationMessageBoardTable.KEY_MESSAGEBOARDID, ECNotificationMessageBoardTable.KEY_CREATED_AT,
                                ECNotificationMessageBoardTable.KEY_ISNEW}, ECNotificationMessageBoardTable.KEY_VIEWAS + "=?",
                        new String[]{String.valueOf(viewType.value)}, null, null, null, limitStr);
            }

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
        return result;
    }

    /**
     * Same filter and limit rules, returning order ids only. createdAt is selected but never read.
     */
    private List<String> getUnreadMyOrderNotification(ECConstants.OrderViewType viewType,
                                                           boolean filter, Integer limit) {
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();
            Cursor cursor;
            if(filter) {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationOrderTable.TABLE_NAME, new String[] {ECNotificationOrderTable.KEY_ORDERID, ECNotificationOrderTable.KEY_CREATED_AT},
                        ECNotificationOrderTable.KEY_VIEWAS + "=? AND " + ECNotificationOrderTable.KEY_ISNEW + "=?",
                        new String[]{String.valueOf(viewType.value), "1"}, null, null, null, limitStr);
            } else {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationOrderTable.TABLE_NAME, new String[]{ECNotificationOrderTable.KEY_ORDERID, ECNotificationOrderTable.KEY_CREATED_AT},
                        ECNotificationOrderTable.KEY_VIEWAS + "=?",
                        new String[]{String.valueOf(viewType.value)}, null, null, null, limitStr);
            }

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
        return result;
    }

    /**
     * Rows are selected by the listing-type code instead of viewAs. Otherwise the filter and limit
     * rules match the other queries.
     */
    private List<String> getUnreadBiddedListingsNotification(ECConstants.BidListingType type,
                                                             boolean filter, Integer limit) {
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();

            Cursor cursor;
            if(filter) {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationBiddedListingsTable.TABLE_NAME, new String[] {ECNotificationBiddedListingsTable.KEY_LISTINGID, ECNotificationBiddedListingsTable.KEY_CREATED_AT},
                        ECNotificationBiddedListingsTable.KEY_LISTINGTYPE + "=? AND " + ECNotificationBiddedListingsTable.KEY_ISNEW + "=?",
                        new String[] {getBiddedListingTypeString(type), "1"}, null, null, null, limitStr);
            } else {
                String limitStr = null;
                if(limit != null) {
                    limitStr = String.valueOf(limit);
                }
                cursor = db.query(ECNotificationBiddedListingsTable.TABLE_NAME, new String[] {ECNotificationBiddedListingsTable.KEY_LISTINGID, ECNotificationBiddedListingsTable.KEY_CREATED_AT},
                        ECNotificationBiddedListingsTable.KEY_LISTINGTYPE + "=?",
                        new String[] {getBiddedListingTypeString(type)}, null, null, null, limitStr);
            }

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }

        return result;
    }

    /**
     * Tables are cleared one at a time outside a transaction. If any delete throws, the remaining
     * tables and the liked-item entries are left as they were.
     */
    public void cleanAllNotifications() {
        try {
            SQLiteDatabase db = mSQLite.getWritableDatabase();
            db.delete(ECNotificationListingQATable.TABLE_NAME, null, null);
            db.delete(ECNotificationMessageBoardTable.TABLE_NAME, null, null);
            db.delete(ECNotificationOrderTable.TABLE_NAME, null, null);
            db.delete(ECNotificationBiddedListingsTable.TABLE_NAME, null, null);
            // The bargain table is only cleared in this class. Nothing here writes to it or reads
            // from it.
            db.delete(ECNotificationBargainTable.TABLE_NAME, null, null);

            db.close();
            // Liked-item entries live in the Room database, so closing the SQLite handle above
            // does not affect this call.
            removeAllSomeoneLikesYourItemNotifications();
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }
    }

    public List<String> getNewQANotifications(){
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();
            // Returns the descriptions of new rows from both the message board and Q&A tables,
            // across all view types. In this compound query, ORDER BY sorts the combined result by
            // the first SELECT's createdAt column, newest first.
            String query = "SELECT " + ECNotificationMessageBoardTable.KEY_DESCRIPTION
                    + ", " + ECNotificationMessageBoardTable.KEY_CREATED_AT + " FROM " + ECNotificationMessageBoardTable.TABLE_NAME
                    + " WHERE " + ECNotificationMessageBoardTable.KEY_ISNEW + " = 1"
                    + " UNION ALL SELECT " + ECNotificationListingQATable.KEY_DESCRIPTION
                    + ", " + ECNotificationListingQATable.KEY_CREATED_AT + " FROM " + ECNotificationListingQATable.TABLE_NAME
                    + " WHERE " + ECNotificationListingQATable.KEY_ISNEW + " = 1"
                    + " ORDER BY " + ECNotificationMessageBoardTable.KEY_CREATED_AT
                    + " DESC";
            Cursor cursor = db.rawQuery(query, null);

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }

        return result;
    }

    public List<String> getNewGeneralNotifications(){
        List<String> result = new ArrayList<String>();
        try {
            SQLiteDatabase db = mSQLite.getReadableDatabase();
            // Only descriptions are returned. createdAt is selected solely for sorting, newest
            // first. viewAs is not filtered.
            String query = "SELECT " + ECNotificationOrderTable.KEY_DESCRIPTION
                    + ", " + ECNotificationOrderTable.KEY_CREATED_AT + " FROM " + ECNotificationOrderTable.TABLE_NAME
                    + " WHERE " + ECNotificationOrderTable.KEY_ISNEW + " = 1"
                    + " ORDER BY " + ECNotificationOrderTable.KEY_CREATED_AT
                    + " DESC";
            Cursor cursor = db.rawQuery(query, null);

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            FlurryTracker.logCatchedException(e);
        }

        return result;
    }

    public void addSomeoneLikesYourItemNotification(@NonNull NotificationSomeoneLikesYourItem someoneLikesYourItem){
        ECDatabase.getInstance().runInTransaction(() -> {
            // Items missing a listing id or a description are dropped silently.
            if(someoneLikesYourItem.getListingId() != null && someoneLikesYourItem.getDescription() != null){
                SomeoneLikesYourItemEntity someoneLikesYourItemEntity = new SomeoneLikesYourItemEntity(someoneLikesYourItem.getListingId(),
                        someoneLikesYourItem.getDescription(), TimesUtils.getCurrentTime(true));
                ECDatabase.getInstance().getSomeoneLikesYourItemDao().insert(someoneLikesYourItemEntity);
            }
        });
    }

    public List<SomeoneLikesYourItemEntity> getSomeoneLikesYourItemNotifications(){
        return ECDatabase.getInstance().runInTransaction(() -> {
            return ECDatabase.getInstance().getSomeoneLikesYourItemDao().querySomeoneLikesYourItems();
        });
    }

    public void removeAllSomeoneLikesYourItemNotifications(){
        ECDatabase.getInstance().runInTransaction(() ->{
            ECDatabase.getInstance().getSomeoneLikesYourItemDao().deleteAll();
        });
    }

    /**
     * Maps WON to "1", LOST to "2" and every other value, including null, to "0". Stored rows and
     * queries both depend on these codes, so changing them leaves existing rows unmatched.
     */
    private String getBiddedListingTypeString(ECConstants.BidListingType type) {
        String groupType = "0";
        if (type == ECConstants.BidListingType.WON) {
            groupType = "1";
        } else if (type == ECConstants.BidListingType.LOST) {
            groupType = "2";
        }
        return groupType;
    }

}
