/*
 * Runs an image-search flow that starts with a crop screen and ends by picking a category, then
 * returns the result to the fragment that launched it. The caller starts it with crop(), which
 * puts the photo Uri in the intent data and adds an optional image URL and default crop area as
 * extras. onCreate shows the crop fragment, and onCropCompleted stacks the category fragment on
 * top of it. resultData collects extras across both steps until onCategoryClicked returns them
 * with RESULT_OK. Cancelling gives RESULT_CANCELED, and confirming an error dialog gives
 * RESULT_CODE_ERROR.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnCropImageEventListener
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECImageSearchCategoryFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECImageSearchCropFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECImageSearchErrorDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.OnBackPressedListener

/**
 * Hosts the image search fragments: crop, category and error dialog.
 */
class ECImageSearchCropActivity : ECBaseActivity(),
        OnCropImageEventListener,
        ECImageSearchCategoryFragment.OnCategoryClickEventListener,
        ECImageSearchErrorDialogFragment.OnConfirmErrorListener {

    /**
     * Shared across the two steps: the crop extras written in onCropCompleted stay here and are
     * returned together with the category extras.
     */
    private val resultData = Intent()
    private var cropPhotoUri: Uri? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.sto_activity_image_search_crop)

        val intent = intent
        cropPhotoUri = intent.data
        val imageUrl = intent.getStringExtra("imageUrl")
        val cropArea: RectF? = intent.getParcelableExtra("cropArea")

        val fragment =
                ECImageSearchCropFragment.newInstance(cropPhotoUri, imageUrl, cropArea, this)
        supportFragmentManager.beginTransaction()
                .replace(R.id.crop_image_content, fragment)
                .commit()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.sto_stay_short, R.anim.sto_exit_slidedown)
    }

    override fun onBackPressed() {
        // After onCropCompleted, this returns the category fragment, because it was the one added
        // last to the container.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.crop_image_content)
        // The fragment can consume the press by returning true. Otherwise the default handling
        // pops the category fragment off the back stack, or finishes when only the crop fragment
        // is left.
        if (!(currentFragment is OnBackPressedListener && currentFragment.onBackPressed())) {
            super.onBackPressed()
        }
    }

    /**
     * Calling this again overwrites the same keys in resultData, so only the latest crop is
     * returned.
     */
    override fun onCropCompleted(imageUrl: String, cropArea: RectF, roi: String) {
        resultData.putExtra("originPhotoUri", cropPhotoUri)
        resultData.putExtra("imageUrl", imageUrl)
        resultData.putExtra("cropArea", cropArea)
        resultData.putExtra("roi", roi)

        val fragment = ECImageSearchCategoryFragment.newInstance(imageUrl, roi, this)

        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.ecsuper_enter,
                        R.anim.ecsuper_exit,
                        R.anim.ecsuper_pop_enter,
                        R.anim.ecsuper_pop_exit)
                .add(R.id.crop_image_content, fragment)
                .addToBackStack(null)
                .commit()
    }

    override fun onCropError(error: Throwable) {
        val fragment = ECImageSearchErrorDialogFragment.newInstance(error, this)
        fragment.show(supportFragmentManager, null)
    }

    override fun onCropCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCategoryClicked(
            imageId: String,
            categoryName: String?,
            categoryId: String?,
            categoryType: String?
    ) {
        resultData.putExtra("imageId", imageId)
        resultData.putExtra("categoryName", categoryName)
        resultData.putExtra("categoryIds", categoryId)
        resultData.putExtra("categoryType", categoryType)
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    override fun onCategoryUpdateError(throwable: Throwable) {
        val fragment = ECImageSearchErrorDialogFragment.newInstance(throwable, this)
        fragment.show(supportFragmentManager, null)
    }

    /**
     * Uses a fresh Intent, so none of the crop or category extras gathered in resultData reach the
     * caller on error.
     */
    override fun onConfirmError(error: Throwable) {
        setResult(
            RESULT_CODE_ERROR,
            Intent()
                .putExtra("error", error)
        )
        finish()
    }

    companion object {
        const val RESULT_CODE_ERROR = 500

        /**
         * requestCode has no default and comes after the defaulted parameters, so a caller that
         * skips them must pass it by name.
         */
        fun crop(parentFragment: Fragment?, imageUri: Uri?, imageUrl: String? = null,
                 defaultCropArea:RectF? =null, requestCode: Int) {
            // A null fragment makes the call do nothing, with no error and no result.
            if (parentFragment == null) return

            val intent = Intent(parentFragment.context, ECImageSearchCropActivity::class.java)
            intent.data = imageUri
            intent.putExtra("imageUrl", imageUrl)
            intent.putExtra("cropArea", defaultCropArea)
            parentFragment.startActivityForResult(intent, requestCode)

            parentFragment.requireActivity()
                    .overridePendingTransition(
                        R.anim.sto_enter_slideup,
                        R.anim.sto_stay_short
                    )
        }
    }
}
