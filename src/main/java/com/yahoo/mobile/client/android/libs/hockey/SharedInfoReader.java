package com.yahoo.mobile.client.android.libs.hockey;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * This class is to read info from a shared content provider
 */
public class SharedInfoReader {

    private final static String TAG = SharedInfoReader.class.getName();
    /**
     * For YI13N parameter.
     */
    public final static String YI13N_PARAM = "dfid";
    /**
     * Zero-based column index, so the cookie is read from the second column of the first row.
     */
    private final static int CP_ITEM = 1;

    private static final Uri CONTENT_URI = Uri.parse("content://com.yahoo.mobile.client.android.yappstore.provider/byinfo");

    /**
     * Fetch dogfood cookie from Yapp Shared Provider
     */
    public static String getDogfoodCookie(ContentResolver resolver) {
        if (resolver == null) {
            return null;
        }

        String DFCookie = null;

        Cursor cursor = null;

        try {
            cursor = resolver.query(
                    CONTENT_URI, null, null, null, null);

            // moveToFirst returns false on an empty cursor, so no rows means a null result. Only
            // the first row is read.
            if ((cursor != null) && cursor.moveToFirst()) {
                // Get vendor cookie value according to Yapp Content Provider
                String result = cursor.getString(CP_ITEM);
                // The result from content provider may be null
                if (result != null && result.length() != 0) {
                    DFCookie = result;
                }
            }
        } catch (SecurityException securityEx) {
            // Thrown when this app may not read the provider; the caller then gets null, the same
            // as when no cookie exists.
            DFCookie = null;
        } finally {
            // Runs on every path, including the SecurityException one, so the cursor is always
            // closed.
            if (null != cursor) {
                cursor.close();
            }
        }

        return DFCookie;
    }
}
