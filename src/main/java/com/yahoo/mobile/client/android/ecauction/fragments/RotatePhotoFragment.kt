/*
 * Lets the user rotate a photo left or right in 90-degree steps inside the photo editor. The
 * full-size bitmap comes from the arguments in onCreate. The ViewModel produces both a scaled copy
 * for display and rotated full-size bitmaps, delivered as one-shot events through LiveData. The
 * observers swap each new bitmap in, recycle the one it replaces, and write the rotated bitmap
 * back into the arguments, so a recreated fragment starts from the latest rotation.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.RotatePhotoViewModel
import com.yahoo.mobile.client.share.logging.Log

class RotatePhotoFragment : AbsPhotoEditorBaseFragment() {

    companion object {
        private val TAG = RotatePhotoFragment::class.java.simpleName

        private const val ARG_PHOTO_BITMAP = "photo_bitmap"

        @JvmStatic
        fun newInstance(bitmap: Bitmap, hasEdited: Boolean): RotatePhotoFragment {
            return RotatePhotoFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable(ARG_PHOTO_BITMAP, bitmap)
                    putBoolean("photo_has_edited", hasEdited)
                }
                arguments = bundle
            }
        }
    }

    private lateinit var bitmap: Bitmap
    private var scaledBitmap: Bitmap? = null
    private lateinit var imageView: ImageView
    private lateinit var viewModel: RotatePhotoViewModel

    /**
     * Hands over the current full-size bitmap synchronously, not the scaled display copy.
     */
    override fun getHandledBitmap(listener: (bitmap: Bitmap) -> Unit) {
        listener.invoke(bitmap)
    }

    /**
     * viewModel is only set in onActivityCreated, so calling this earlier throws.
     */
    override fun isBitmapEdited(): Boolean = viewModel.hasRotated()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when arguments are absent or the stored value is not a Bitmap.
        bitmap = arguments?.getParcelable(ARG_PHOTO_BITMAP) as? Bitmap ?: throw IllegalArgumentException("Photo bitmap is missing!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auc_fragment_rotate_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.iv_rotate_photo)
        view.findViewById<ImageView>(R.id.iv_rotate_left).setOnClickListener { rotateBitmap(-90f) }
        view.findViewById<ImageView>(R.id.iv_rotate_right).setOnClickListener { rotateBitmap(90f) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment, while the observers use viewLifecycleOwner, so
        // they are removed when the view is destroyed.
        viewModel = ViewModelProvider(this).get(RotatePhotoViewModel::class.java)
        with(viewModel) {
            getLoadScaledBitmapLiveData().observe(viewLifecycleOwner, loadScaledBitmapObserver)
            getRotateBitmapLiveData().observe(viewLifecycleOwner, bitmapRotatedObserver)
            getErrorLiveData().observe(viewLifecycleOwner, errorObserver)
            // Starts the first display; the result arrives in loadScaledBitmapObserver.
            loadScaledBitmap(bitmap)
        }
    }

    override fun onDestroyView() {
        // Only the display copy is recycled here; the full-size bitmap stays in use for
        // getHandledBitmap.
        scaledBitmap?.recycle()
        super.onDestroyView()
    }

    private val loadScaledBitmapObserver = Observer<Event<Bitmap>> {
        val scaledBitmap = it?.contentIfNotHandled
        if (scaledBitmap != null) {
            imageView.setImageBitmap(scaledBitmap)
            // The new copy is set on the ImageView before the old one is recycled, so the view
            // never draws a recycled bitmap.
            this.scaledBitmap?.recycle() // dispose previous scaled bitmap
            this.scaledBitmap = scaledBitmap
        }
    }

    private val bitmapRotatedObserver = Observer<Event<Bitmap>> {
        val rotatedBitmap = it?.contentIfNotHandled
        if (rotatedBitmap != null) {
            // Each rotation replaces the source, so rotations accumulate: two right taps give 180
            // degrees from the original.
            bitmap.recycle() // dispose previous bitmap
            bitmap = rotatedBitmap
            // Keeps the arguments in step so onCreate after recreation reads the rotated bitmap.
            arguments?.putParcelable(ARG_PHOTO_BITMAP, rotatedBitmap)
            // Reloads the display copy from the new source; it arrives through
            // loadScaledBitmapObserver.
            viewModel.loadScaledBitmap(bitmap)
            eventListener?.onEdited()
        }
    }

    private val errorObserver = Observer<Event<Throwable>> {
        val throwable = it?.contentIfNotHandled
        if (throwable != null) {
            Log.e(TAG, "Display original photo error: $throwable")
            // The toast is shown only while the fragment is attached to a context.
            if (context != null) {
                ToastUtils.showToast(R.string.auc_photo_editor_error)
            }
        }
    }

    private fun rotateBitmap(degree: Float) {
        // Rotates the full-size bitmap, not the displayed scaled copy.
        viewModel.rotateBitmap(bitmap, degree)
    }
}
