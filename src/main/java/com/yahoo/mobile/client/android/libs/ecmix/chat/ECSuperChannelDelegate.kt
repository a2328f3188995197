/*
 * Adds permission-gated image and video pickers and media downloads to a chat channel delegate.
 * onDialogCreated must run before the pickers or a pre-API 29 video download are used: it
 * registers the permission launchers on the dialog, and until then those lateinit fields throw on
 * access. A video URL is parked in pendingDownloadVideoUrl and consumed once, either at once or
 * when the permission result arrives. The fragment, context and activity all come from
 * componentProvider, and while no activity is reachable the picker and image download actions do
 * nothing.
 */
package com.yahoo.mobile.client.android.libs.ecmix.chat

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.downloader.ImageDownloader
import com.yahoo.mobile.client.android.libs.ecmix.downloader.VideoDownloader
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionRequest
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSSimpleChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

abstract class ECSuperChannelDelegate : TDSSimpleChannelDelegate() {

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var videoPickerLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var downloadVideoLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Keeps the URL across the permission request. If permission is denied it stays here until the
     * next click overwrites it.
     */
    private var pendingDownloadVideoUrl: String? = null

    @CallSuper
    open fun onDialogCreated(dialogFragment: DialogFragment) {
        // Each launcher continues only when every requested permission was granted
        videoPickerLauncher = dialogFragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.isEmpty() || granted.all { it.value }) onShowVideoPickerFragment()
        }
        imagePickerLauncher = dialogFragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.isEmpty() || granted.all { it.value }) onShowImagePickerFragment()
        }
        downloadVideoLauncher = dialogFragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.isEmpty() || granted.all { it.value }) onStartDownloadVideo()
        }
    }

    /**
     * Without an activity, no toast is shown and no download starts.
     */
    override fun onImageDownloadClicked(imageUrl: String) {
        activity?.let { activity ->
            showToast(R.string.ecsuper_start_downloading)
            // Runs only while the activity is at least started and is cancelled with its lifecycle
            // scope. onImageDownloadCompleted receives null on success and the error on failure.
            activity.lifecycleScope.launchWhenStarted {
                runCatching {
                    ImageDownloader().download(imageUrl)
                }.onSuccess {
                    onImageDownloadCompleted(null)
                }.onFailure { error ->
                    onImageDownloadCompleted(error)
                }
            }
        }
    }

    override fun onVideoDownloadClicked(videoUrl: String) {
        // Stored before branching, because the launcher callback reads it later instead of
        // receiving the URL.
        pendingDownloadVideoUrl = videoUrl
        // From API 29 on no storage permission is needed for the download
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onStartDownloadVideo()
        } else {
            downloadVideoLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * Does nothing when no URL is pending. Clearing the URL first means a repeated grant callback
     * cannot start the same download twice.
     */
    private fun onStartDownloadVideo() {
        pendingDownloadVideoUrl?.let { videoUrl ->
            pendingDownloadVideoUrl = null
            showToast(R.string.ecsuper_start_downloading)
            VideoDownloader().download(videoUrl)
        }
    }

    protected abstract fun onShowImagePickerFragment()

    protected abstract fun onShowVideoPickerFragment()

    protected abstract fun onImageDownloadCompleted(error: Throwable?)

    /**
     * Throws IllegalStateException with the given message when there is no fragment or the
     * fragment has no context.
     */
    protected fun requireContext(): Context {
        return checkNotNull(context) { "context is missing" }
    }

    protected val channel: TDSChannel?
        get() = componentProvider?.channel

    /**
     * Null whenever the fragment is absent or not attached to an activity.
     */
    val fragmentManager: FragmentManager?
        get() = activity?.supportFragmentManager

    val fragment: Fragment?
        get() = componentProvider?.fragment

    val context: Context?
        get() = fragment?.context

    protected val activity: FragmentActivity?
        get() = fragment?.activity

    /**
     * The launcher is used only when permission is missing. Its result comes back through the
     * callback registered in onDialogCreated, which then shows the picker. With permission already
     * held, the picker opens directly.
     */
    protected fun showImagePicker() {
        activity?.let { activity ->
            val permission = PermissionRequest(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            if (!permission.hasPermission(activity)) {
                imagePickerLauncher.launch(permission.permissions)
            } else {
                onShowImagePickerFragment()
            }
        }
    }

    protected fun showVideoPicker() {
        activity?.let { activity ->
            val permission = PermissionRequest(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            if (!permission.hasPermission(activity)) {
                videoPickerLauncher.launch(permission.permissions)
            } else {
                onShowVideoPickerFragment()
            }
        }
    }
}
