package com.yahoo.mobile.client.android.ecshopping;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's media store (authority "media"), which Android gives and Robolectric does not: one table of the
 * pictures and videos that a walk puts on the device ({@link ProgramStart}'s "media:" step), read as
 * MediaStore.Images / MediaStore.Video / MediaStore.Files (media_type 1, 3, or any) with the caller's columns,
 * selection and order.
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, _size INTEGER,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0)");
        return true;
    }

    /** The media type that a table's URI stands for (content://media/external/images/media ...), or null for all. */
    private static Integer mediaType(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return kind.equals("images") ? Integer.valueOf(1) : kind.equals("video") ? Integer.valueOf(3) : null;
    }

    private static String where(Uri uri, String selection) {
        Integer type = mediaType(uri);
        String own = type == null ? null : "media_type=" + type;
        if (uri.getPathSegments().size() > 3) {
            own = (own == null ? "" : own + " AND ") + "_id=" + ContentUris.parseId(uri);
        }
        if (selection == null || selection.isEmpty()) return own;
        return own == null ? selection : own + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Integer type = mediaType(uri);
        if (type != null) values.put("media_type", type);
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
