/*
 * Fetches a username from a content provider on a background thread and delivers it, or null, to
 * the listener on the main thread. doInBackground calls queryProvider and turns any exception into
 * a logged null. onPostExecute then forwards the result if a listener was given.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Log;

public class BackgroundQueryProvider extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private OnQueryCompletedListener mListener;
    private String mBackyardUsername;
    private static final String LOG_TAG = "BackgroundQueryProvider";

    public BackgroundQueryProvider(Context context, OnQueryCompletedListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... maps) {
        String currentUsername = null;

        try {
            currentUsername = queryProvider();
        } catch (Exception e) {
            Log.i(LOG_TAG,"Could not obtain username from the query provider: " + e);
            currentUsername = null;
        }

        return currentUsername;
    }

    /**
     * Reads column 2 of every row, and each row overwrites the field, so the last row's value
     * wins; an empty cursor yields null. A SecurityException from the provider gives null. Without
     * a context no query runs and the still unset field, null, is returned.
     */
    private String queryProvider() {
        Uri singleIdUri =
                Uri.parse("content://com.yahoo.mobile.client.android.yappstore.data.provider/byinfo");
        Cursor cursor = null;
        try {
            if (mContext != null) {
                cursor = mContext.getContentResolver()
                        .query(singleIdUri, null, null, null, null);
            } else {
                return mBackyardUsername;
            }

            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(2) != null) {
                        mBackyardUsername = cursor.getString(2);
                    } else {
                        mBackyardUsername = null;
                    }
                } while (cursor.moveToNext());
            } else {
                mBackyardUsername = null;
            }

            return mBackyardUsername;
        } catch (SecurityException exception) {
            return null;
        } finally {
            // The cursor is closed on every path, including the SecurityException return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	if(mListener != null) {
    		mListener.onQueryTaskCompleted(result);
    	}
    }
}
