/*
 * When the view is created, it loads the photo from its uri, converts the stored fractional crop
 * area to pixels of the loaded image and shows it in the crop view. Done stays disabled until
 * loading finishes. On Done, crop reads the pixel crop rectangle and turns it into fractions.
 * Unless an image url was passed in, it uploads a rotated and scaled copy of the photo, then
 * scales the rectangle by the same factor for the region of interest. The loaded bitmap is kept in
 * a field between the two steps. setLoading keeps the loading view, the Done button and the crop
 * view's touch state in step.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentImageSearchCropBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnCropImageEventListener
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tasks.CropBitmapLoader
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Image search's crop step: the picked photo (turned upright) with a crop area, at first the
 * earlier [cropArea] (fractions of the image) or the whole image. Done uploads the photo (scaled to
 * at most [UPLOAD_IMAGE_MAX_DIMENSION] px; a photo already uploaded keeps its url) and reports the
 * url, the crop area as fractions and the region of interest in the uploaded image's pixels
 * ("left,top,right,bottom").
 */
class ECImageSearchCropFragment : StoFragment() {

    private var _binding: StoFragmentImageSearchCropBinding? = null
    private val binding get() = _binding!!
    private var loadingView: View? = null
    private var listener: OnCropImageEventListener? = null
    /**
     * Set only after a successful load. crop returns early while it is null.
     */
    private var rotatedBitmap: StoCropImageView.RotatedBitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentImageSearchCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = ViewUtils.inflateLoadingView(binding.progress, View.GONE, false)
        binding.btnCancel.setOnClickListener { listener?.onCropCancel() }
        binding.btnDone.setOnClickListener { crop() }
        // Disables Done until the bitmap is ready.
        setLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val uri: Uri? = requireArguments().getParcelable(ARG_PHOTO_URI)
            val loaded = try {
                // A missing uri is thrown as an IOException so it takes the same error path as a
                // failed load. The coroutine then ends with loading still on.
                CropBitmapLoader().load(uri ?: throw IOException("crop photo uri is null"))
            } catch (t: Throwable) {
                listener?.onCropError(t)
                return@launch
            }
            rotatedBitmap = loaded
            val width = loaded.width.toFloat()
            val height = loaded.height.toFloat()
            // Fractions times image size: a left of 0.25 on a 2000 px wide image becomes 500 px.
            // With no stored area, an empty RectF is passed.
            val defaultArea = requireArguments().getParcelable<RectF>(ARG_CROP_AREA)?.let {
                RectF(it.left * width, it.top * height, it.right * width, it.bottom * height)
            } ?: RectF()
            // Also passes a rectangle a tenth of each side and the width-to-height ratio. For
            // example, 2000x1000 gives 200x100 and 2.0.
            binding.cropImage.setImageRotateBitmapResetBase(loaded, true, defaultArea, RectF(0f, 0f, width / 10, height / 10), width / height)
            binding.cropImage.center()
            binding.cropImage.cropArea.setFocus(true)
            setLoading(false)
        }
    }

    override fun onDestroyView() {
        loadingView = null
        _binding = null
        super.onDestroyView()
    }

    private fun setLoading(isLoading: Boolean) {
        loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.btnDone.isEnabled = !isLoading
        binding.cropImage.requestDisallowTouchEvent(isLoading)
    }

    private fun crop() {
        val rotated = rotatedBitmap ?: return
        // Dividing by the rotated image's size gives fractions, e.g. left 500 of width 2000 is
        // 0.25. The fractions are what newInstance can take back as cropArea.
        val cropRect = binding.cropImage.cropArea.cropRect
        val normalized = RectF(
            cropRect.left.toFloat() / rotated.width, cropRect.top.toFloat() / rotated.height,
            cropRect.right.toFloat() / rotated.width, cropRect.bottom.toFloat() / rotated.height
        )
        setLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A 3000x2000 photo gives 600/3000 = 0.2. A 500x400 photo gives min(1, 1.2) = 1,
                // so small photos are never enlarged. The scale is computed before the url branch
                // because the region of interest uses it in both cases.
                val scale = minOf(1f, UPLOAD_IMAGE_MAX_DIMENSION.toFloat() / maxOf(rotated.width, rotated.height))
                // A url passed in skips the upload. Otherwise the bitmap is rotated and scaled off
                // the main thread, and a null upload result or url becomes an IOException.
                val imageUrl = requireArguments().getString(ARG_IMAGE_URL) ?: withContext(Dispatchers.Default) {
                    val matrix = Matrix(rotated.rotateMatrix).apply { postScale(scale, scale) }
                    Bitmap.createBitmap(rotated.bitmap, 0, 0, rotated.bitmap.width, rotated.bitmap.height, matrix, true)
                }.let { ECStoreClient.uploadImageSearchPhoto(it)?.url } ?: throw IOException("image upload failed")
                // At scale 0.2, a crop of 1000,500,2000,1500 becomes "200,100,400,300".
                val roi = listOf(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom)
                    .joinToString(",") { (it * scale).roundToInt().toString() }
                listener?.onCropCompleted(imageUrl, normalized, roi)
            } catch (t: Throwable) {
                // The view may be gone by now. setLoading reads the binding getter, which would
                // throw.
                _binding?.let { setLoading(false) }
                listener?.onCropError(t)
            }
        }
    }

    companion object {
        private const val ARG_PHOTO_URI = "photo_uri"
        private const val ARG_IMAGE_URL = "image_url"
        private const val ARG_CROP_AREA = "crop_area"
        private const val UPLOAD_IMAGE_MAX_DIMENSION = 600

        @JvmStatic
        fun newInstance(photoUri: Uri?, imageUrl: String?, cropArea: RectF?, listener: OnCropImageEventListener) =
            ECImageSearchCropFragment().apply {
                arguments = bundleOf(ARG_PHOTO_URI to photoUri, ARG_IMAGE_URL to imageUrl, ARG_CROP_AREA to cropArea)
                this.listener = listener
            }
    }
}
