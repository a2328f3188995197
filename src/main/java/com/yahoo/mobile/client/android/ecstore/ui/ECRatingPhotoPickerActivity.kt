/*
 * Shows a three-column grid of album photos for picking a rating photo, sends the chosen or newly
 * captured image to ECRatingPhotoCropActivity, and passes the crop outcome back to the caller.
 * Callers start it through open with a target File, which onCreate reads from the
 * "croppedImageFile" extra and which every crop call then uses as its destination. A camera tap
 * stores the camera launch in pendingRunOnGrantCameraPermission and runs it at once if permission
 * is already held, or later from the permission launcher once every permission is granted.
 * onActivityResult sends request code 1001 (camera) on to cropping and turns request code 9992
 * (crop) into this activity's own result.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingPhotoPickerBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoAlbumPhotoAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.TakePictureViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoRatingPhotoPickerViewModel
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.CaptureMediaDelegate
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionCompat
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionRequest
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import java.io.File

class ECRatingPhotoPickerActivity: ECBaseActivity() {

    private val viewModel by viewModels<StoRatingPhotoPickerViewModel>()

    private var _binding: StoActivityRatingPhotoPickerBinding? = null
    /**
     * Reading binding before onCreate sets _binding throws, because _binding starts null and is
     * forced with !!.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate from the launch intent, so the click handlers and the camera result can rely
     * on it only after onCreate has run.
     */
    private lateinit var croppedResultFile: File
    private var photoAdapter: StoAlbumPhotoAdapter? = null

    /**
     * Holds at most one deferred camera launch, and every path that runs it clears it afterwards
     * so it fires only once.
     */
    private var pendingRunOnGrantCameraPermission: Runnable? = null

    private val onPhotoClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.getConfiguration()
            // Taps on cells whose data is not a MediaItem, or whose path is null, are ignored.
            val media  = config.data as? MediaItem ?: return
            val image  = Uri.fromFile(File(media.path ?: return))
            ECRatingPhotoCropActivity.crop(
                this@ECRatingPhotoPickerActivity,
                image,
                croppedResultFile,
                9992
            )
        }
    }
    private val onTakeNewPicture = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // no action needed for QA build
            if (ECSuperEnvironment.getBuildType().isQa) { return }
            takePhotoByCamera()
        }
    }
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val isAllPermissionsGranted = permissions.values.all { isGranted -> isGranted }
            if (isAllPermissionsGranted) {
                pendingRunOnGrantCameraPermission?.run()
                pendingRunOnGrantCameraPermission = null
            }
        }
    private fun takePhotoByCamera() {
        // run once the camera permission is granted
        pendingRunOnGrantCameraPermission = Runnable {
            // Request code 1001 is the value onActivityResult checks to handle the captured image.
            startActivityForResult(
                CaptureMediaDelegate.createCameraIntent(this, MediaItem.Type.IMAGE),
                1001
            )
        }

        val permissionRequest = PermissionRequest(PermissionCompat.getCameraPermissions())
        // When permission is already held, the system prompt is skipped and the stored launch runs
        // right away.
        if (permissionRequest.hasPermission(this).not()) {
            cameraPermissionLauncher.launch(permissionRequest.permissions)
        } else {
            pendingRunOnGrantCameraPermission?.run()
            pendingRunOnGrantCameraPermission = null
        }
    }

    companion object {
        private const val PHOTO_COLUMN_COUNT = 3

        @JvmStatic
        fun open(activity: Activity, cropResultFile: File) {
            val intent = Intent(activity, ECRatingPhotoPickerActivity::class.java)
            intent.putExtra("croppedImageFile", cropResultFile)
            // The calling activity receives this picker's result under request code 9981.
            activity.startActivityForResult(intent, 9981)
            activity.overridePendingTransition(R.anim.sto_enter_slideup, R.anim.sto_stay_short)
        }
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish, so the slide-down exit matches the slide-up entry set
        // in open.
        overridePendingTransition(R.anim.sto_stay_short, R.anim.sto_exit_slidedown)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // If handleCapturedMediaResult returns null, or its path is null, the picker simply
            // stays open.
            CaptureMediaDelegate.handleCapturedMediaResult(this, resultCode, MediaItem.Type.IMAGE)?.apply {
                // The adapter is refreshed before cropping so the new picture is already in the
                // grid if the user comes back from the crop screen.
                path?.let {
                        // get the album added this picture
                        photoAdapter?.refresh()
                        // send the taken picture to crop
                        val uri = Uri.fromFile(File(it))
                        ECRatingPhotoCropActivity.crop(this@ECRatingPhotoPickerActivity, uri, croppedResultFile, 9992)
                    }
                }
        } else if (requestCode == 9992) {
            when (resultCode) {
                RESULT_OK -> {
                    // On a successful crop, the crop activity's result intent is forwarded
                    // unchanged and the picker closes.
                    setResult(RESULT_OK, data)
                    finish()
                }
                else -> {
                    // Any other crop result closes the picker as canceled only when "deletePhoto"
                    // is true. A non-null intent without that extra also counts as true, through
                    // the default. A null intent or a false value keeps the picker open so the
                    // user can choose again.
                    if (data?.getBooleanExtra("deletePhoto", true) == true) {
                        setResult(RESULT_CANCELED, data)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityRatingPhotoPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the activity was started without this extra, which open always
        // supplies.
        croppedResultFile = intent.getSerializableExtra("croppedImageFile") as File
        
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar.root)
        supportActionBar?.apply {
            setTitle(R.string.sto_pick_photo_for_rating)
            setDisplayHomeAsUpEnabled(true)
        }

        val photoAdapter = StoAlbumPhotoAdapter()
        this.photoAdapter = photoAdapter
        // Clicks are routed by view holder class: the take-picture cell goes to onTakeNewPicture
        // and album photo cells go to onPhotoClicked.
        eventHub(photoAdapter) {
            setOnClickListener(TakePictureViewHolder::class.java, onTakeNewPicture)
            setOnClickListener(AlbumPhotoViewHolder::class.java, onPhotoClicked)
        }
        with(binding.ratingPhotoPickerList) {
            adapter        = photoAdapter
            layoutManager  = GridLayoutManager(this@ECRatingPhotoPickerActivity, PHOTO_COLUMN_COUNT)
            addItemDecoration(AlbumPhotoListItemDecoration(PHOTO_COLUMN_COUNT))
        }

        // Paging data is submitted against the activity lifecycle, so the adapter stops collecting
        // when the activity is destroyed.
        viewModel.pagingData.observe(this) { albumPhotoList ->
            photoAdapter.submitData(this.lifecycle, albumPhotoList)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow is handled the same way as the back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so coming back from the camera or crop screen can log the
        // screen view again.
        FlurryTracker.logFlurryEvent(
            "ratingalbum_view_classic",
            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_RATING_ALBUM)
        )
        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_RATING_ALBUM,
            ECScreenParams()
        )
    }
}
