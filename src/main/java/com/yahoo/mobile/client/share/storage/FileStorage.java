package com.yahoo.mobile.client.share.storage;

import android.content.Context;

import java.io.File;

/** Where the app keeps its own files. */
public class FileStorage {
    /** The app's folder on external storage when there is one, else its internal files folder. */
    public static File getYahooAppDataFolder(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
