/*
 * Shows a dialog with the device's album photos in a three-column grid, loading them page by page
 * from the view model. Tapping a photo passes its file to the caller and closes the dialog.
 * Loading starts on a fresh instance once the activity is created, and only after write-storage
 * permission is confirmed. If permission is denied, a rationale panel offers either a new request
 * or the app's settings screen. The hasMorePhoto and isLoading flags are shared by the scroll
 * listener and the photos observer, so that only one page request runs at a time and paging stops
 * after an empty page.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.AlbumAdapter
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.MissingStoragePermissionException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchPhotoPickerViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.io.File

/**
 * Fragment for picking image search photo album.
 */
class ImageSearchPhotoPickerFragment : MNCDialogFragment() {

    /**
     * The caller must assign this before a photo is tapped, because reading an unassigned lateinit
     * throws. It receives a File built from the photo's local path, just before the dialog
     * dismisses.
     */
    lateinit var onAlbumPhotoSelected: (File) -> Unit
    lateinit var onAlbumPermissionChanged: () -> Unit

    /**
     * This is created in onViewCreated. The photos observer reads it, and that works because
     * observation starts in onActivityCreated, which runs after onViewCreated.
     */
    private lateinit var adapter: AlbumAdapter

    /**
     * The ViewFinder delegates resolve views on first access through requireView, so they can only
     * be read while the fragment's view exists.
     */
    private val recyclerView: RecyclerView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.ymnc_imagesearch_album_photo_list)
    }
    private val emptyView: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.ymnc_imagesearch_album_emptyview)
    }
    private val titleView: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.ymnc_imagesearch_album_title)
    }
    private val closeButton: MaterialButton by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.ymnc_imagesearch_album_close)
    }
    /**
     * This is lazy so that requireContext runs only once the fragment is attached. The
     * RecyclerView uses this same instance, and the scroll listener reads its counts.
     */
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(requireContext(), 3)
    }
    private val viewModel: ImageSearchPhotoPickerViewModel by viewModels()
    /**
     * It stays null until the rationale stub is first inflated, and is then reused because a
     * ViewStub can be inflated only once.
     */
    private var permissionRationaleContainer: View? = null
    /**
     * It is cleared when an empty page arrives and is never set back to true here, so paging stops
     * for the life of this instance.
     */
    private var hasMorePhoto: Boolean = true
    private var isLoading: Boolean = false
    private val permissionRationaleViewStub: ViewStub by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.ymnc_imagesearch_storage_permission_reminder_viewstub)
    }

    private val onRecyclerViewOnScrolled = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!hasMorePhoto) {
                return
            }
            if (isLoading) {
                return
            }
            val childCount = layoutManager.childCount
            val totalCount = layoutManager.itemCount
            val firstVisibleCount = layoutManager.findFirstVisibleItemPosition()
            // The condition triggers when the last visible item reaches the end. For example, with
            // 21 items, 9 on screen and the first visible at 12, 9 + 12 = 21 >= 21, so a page
            // loads. A position of -1 means nothing is laid out, and lists under 21 items never
            // request more.
            if (childCount + firstVisibleCount >= totalCount && firstVisibleCount >= 0 && totalCount >= 21) {
                // The flag is set before the request so that further scroll events are ignored
                // until the observer clears it.
                isLoading = true
                viewModel.loadMorePhotos()
            }
        }
    }

    private val onAlbumPhotoClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The safe cast makes taps on items whose data is not an AlbumPhoto do nothing.
            val data = event.holder.configuration.data as? AlbumPhoto
            data?.let {
                onAlbumPhotoSelected(File(it.localFilePath))
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // It clones the inflater with the context wrapped by withMonocleStyle, so the layout
        // inflated in onCreateView picks up that styling.
        return layoutInflater.cloneInContext(
            requireContext().withMonocleStyle()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_album, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // It is bound to viewLifecycleOwner, so the observer is removed when the view is
        // destroyed. On a restored instance no load starts here, and the observer only gets
        // whatever value the LiveData already holds.
        viewModel.photos.observe(viewLifecycleOwner, onPhotoLoaded)
        if (savedInstanceState == null) {
            loadAlbumPhoto()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeButton.setOnClickListener {
            dismiss()
        }
        adapter = AlbumAdapter().apply {
            eventHub {
                setOnClickListener(AlbumPhotoViewHolder::class.java, onAlbumPhotoClicked)
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(onRecyclerViewOnScrolled)
    }

    /**
     * This is reached on return from the app settings screen. The result code is ignored:
     * loadAlbumPhoto checks permission again and requests it again if it is still missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_STORAGE_PERMISSION -> {
                // Let's ALWAYS try to load the album photo.
                loadAlbumPhoto()
            }
        }
    }

    /**
     * The request code and grantResults are ignored, and the current permission state is read
     * directly instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val isStoragePermissionGranted =
            PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PERMISSION_GRANTED
        if (isStoragePermissionGranted) {
            permissionRationaleContainer?.visibility = View.GONE
            loadAlbumPhoto()
        } else {
            showStoragePermissionRationale()
        }
    }

    /**
     * A missing permission is signalled by throwing MissingStoragePermissionException, which the
     * catch below turns into a permission request. Any other throwable is only printed.
     */
    private fun loadAlbumPhoto() {
        try {
            val hasPermission = PermissionChecker.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PERMISSION_GRANTED
            if (!hasPermission) {
                throw MissingStoragePermissionException("Missing storage permission")
            }
            permissionRationaleContainer?.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            viewModel.loadMorePhotos()
        } catch (t: Throwable) {
            t.printStackTrace()
            when (t) {
                is MissingStoragePermissionException -> {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_STORAGE_PERMISSION
                    )
                    // This records that the permission has been requested at least once. The
                    // rationale button uses it to choose between the settings screen and another
                    // request.
                    PreferenceUtils.everRequestSdcardPermission = true
                }
            }
        }
    }

    private fun showStoragePermissionRationale() {
        // The stub is inflated on the first denial only, and later denials reuse the stored
        // container.
        val container = permissionRationaleContainer ?: permissionRationaleViewStub.inflate().also {
            permissionRationaleContainer = it
        }
        container.findViewById<TextView>(R.id.ymnc_imagesearch_camera_permission_text).text = string(
            R.string.ymnc_imagesearch_storage_permission_reminder,
        )
        container.findViewById<Button>(R.id.ymnc_imagesearch_camera_permission_allow).setOnClickListener {
            if (PreferenceUtils.everRequestSdcardPermission &&
                !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                // Assume the user have denied the permission and we don't want to show rationale anymore. We will lead the user
                // to system preference to choose if they want to grant permission later.
                startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI points the details screen at this app. Its result comes back
                    // through onActivityResult with the same request code.
                    data = Uri.fromParts("package", requireContext().packageName, null)
                }, REQUEST_STORAGE_PERMISSION)
            } else {
                // RE-request permissions. This will re-open system permission dialog.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_STORAGE_PERMISSION
                )
                PreferenceUtils.everRequestSdcardPermission = true
            }
        }
    }

    /**
     * Every emission clears isLoading, including null, which changes nothing else.
     */
    private val onPhotoLoaded = Observer<List<AlbumPhoto>?> { photos ->
        isLoading = false
        photos?.let {
            // An empty page marks the end of the album. The empty view appears only if no photo
            // was ever added.
            if (it.isEmpty()) { // reach end of loading.
                hasMorePhoto = false
                if (adapter.itemCount == 0) {
                    emptyView.visibility = View.VISIBLE
                }
                return@Observer
            }
            val currentSize = adapter.itemCount
            adapter.addAll(it)
            // The inserted range starts at the old item count and spans the new page. For example,
            // 21 items plus a page of 21 notifies positions 21 to 41.
            adapter.notifyItemRangeInserted(currentSize, photos.size)
        }
    }

    companion object {
        /**
         * The permission request and the settings activity share this code, so both results lead
         * back to loadAlbumPhoto.
         */
        private const val REQUEST_STORAGE_PERMISSION = 1
    }
}
