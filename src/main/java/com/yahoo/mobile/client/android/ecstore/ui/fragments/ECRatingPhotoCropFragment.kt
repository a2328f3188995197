/*
 * Shows a photo in a crop view and lets the user pick a square region, handing the chosen
 * rectangle to RatingPhotoCropViewModel, which does the cropping. The view model is built from the
 * arguments bundle set by newInstance and exposes two LiveData streams: cropBitmapProfile, which
 * fills the crop view, and isCropping, which toggles the loading state. The screen stays in
 * loading mode until a profile arrives, so Done stays disabled until then. Cancel, error and crop
 * results go to a listener that is held only weakly.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRatingPhotoCropBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnCropRatingImageEventListener
import com.yahoo.mobile.client.android.ecstore.models.CropBitmapProfile
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.RatingPhotoCropViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class ECRatingPhotoCropFragment : StoFragment() {

    /**
     * requireArguments throws if the fragment was not created with an arguments bundle, which
     * newInstance always sets.
     */
    private val viewModel by viewModels<RatingPhotoCropViewModel> {
        RatingPhotoCropViewModel.Factory(requireArguments())
    }

    private var _binding: StoFragmentRatingPhotoCropBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var loadingView: View? = null

    /**
     * Held weakly, so once the listener is garbage collected, cancel, error and result events are
     * dropped without notice.
     */
    private var onCropRatingImageEventListenerRef: WeakReference<OnCropRatingImageEventListener>? = null

    /**
     * Stays null until a bitmap profile has been applied, and startCropping does nothing while it
     * is null.
     */
    private var cropAreaController: StoCropImageView.CropAreaController? = null

    private fun notifyCropError(e: Throwable) {
        onCropRatingImageEventListenerRef?.get()?.onCropError(e)
    }

    fun setOnCropImageEventListener(listener: OnCropRatingImageEventListener) {
        onCropRatingImageEventListenerRef = WeakReference(listener)
    }

    /**
     * While loading, Done is disabled and touches on the crop view are blocked, so the crop area
     * cannot be moved and a second crop cannot start.
     */
    private fun setLoadingVisible(visible: Boolean) {
        loadingView?.isVisible = visible
        binding.btnDone.isEnabled = !visible
        binding.cropImage.requestDisallowTouchEvent(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSearchMenu = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentRatingPhotoCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        loadingView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = ViewUtils.inflateLoadingView(binding.progress, View.GONE, false)
        binding.btnCancel.setOnClickListener {
            onCropRatingImageEventListenerRef?.get()?.onCropCancel()
        }
        binding.btnDone.getThrottle().setOnClickListener {
            startCropping()
            FlurryTracker.logFlurryEvent("ratingcrop_confirm_click", ECFlurryParams())
        }
        // set isLoading true initially
        setLoadingVisible(true)

        // A false value re-enables Done even before any bitmap has loaded, but startCropping
        // ignores such clicks because cropAreaController is still null.
        viewModel.isCropping.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(isCropping: Boolean) {
                setLoadingVisible(isCropping)
            }
        })
        viewModel.cropBitmapProfile.observe(viewLifecycleOwner, onCropBitmapLoaded)
    }

    /**
     * The property initializer runs when the fragment is constructed, so the observer already
     * exists by the time onViewCreated registers it.
     */
    private val onCropBitmapLoaded = object : Observer<CropBitmapProfile?> {
        override fun onChanged(profile: CropBitmapProfile?) {
            // A null profile is reported to the listener as an IOException, and the loading state
            // is left visible.
            if (profile == null) {
                notifyCropError(IOException("crop photo uri is null"))
                return
            }
            val stoCropImageView = binding.cropImage
            stoCropImageView.setImageRotateBitmapResetBase(
                profile.rotatedBitmap,
                true,
                profile.scaledDefaultCropArea,
                profile.limitCropArea,
                1.0f    // We will always crop rating photo into a square image
            )
            stoCropImageView.center()
            stoCropImageView.invalidate()
            // The controller gives access to the crop rectangle that the user adjusts, which
            // startCropping later reads.
            cropAreaController = binding.cropImage.cropArea.apply {
                setFocus(true)
            }
            setLoadingVisible(false)
        }
    }

    fun startCropping() {
        cropAreaController?.let {
            // The weak reference itself is passed on, so the view model reports to the same
            // listener without keeping it alive.
            viewModel.startCropping(cropRect = it.cropRect, onCropRatingImageEventListenerRef)
        }
    }

    companion object {
        /**
         * The two bundle keys are the arguments the view model factory receives, while the
         * listener is kept only in a field and never saved in the bundle.
         */
        fun newInstance(photoUri: Uri, cropResultFile: File, listener: OnCropRatingImageEventListener) =
            ECRatingPhotoCropFragment().apply {
                arguments = bundleOf(
                    "croppedImageFile" to cropResultFile,
                    "originPhotoUri" to photoUri
                )
                setOnCropImageEventListener(listener)
            }
    }
}
