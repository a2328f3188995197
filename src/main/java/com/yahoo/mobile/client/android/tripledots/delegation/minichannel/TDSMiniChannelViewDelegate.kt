package com.yahoo.mobile.client.android.tripledots.delegation.minichannel

import android.text.SpannableString

import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

interface TDSMiniChannelViewDelegate {

    /**
     * Pre-formatted content -> styleable content -> SpannableString if you need to stylize the content
     * The purpose is to stylize the content when binding content into content TextView
     * @param content - the [TDSMessageContentText] object stylizable in RecyclerView
     * @return - SpannableString that can be directly passed into content TextView, or null. Default returns null.
     */
    @WorkerThread
    fun formatStyleableContent(content: TDSMessageContentText) : SpannableString? {
        // Null means the content gets no custom styling. Overrides run on a worker thread, so they
        // must not touch views.
        return null
    }
}
