package com.dratemex.mobile.client.android.comscore.data

/** What a stream segment reported to comScore is: content, an ad the client inserted, or one the server stitched in. */
enum class ComscoreDataType {
    CONTENT, CSAI_AD, SSAI_AD
}
