/*
 * Shows album photos in a grid, with a take-picture cell, and turns a chosen or newly captured
 * image into a search. A tap on a photo, or a camera capture handled in onActivityResult, sends
 * the file to the crop activity. The crop result comes back under REQUEST_CODE_CROP and, on
 * success, pushes a result fragment built from the crop intent's extras plus storeId. storeId
 * comes from the arguments set in newInstance and is read in onCreate. photoAdapter survives view
 * recreation, while the binding exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentAlbumPhotoListBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.AlbumPhotoListItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.ECImageSearchCropActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoAlbumPhotoAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TakePictureViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoImageSearchAlbumViewModel
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.CaptureMediaDelegate
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionCompat
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionRequest
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.io.File

class ECImageSearchAlbumFragment : StoFragment() {
    private var _binding: StoFragmentAlbumPhotoListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<StoImageSearchAlbumViewModel>()

    private var photoAdapter: StoAlbumPhotoAdapter? = null

    private var storeId: String? = null

    /**
     * Returns without doing anything when the view is already gone. Otherwise the push is posted,
     * so it runs on a later main-thread pass rather than inside the result callback.
     */
    private fun performImageSearch(intent: Intent?) {
        val view = this.view ?: return
        view.post {
            val storeId = this.storeId
            // storeId is added only when it is non-empty and the intent already carries extras. A
            // crop result with no extras gives the result fragment null arguments and no storeId.
            if (!storeId.isNullOrEmpty() && intent != null && intent.extras != null) {
                intent.putExtra("storeId", storeId)
            }
            findNavigationController()?.pushChildFragment(
                ECImageSearchResultFragment.newInstance(intent?.extras),
                R.anim.sto_enter,
                R.anim.sto_exit,
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Nothing happens when the capture result yields no path. refresh() lets the grid pick
            // up the new photo before cropping starts.
            CaptureMediaDelegate.handleCapturedMediaResult(requireContext(), resultCode, MediaItem.Type.IMAGE)?.path?.let {
                photoAdapter?.refresh()
                ECImageSearchCropActivity.crop(parentFragment, Uri.fromFile(File(it)), requestCode = REQUEST_CODE_CROP)
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                performImageSearch(data)
            } else if (resultCode == 500) {
                data?.getSerializableExtra("error")?.let {
                    if (it is Throwable) {
                        YCrashManager.logHandledException(it)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the search menu for this screen.
        setEnableSearchMenu(false)
        arguments?.let {
            // storeId stays null when the fragment was created without arguments or without that
            // key.
            storeId = it.getString("storeId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = StoFragmentAlbumPhotoListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view through photoAdapter, so it is detached from the old
        // RecyclerView before the binding is dropped.
        binding.imageSearchAlbumList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent(
            "album_view_classic",
            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_IMAGE_SEARCH_ALBUM),
        )

        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_IMAGE_SEARCH_ALBUM,
            ECScreenParams(),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // With SPAN_COUNT 3, a type 1 or 2 item fills one of three columns. Any other type
                // fills the whole row, and so does null when photoAdapter is unset.
                override fun getSpanSize(position: Int): Int {
                    // View types 1 and 2 take a single cell; anything else spans the whole row
                    return when (photoAdapter?.getItemViewType(position)) {
                        1, 2 -> 1
                        else -> SPAN_COUNT
                    }
                }
            }

        // Reuses the same adapter when the view is recreated. The click listeners below are set
        // again on every view creation.
        val adapter =
            photoAdapter ?: StoAlbumPhotoAdapter().also {
                photoAdapter = it
            }
        adapter.eventHub {
            setOnClickListener(AlbumPhotoViewHolder::class.java, onPhotoClicked)
            setOnClickListener(TakePictureViewHolder::class.java, onTakeNewPicture)
        }

        binding.imageSearchAlbumList.also {
            it.adapter = adapter
            val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            layoutManager.spanSizeLookup = spanSizeLookup
            it.layoutManager = layoutManager
            it.addItemDecoration(AlbumPhotoListItemDecoration(margin = 3))
        }

        // submitData is tied to the view lifecycle, so paging for a destroyed view stops with it.
        viewModel.pagingData.observe(viewLifecycleOwner) {
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.sto_pick_photo)
    }

    private val onPhotoClicked =
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                (event.holder.configuration.data as? MediaItem)?.path?.let {
                    ECImageSearchCropActivity.crop(
                        parentFragment,
                        Uri.fromFile(File(it)),
                        requestCode = REQUEST_CODE_CROP,
                    )
                }
            }
        }

    private val onTakeNewPicture =
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                // In QA builds the take-picture cell does nothing.
                if (ECSuperEnvironment.getBuildType().isQa) return
                takePhotoByCamera()
            }
        }

    private fun showCamera() {
        CaptureMediaDelegate.showCamera(this, MediaItem.Type.IMAGE)
    }
    private fun takePhotoByCamera() {
        // Returns before requireContext() is reached when isValid() is false.
        if (!isValid()) return
        val request = PermissionRequest(permissions = PermissionCompat.getCameraPermissions())
        // With permission already granted, the camera opens at once and the launcher is skipped.
        if (request.hasPermission(requireContext())) {
            showCamera()
        } else {
            cameraPermissionLauncher.launch(request.permissions)
        }
    }
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it reaches the created state, as registerForActivityResult requires.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) {
                showCamera()
            }
        }

    companion object {
        private const val SPAN_COUNT = 3
        /**
         * These two codes select the branch taken in onActivityResult.
         */
        private const val REQUEST_CODE_CAMERA = 1001
        private const val REQUEST_CODE_CROP = 9992

        @JvmStatic
        fun newInstance(storeId: String?): ECImageSearchAlbumFragment {
            return ECImageSearchAlbumFragment().apply {
                arguments =
                    Bundle().apply {
                        // The key is written even when storeId is null, and onCreate then reads
                        // null back.
                        putString("storeId", storeId)
                    }
            }
        }
    }
}
