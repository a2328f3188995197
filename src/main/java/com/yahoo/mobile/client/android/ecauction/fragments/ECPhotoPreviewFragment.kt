/*
 * A full-size preview dialog for one MediaItem that answers its parent fragment through
 * EventListener. Recapture and confirm each set isAnswered, call the listener and then dismiss.
 * onCancel calls onPreviewCancelDialog only if neither of them ran, so a cancel that follows an
 * answer sends nothing more. The cancel answer passes isFromCamera as removeCurrent.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPhotoPreviewBinding
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import java.io.File

/**
 * Shows a picked photo full size. Confirm keeps it; a photo just taken with the camera can be taken
 * again (recapture), and dropping it (cancel) removes the file it was saved to. The answer goes to
 * the parent fragment's EventListener.
 */
class ECPhotoPreviewFragment : ECModalDialogFragment() {

    interface EventListener {
        fun onPreviewCancelDialog(item: MediaItem?, removeCurrent: Boolean)
        fun onPreviewConfirmClick(item: MediaItem?)
        fun onPreviewRecaptureClick(item: MediaItem?)
    }

    private var _binding: AucFragmentPhotoPreviewBinding? = null
    private val binding: AucFragmentPhotoPreviewBinding
        get() = checkNotNull(_binding)

    /**
     * Null when the argument is absent; each listener call then receives null.
     */
    private var item: MediaItem? = null

    /**
     * The photo was just taken with the camera.
     */
    private var isFromCamera = false

    /**
     * Set by recapture and confirm so that onCancel adds no second answer.
     */
    private var isAnswered = false

    /**
     * Read at each use. If there is no parent, or the parent is not an EventListener, answers are
     * dropped.
     */
    private val eventListener: EventListener?
        get() = parentFragment as? EventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        item = arguments?.getParcelable(ARG_MEDIA_ITEM)
        isFromCamera = arguments?.getBoolean(ARG_IS_FROM_CAMERA) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentPhotoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded as a file URI; a null item or path leaves the image empty.
        item?.path?.let { binding.ivPhotoPreview.loadUri(File(it).toURI().toString()) }
        // Recapture is offered only for a photo taken with the camera.
        binding.tvPhotoPreviewRecapture.isVisible = isFromCamera
        binding.tvPhotoPreviewRecapture.setOnClickListener {
            isAnswered = true
            eventListener?.onPreviewRecaptureClick(item)
            dismiss()
        }
        binding.btnPhotoPreviewConfirm.setOnClickListener {
            isAnswered = true
            eventListener?.onPreviewConfirmClick(item)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!isAnswered) {
            // isFromCamera is passed as removeCurrent, so only a camera photo asks for its file to
            // be removed.
            eventListener?.onPreviewCancelDialog(item, isFromCamera)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_MEDIA_ITEM = "ARG_MEDIA_ITEM"
        private const val ARG_IS_FROM_CAMERA = "ARG_IS_FROM_CAMERA"

        @JvmStatic
        fun newInstance(item: MediaItem, isFromCamera: Boolean): ECPhotoPreviewFragment {
            return ECPhotoPreviewFragment().apply {
                arguments = bundleOf(ARG_MEDIA_ITEM to item, ARG_IS_FROM_CAMERA to isFromCamera)
            }
        }
    }
}
