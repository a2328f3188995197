/*
 * Decodes the photo's file once, crops it to the requested aspect ratio with cropToAspect, and
 * places the result in a RotatePhotoFragment in the content container. Finish asks whichever
 * editor step is in that container for its processed bitmap, then writes it as a JPEG to the
 * output path and posts a sticky finish event. If the write fails, the cancel event is posted
 * instead; both paths close the dialog. Subscribers learn the outcome only through EventBus, and
 * each event carries the same photo object.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPhotoEditorBinding
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.share.logging.Log
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * Edits one photo: it is cropped (centred) to the aspect ratio asked for and can be rotated.
 * Finish writes the result to the photo's output path and posts FINISH_PHOTO_EDITING with the
 * photo; cancel posts CANCEL_PHOTO_EDITING.
 */
class PhotoEditorFragment : ECModalDialogFragment() {

    private var _binding: AucFragmentPhotoEditorBinding? = null
    private val binding: AucFragmentPhotoEditorBinding
        get() = checkNotNull(_binding)

    private lateinit var photo: ECEditPhoto
    /**
     * Both default to 0 when absent from the arguments, and cropToAspect then leaves the bitmap
     * uncropped.
     */
    private var aspectX = 0
    private var aspectY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Nothing can be edited without a photo, so a missing one fails at creation.
        photo = args.getParcelable(ARG_PHOTO) ?: throw IllegalArgumentException("Photo is missing!")
        aspectX = args.getInt(ARG_ASPECT_X)
        aspectY = args.getInt(ARG_ASPECT_Y)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentPhotoEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvPhotoEditorCancel.setOnClickListener {
            EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.CANCEL_PHOTO_EDITING, photo))
            // The cancel event is not sticky, so only subscribers registered at this moment
            // receive it.
            dismiss()
        }
        binding.tvPhotoEditorFinish.setOnClickListener { finishEditing() }
        // The crop is fixed by the aspect ratio, so the only step to choose is rotating.
        binding.tvPhotoEditorCrop.isSelected = true
        binding.tvPhotoEditorRotate.isSelected = true
        // After recreation the child fragment manager restores its own fragments, so the photo is
        // decoded and the step added only on first creation.
        if (savedInstanceState == null) {
            val bitmap = BitmapFactory.decodeFile(photo.path)
            // decodeFile returns null for a missing or unreadable file; the dialog then closes
            // without posting any event.
            if (bitmap == null) {
                Log.e(TAG, "cannot decode ${photo.path}")
                dismiss()
                return
            }
            // replace keeps a single step in the container, which finishEditing later looks up by
            // the container id.
            childFragmentManager.beginTransaction()
                .replace(R.id.container_photo_editor_content, RotatePhotoFragment.newInstance(cropToAspect(bitmap, aspectX, aspectY), false))
                .commit()
        }
    }

    private fun finishEditing() {
        // When the container holds no editor step, for example after a decode failure, finishing
        // does nothing.
        val step = childFragmentManager.findFragmentById(R.id.container_photo_editor_content) as? AbsPhotoEditorBaseFragment
            ?: return
        // The file is written inside the callback, when the step delivers its bitmap.
        step.getHandledBitmap { bitmap ->
            try {
                // use closes the stream whether or not compress throws. The quality of 90 is on
                // the 0 to 100 JPEG scale.
                FileOutputStream(File(photo.outputPath)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                // Sticky, so a subscriber that registers after this post still receives the last
                // finish event.
                EventBus.getDefault().postSticky(ECEventObject(ECEventObject.EcEventType.FINISH_PHOTO_EDITING, photo))
            } catch (e: Exception) {
                Log.e(TAG, "cannot write ${photo.outputPath}: $e")
                // A failed write is reported with the cancel event, so listeners handle it the
                // same way as the user cancelling.
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.CANCEL_PHOTO_EDITING, photo))
            }
            // Allows state loss because the callback may run after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "PhotoEditorFragment"
        private const val ARG_PHOTO = "ARG_PHOTO"
        private const val ARG_ASPECT_X = "ARG_ASPECT_X"
        private const val ARG_ASPECT_Y = "ARG_ASPECT_Y"
        private const val JPEG_QUALITY = 90

        /**
         * The largest centred part of [bitmap] whose sides are [aspectX]:[aspectY]; the bitmap
         * itself when either is not positive.
         */
        @JvmStatic
        fun cropToAspect(bitmap: Bitmap, aspectX: Int, aspectY: Int): Bitmap {
            // A zero or negative side would otherwise divide by zero or give a negative size
            // below.
            if (aspectX <= 0 || aspectY <= 0) return bitmap
            // Integer division rounds down. For a 4000x3000 bitmap at 1:1, width is min(4000,
            // 3000) = 3000 and height is min(3000, 4000) = 3000.
            val width = minOf(bitmap.width, bitmap.height * aspectX / aspectY)
            val height = minOf(bitmap.height, bitmap.width * aspectY / aspectX)
            // Returns the same bitmap object when the ratio already matches. At 4:3, a 4000x3000
            // bitmap gives width min(4000, 4000) and height min(3000, 3000).
            if (width == bitmap.width && height == bitmap.height) return bitmap
            // Centres the crop. The 4000x3000 example at 1:1 starts at x = (4000 - 3000) / 2 =
            // 500, y = 0. A 3000x4000 bitmap at 4:3 gets height min(4000, 2250) = 2250, starting
            // at y = 875.
            return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }

        @JvmStatic
        fun newInstance(photo: ECEditPhoto, aspectX: Int, aspectY: Int): PhotoEditorFragment {
            return PhotoEditorFragment().apply {
                arguments = bundleOf(ARG_PHOTO to photo, ARG_ASPECT_X to aspectX, ARG_ASPECT_Y to aspectY)
            }
        }
    }
}
