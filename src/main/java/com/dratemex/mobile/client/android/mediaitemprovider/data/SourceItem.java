package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * One entry of a {@link Source}'s item list.
 */
public interface SourceItem extends Parcelable {
}
