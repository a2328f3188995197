/*
 * A modal dialog that hosts a MediaPickerContainerFragment for images and gives it
 * mediaPickerSettings with this dialog as event listener. Picks from an album and camera captures
 * both end in onMediaItemSelected, which passes the path to the parent and closes the dialog. The
 * camera opens at once if permission is already held, and otherwise on the permission event that
 * EventBus delivers while the dialog is started. Its result comes back through onActivityResult.
 * The isPicked flag decides whether onDismiss also reports a dismissal, so the parent hears of
 * exactly one outcome.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentAbsMediaPickerBinding
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.MediaPickerContainerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.listener.MediaPickerEventListener
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MultiMediaSelector
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.CaptureMediaDelegate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Picks one image, from the albums or taken with the camera, and hands its path to the parent
 * fragment (EventListener); closing without a pick tells it too.
 */
class SingleImagePickerFragment : ECModalDialogFragment(), MediaPickerContainerFragment.EventListener,
    MediaPickerContainerFragment.SettingDelegate, MediaPickerEventListener {

    /**
     * The parent fragment must implement this interface, or results are dropped.
     */
    interface EventListener {
        fun onSingleImagePickerSelected(localPath: String)
        fun onSingleImagePickerDismissed()
    }

    private var _binding: AucFragmentAbsMediaPickerBinding? = null
    private val binding: AucFragmentAbsMediaPickerBinding
        get() = checkNotNull(_binding)

    /**
     * Set before dismissing, so that onDismiss does not also report a dismissal.
     */
    private var isPicked = false

    /**
     * Looked up on each use; the value is null when the parent does not implement EventListener.
     */
    private val eventListener: EventListener?
        get() = parentFragment as? EventListener

    /**
     * Built lazily on first access, because requireContext() works only once the fragment is
     * attached.
     */
    override val mediaPickerSettings: MediaPickerSettings by lazy {
        MediaPickerSettings.Builder(requireContext())
            .setMediaPickerEventListener(this)
            .setSelector(MultiMediaSelector(1))
            .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentAbsMediaPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel goes through dismiss(), which makes onDismiss report the dismissal.
        binding.ivMediaPickerCancel.setOnClickListener { dismiss() }
        // The action button and hint stay hidden, since a pick closes the dialog with no confirm
        // step.
        binding.cdMediaPickerAction.visibility = View.GONE
        binding.tvMediaPickerHint.visibility = View.GONE
        // The picker is added only when missing, so a re-created dialog keeps the restored one
        // instead of stacking a second.
        if (childFragmentManager.findFragmentById(R.id.vg_media_picker) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.vg_media_picker, MediaPickerContainerFragment.newInstance(MediaItem.Type.IMAGE))
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering in onStop limits events to the started state.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The camera opens once its permission is granted.
     */
    @Subscribe
    fun onEvent(eventObject: ECEventObject) {
        // Any other event type is ignored.
        if (eventObject.eventType == ECEventObject.EcEventType.REQUEST_CAMERA_PERMISSION_OK) {
            CaptureMediaDelegate.showCamera(this, MediaItem.Type.IMAGE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Only the capture request is handled; a null result, such as a cancelled capture, leaves
        // the dialog open.
        if (requestCode == CaptureMediaDelegate.REQUEST_CODE_CAPTURE) {
            CaptureMediaDelegate.handleCapturedMediaResult(requireContext(), resultCode, MediaItem.Type.IMAGE)
                ?.let { onMediaItemSelected(it, true) }
        }
    }

    override fun onTakePhotoButtonClicked() {
        // Without permission nothing opens here; the camera then opens only on the permission
        // event in onEvent.
        if (PermissionUtils.hasCameraPermission(activity)) {
            CaptureMediaDelegate.showCamera(this, MediaItem.Type.IMAGE)
        }
    }

    override fun onMediaItemSelected(item: MediaItem?, isFromCamera: Boolean) {
        // A null item or path is ignored, and the dialog stays open.
        val path = item?.path ?: return
        isPicked = true
        eventListener?.onSingleImagePickerSelected(path)
        // Allowing state loss lets the dismiss go through even after the state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onMediaItemUnSelected(item: MediaItem?) {}

    override fun onAlbumPickerDisplayed(displayed: Boolean) {}

    override fun onAlbumTitleChanged(title: String?) {
        // The header shows the picker's current album title.
        binding.tvMediaPickerTitle.text = title
    }

    override fun onReachedMaximum() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs both after a pick and on cancel, but reports only when nothing was picked.
        if (!isPicked) eventListener?.onSingleImagePickerDismissed()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SingleImagePickerFragment = SingleImagePickerFragment()
    }
}
