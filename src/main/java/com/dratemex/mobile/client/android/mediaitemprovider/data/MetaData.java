package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * The descriptive data of a media item.
 */
public interface MetaData extends Parcelable {

    String getTitle();

    String getDescription();

    String getPosterUrl();
}
