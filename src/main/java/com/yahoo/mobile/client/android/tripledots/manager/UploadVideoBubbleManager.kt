/*
 * Tracks video upload state for message bubbles in two maps: retry info keyed by path, and the
 * bubble shown for each upload task keyed by the task's createdTime. Callers add, look up and
 * remove entries themselves, and clearAll empties both maps.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class UploadVideoBubbleManager {

    data class VideoRetryInfo(
        val uri: Uri,
        val callback: TDSCallback<Uri>
    )

    private val videoRetryMap = mutableMapOf<String, VideoRetryInfo>()
    /**
     * Two tasks with the same createdTime share one slot, so the later bubble replaces the earlier
     * one.
     */
    private val videoMessagesByCreatedAt = mutableMapOf<Long, MessageBubble>()

    fun addPendingRetryVideo(path: String, retryInfo: VideoRetryInfo) {
        /**
         * Replaces any earlier retry info for the same path. Entries leave this map only through
         * clearAll.
         */
        videoRetryMap[path] = retryInfo
    }

    fun getPendingRetryVideo(path: String): VideoRetryInfo? {
        return videoRetryMap[path]
    }

    fun addUploadingBubble(task: MediaUploader.UploadTask, bubble: MessageBubble) {
        videoMessagesByCreatedAt[task.createdTime] = bubble
    }

    fun removeUploadingBubble(task: MediaUploader.UploadTask) {
        videoMessagesByCreatedAt.remove(task.createdTime)
    }

    fun getUploadingBubble(task: MediaUploader.UploadTask): MessageBubble? {
        return videoMessagesByCreatedAt[task.createdTime]
    }

    fun clearAll() {
        videoRetryMap.clear()
        videoMessagesByCreatedAt.clear()
    }
}
