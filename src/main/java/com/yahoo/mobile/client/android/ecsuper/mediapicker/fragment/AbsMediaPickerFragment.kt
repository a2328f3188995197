/*
 * A full-screen picker dialog that lets the user choose images or videos, keeps the choices in a
 * shared settings object, and hands the chosen file paths to a listener when the user confirms.
 * Subclasses decide the media type, build the settings, write the hint text and choose whether the
 * confirm footer appears. onViewCreated wires the cancel, confirm and title controls, then adds
 * one child container fragment under a fixed tag. That container reports the album picker's state
 * and title back through the listener methods, and selection callbacks refresh the confirm button.
 * The camera path checks permission, launches capture, then filters the result and selects it in
 * onActivityResult.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecsuper.mediapicker.databinding.MpFragmentAbsMediaPickerBinding
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.CaptureMediaDelegate
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.isInVideoThreshold
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionCompat
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionRequest
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

abstract class AbsMediaPickerFragment : MpDialogFragment(),
    com.yahoo.mobile.client.android.ecsuper.mediapicker.listener.MediaPickerEventListener,
    MediaPickerContainerFragment.EventListener,
    MediaPickerContainerFragment.SettingDelegate {

    private var _binding: MpFragmentAbsMediaPickerBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so any access outside that window
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * The launcher is registered in a property initializer, so it exists before the fragment is
     * created, as the Activity Result API requires.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        val granted = result.all { it.value }

        // The camera opens only when every requested permission is granted; a single denial means
        // nothing happens.
        if (granted) {
            showCamera()
        }
    }

    // Handle the album picker is displayed or not
    private var isAlbumPickerDisplayed = false

    /**
     * Only one listener is kept; if none is set, confirming just closes the dialog.
     */
    private var mediaPickerEventListener: MediaPickerEventListener? = null

    private fun onConfirmButtonClicked() {
        // Items with a null path are dropped by mapNotNull, so three selected items with one
        // missing path yield a list of two.
        mediaPickerEventListener?.onMediaPickerConfirmClicked(
            mediaPathList = mediaPickerSettings.multiMediaSelector.selectedMediaItems.mapNotNull {
                it.path
            }
        )

        // The dialog is dismissed after the listener has received the paths.
        dismiss()
    }

    /** The confirm button's label, for callers that name the action (a broadcast's "show on air"). */
    fun setActionText(text: String) {
        binding.mediaPickerActionButton.text = text
    }

    /**
     * Enabled and activated both follow whether anything is selected, so with zero items the
     * button is disabled and drawn inactive.
     */
    private fun updateActionEnabled() = with(binding) {
        mediaPickerActionButton.apply {
            val canConfirm = mediaPickerSettings.multiMediaSelector.selectItemCount > 0

            isEnabled = canConfirm
            isActivated = canConfirm
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Settings
    ///////////////////////////////////////////////////////////////////////////

    protected abstract val mediaType: MediaItem.Type
    /**
     * Called through the mediaPickerSettings getter, which caches the result, so it runs once per
     * fragment instance.
     */
    protected abstract fun createMediaPickerSettings(): MediaPickerSettings

    private var _mediaPickerSettings: MediaPickerSettings? = null

    /**
     * Created lazily on first read and cached, so this fragment and the container (through
     * SettingDelegate) share the same selector.
     */
    override val mediaPickerSettings: MediaPickerSettings
        get() {
            return _mediaPickerSettings ?: run {
                createMediaPickerSettings().also {
                    _mediaPickerSettings = it
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When a child fragment posts the "onAlbumClicked" result, the hint is shown again; the
        // listener is tied to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener(
            "onAlbumClicked",
            this
        ) { _, _ ->
            binding.mediaPickerHint.isVisible = true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return MpFragmentAbsMediaPickerBinding.inflate(layoutInflater, container, false)
            .also { _binding = it }
            .root
    }

    override fun onDestroyView() {
        // The binding is cleared before super so no view references outlive the view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subclass fills in the hint before any controls are wired.
        updateHintStatus(binding.mediaPickerHint)

        binding.mediaPickerCancelIcon.throttle.setOnClickListener {
            dismiss()
        }

        // With the footer hidden, the button is gone and the selection callbacks skip
        // updateActionEnabled.
        if (isFooterVisible()) {
            updateActionEnabled()

            binding.mediaPickerActionButton.apply {
                visibility = View.VISIBLE
                throttle.setOnClickListener {
                    onConfirmButtonClicked()
                }
            }
        } else {
            binding.mediaPickerActionButton.isGone = true
        }

        binding.mediaPickerTitle.throttle.setOnClickListener {
            // get MediaPickerContainerFragment
            val mediaPickerContainerFragment =
                childFragmentManager.findFragmentByTag("MediaPickerContainerFragment")
                        // The as? cast yields null if no container carries the tag; only the hint
                        // then changes.
                        as? MediaPickerContainerFragment

            // The flag that onAlbumPickerDisplayed updates decides whether this tap opens or
            // closes the album picker.
            if (isAlbumPickerDisplayed) {
                // Show hint & dismiss AlbumPickerFragment
                binding.mediaPickerHint.isVisible = true
                mediaPickerContainerFragment?.hideAlbumPickerFragment()
            } else {
                // Hide hint & show AlbumPickerFragment
                binding.mediaPickerHint.isGone = true
                mediaPickerContainerFragment?.showAlbumPickerFragment()
            }
        }

        // The container is added only when no fragment with this tag exists, so after recreation
        // the restored child is reused, not duplicated.
        childFragmentManager.findFragmentByTag("MediaPickerContainerFragment")
            ?: childFragmentManager.beginTransaction().replace(
                com.yahoo.mobile.client.android.ecsuper.mediapicker.R.id.media_picker_container_frame,
                MediaPickerContainerFragment.newInstance(
                    mediaType = mediaType
                ),
                "MediaPickerContainerFragment"
            ).commit()
    }

    override fun onStart() {
        super.onStart()

        // Each time the fragment starts, the dialog window is stretched to fill the screen; with
        // no dialog or window this does nothing.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    ///////////////////////////////////////////////////////////////////////////
    // EventListener from MediaPickerContainerFragment
    ///////////////////////////////////////////////////////////////////////////
    override fun onAlbumPickerDisplayed(displayed: Boolean) {
        isAlbumPickerDisplayed = displayed
        // The title's selected state mirrors the album picker's visibility.
        binding.mediaPickerTitle.isSelected = displayed
    }

    override fun onAlbumTitleChanged(title: String?) {
        binding.mediaPickerTitle.text = title
    }

    override fun onReachedMaximum() {
        // No-op
    }

    ///////////////////////////////////////////////////////////////////////////
    // Camera
    ///////////////////////////////////////////////////////////////////////////

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with request code 1001 are handled; all others are ignored.
        if (requestCode == 1001) {
            CaptureMediaDelegate.handleCapturedMediaResult(
                context = requireContext(),
                resultCode = resultCode,
                mediaType = mediaType,
            )?.takeIf {
                // An image is always kept; a video only when it is within the video threshold
                mediaType == MediaItem.Type.IMAGE || it.isInVideoThreshold(mediaPickerSettings)
            }?.let { mediaItem ->
                mediaPickerSettings.multiMediaSelector.tapSelection(mediaItem)
                // The captured item is first added to the shared selector, then
                // onMediaItemSelected refreshes the confirm button. A video outside the threshold
                // is neither selected nor reported.
                onMediaItemSelected(
                    item = mediaItem,
                    isFromCamera = true
                )

                // Handle the hint's state
                updateHintStatus(binding.mediaPickerHint)
            }
        }
    }

    override fun onTakePhotoButtonClicked() {
        val permissionRequest = PermissionRequest(
            permissions = PermissionCompat.getCameraPermissions(),
        )

        // If permission is already held, the camera opens at once; otherwise the launcher asks and
        // its callback opens it.
        if (permissionRequest.hasPermission(requireActivity())) {
            showCamera()
        } else {
            cameraPermissionLauncher.launch(permissionRequest.permissions)
        }
    }

    override fun onMediaItemSelected(item: MediaItem?, isFromCamera: Boolean) {
        if (isFooterVisible()) {
            updateActionEnabled()
        }
    }

    override fun onMediaItemUnSelected(item: MediaItem?) {
        if (isFooterVisible()) {
            updateActionEnabled()
        }
    }

    protected fun showCamera() {
        // Capture is launched only while isValid holds for this fragment.
        if (isValid) {
            CaptureMediaDelegate.showCamera(this@AbsMediaPickerFragment, mediaType)
        }
    }


    /**
     * Receives only the paths of the confirmed items, not the MediaItem objects.
     */
    interface MediaPickerEventListener {
        // Callback to return the media path list when user confirms the selection
        fun onMediaPickerConfirmClicked(mediaPathList: List<String>)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Delegation
    ///////////////////////////////////////////////////////////////////////////
    fun setMediaPickerEventListener(listener: MediaPickerEventListener) {
        // Calling this again replaces the previous listener.
        mediaPickerEventListener = listener
    }

    /**
     * Called in onViewCreated and again after a camera capture is selected, so it must handle both
     * the initial state and a non-empty selection.
     */
    protected abstract fun updateHintStatus(hintTv: TextView)
    /**
     * Read in onViewCreated and on every select or unselect, so it should return the same answer
     * for the whole life of the view.
     */
    protected abstract fun isFooterVisible(): Boolean
}
