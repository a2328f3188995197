package com.yahoo.mobile.client.android.ecauction.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

/**
 * A promotion web page whose file inputs can pick an image from the device (the feedback form,
 * the booth settings and escrow pages upload pictures).
 */
class ImageAccessibleWebPageFragment : ECPromotionWebPageFragment() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
        // A chooser still open is answered with nothing before the new one takes its place.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // A cancelled pick reports no file, so the page's input stays empty.
        val picked = data?.data?.takeIf { resultCode == Activity.RESULT_OK }
        filePathCallback?.onReceiveValue(picked?.let { arrayOf(it) })
        filePathCallback = null
    }

    companion object {
        private const val REQUEST_CODE_PICK_IMAGE = 4001

        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String?, title: String? = null) = ImageAccessibleWebPageFragment().apply {
            arguments = ECPromotionWebPageFragment.newInstance(url, title).arguments
        }
    }
}
