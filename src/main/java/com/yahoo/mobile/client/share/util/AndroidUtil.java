package com.yahoo.mobile.client.share.util;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class AndroidUtil {
    /** The MIME type of a file name by its extension, or null when unknown. */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }

    /**
     * Adds the image file to the media store (the gallery): its path, type, title and description, its size when
     * known (positive) and where it was taken when given. Returns the new entry's URI, or null; the file must exist.
     */
    public static Uri saveMediaEntry(Context context, File file, String mimeType, String title, String description,
                                     int width, int height, Location location) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        if (description != null) values.put(MediaStore.Images.Media.DESCRIPTION, description);
        if (width > 0) values.put(MediaStore.Images.Media.WIDTH, width);
        if (height > 0) values.put(MediaStore.Images.Media.HEIGHT, height);
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
