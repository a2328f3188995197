package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

/**
 * How the user may interact with a break item.
 */
public interface InteractionConfig extends Parcelable {
}
