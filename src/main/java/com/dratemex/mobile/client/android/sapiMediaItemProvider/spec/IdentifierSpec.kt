package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * What a [SapiMediaItem] is asked for by (a channel id, a channel name, ...): it sets that on an
 * identifier builder and has the [SapiMediaItemSpec] make the item.
 */
interface IdentifierSpec : Parcelable {
    fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem
}
