package com.yahoo.mobile.client.android.ecsuper.mediapicker.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem

/**
 * Takes a picture or video with the device's camera app. The capture goes into a new media store
 * row, so that it shows in the albums; the result code decides whether that row is kept.
 */
object CaptureMediaDelegate {
    /** The request code that [showCamera] starts the camera with. */
    const val REQUEST_CODE_CAPTURE = 1001

    private const val VIDEO_DURATION_LIMIT_SECONDS = 30

    /** The row that the capture in progress writes to. */
    private var pendingUri: Uri? = null

    fun showCamera(fragment: Fragment, mediaType: MediaItem.Type) {
        fragment.startActivityForResult(createCameraIntent(fragment.requireContext(), mediaType), REQUEST_CODE_CAPTURE)
    }

    fun createCameraIntent(context: Context, mediaType: MediaItem.Type): Intent {
        val output = context.contentResolver.insert(mediaType.getColumnExternalContentUri(), ContentValues())
        pendingUri = output
        val action = when (mediaType) {
            MediaItem.Type.IMAGE -> MediaStore.ACTION_IMAGE_CAPTURE
            MediaItem.Type.VIDEO -> MediaStore.ACTION_VIDEO_CAPTURE
        }
        return Intent(action).apply {
            output?.let { putExtra(MediaStore.EXTRA_OUTPUT, it) }
            if (mediaType == MediaItem.Type.VIDEO) {
                putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION_LIMIT_SECONDS)
            }
        }
    }

    /**
     * The captured item, or null when the capture was cancelled (its empty row is then removed)
     * or no capture was started.
     */
    fun handleCapturedMediaResult(context: Context, resultCode: Int, mediaType: MediaItem.Type): MediaItem? {
        val uri = pendingUri ?: return null
        pendingUri = null
        val resolver = context.contentResolver
        if (resultCode != Activity.RESULT_OK) {
            resolver.delete(uri, null, null)
            return null
        }
        return resolver.query(uri, mediaType.queryColumns, null, null, null)?.use {
            if (it.moveToFirst()) MediaItem.createFromCursor(it, mediaType) else null
        }
    }
}
