/*
 * The caller starts this through crop, passing the source Uri as the intent data and the target
 * File as a serializable extra. onCreate checks both, then adds the crop fragment with this
 * activity as its listener. The fragment reports back through onCropCompleted, onCropCancel or
 * onCropError, and each of these sets a result and finishes.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingPhotoCropBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnCropRatingImageEventListener
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECRatingPhotoCropFragment
import java.io.File

/**
 * Crops a rating photo (ECRatingPhotoCropFragment) into the given file. RESULT_OK carries the
 * file's Uri; a cancel returns RESULT_CANCELED with "deletePhoto" false (the picker stays open for
 * another choice), a failure RESULT_CANCELED with "deletePhoto" true.
 */
class ECRatingPhotoCropActivity : ECBaseActivity(), OnCropRatingImageEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StoActivityRatingPhotoCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        setTitle(R.string.sto_rating_photo_crop_title)
        val photoUri = intent.data
        val resultFile = intent.getSerializableExtra(EXTRA_CROPPED_IMAGE_FILE) as? File
        // Either value missing takes the error path, so the caller gets a toast and
        // RESULT_CANCELED with deletePhoto true.
        if (photoUri == null || resultFile == null) {
            onCropError(IllegalArgumentException("no photo to crop"))
            return
        }
        // When the fragment manager has already restored a crop fragment, no second one is added.
        if (supportFragmentManager.findFragmentById(R.id.crop_image_content) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.crop_image_content, ECRatingPhotoCropFragment.newInstance(photoUri, resultFile, this))
                .commit()
        }
    }

    override fun onCropCompleted(croppedImageFile: File) {
        // The result is a file Uri built from the cropped file, carried as the intent data.
        setResult(RESULT_OK, Intent().setData(Uri.fromFile(croppedImageFile)))
        finish()
    }

    override fun onCropCancel() {
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_DELETE_PHOTO, false))
        finish()
    }

    override fun onCropError(t: Throwable) {
        Toast.makeText(this, R.string.sto_error_system_error, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_DELETE_PHOTO, true))
        finish()
    }

    companion object {
        private const val EXTRA_CROPPED_IMAGE_FILE = "croppedImageFile"
        private const val EXTRA_DELETE_PHOTO = "deletePhoto"

        @JvmStatic
        fun crop(activity: Activity, photoUri: Uri, croppedResultFile: File, requestCode: Int) {
            val intent = Intent(activity, ECRatingPhotoCropActivity::class.java)
                .setData(photoUri)
                .putExtra(EXTRA_CROPPED_IMAGE_FILE, croppedResultFile)
            // The result comes back to the given activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
