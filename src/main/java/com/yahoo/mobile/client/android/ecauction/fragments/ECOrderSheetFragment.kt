/*
 * Shows up to two shipping sheet images for an order, postage and delivery, loaded from URLs in
 * the fragment arguments, and lets the user save them to the device or attach them to an email.
 * onCreate builds one PostCodShipSheetImage entry per non-empty URL, and onViewCreated reveals the
 * matching views and loads each image. Each loaded drawable is stored on its entry, and
 * updateBtnStyle is run again so both buttons unlock once every entry has a drawable. Both button
 * handlers go through saveImageToStorage, which writes bitmaps off the main thread and stores each
 * saved Uri on its entry, so later taps reuse it instead of saving again.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.imageloader.ImageRequest
import com.yahoo.mobile.client.android.ecauction.base.imageloader.SimpleImageLoadingStatusListener
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.BitmapUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentOrderSheetBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.PostCodShipSheetImage
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.libs.ecmix.downloader.ImageDownloader
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.Instant

class ECOrderSheetFragment : AucFragment() {

    /**
     * Filled in onCreate rather than with the view, so drawables and Uris stored on entries
     * survive view recreation while the fragment instance lives.
     */
    private val postCodeShipSheetImages = ArrayList<PostCodShipSheetImage>()

    private var _binding: AucFragmentOrderSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var messageAlertUtils: MessageAlertUtils? = null
    private lateinit var orderNumber: String

    /**
     * Builds a fresh map per image request, with the session id as the current epoch second in
     * hex; for example, 4096 seconds becomes "1000".
     */
    private fun createImageRequestHeader(): Map<String, String> {
        val start = Instant.now()
        return mutableMapOf(
            "Cookie" to ECAccountManager.instance.cookies,
            "X-Session-id" to java.lang.Long.toHexString(start.epochSecond),
            "User-Agent" to getCustomUserAgent()
        )
    }

    private fun setUpListener() {
        binding.btnSaveImg.throttle.setOnClickListener(onSaveToAlbum)
        binding.btnSendMail.throttle.setOnClickListener(onSendEmail)
    }

    // Buttons are enabled only once every sheet image has its drawable
    private fun updateBtnStyle() {
        // With an empty list the loop never clears the flag, so the buttons end up enabled even
        // when no sheet image was passed in.
        var buttonsEnabled = true

        for (imgData in postCodeShipSheetImages) {
            if (imgData.imageDrawable == null) {
                buttonsEnabled = false
            }
        }

        binding.btnSendMail.isEnabled = buttonsEnabled
        binding.btnSaveImg.isEnabled = buttonsEnabled

        binding.btnSendMail.setTextColor(if (buttonsEnabled) color(R.color.auc_powder_blue) else color(R.color.auc_button_text_disabled))
        binding.btnSaveImg.setTextColor(if (buttonsEnabled) color(R.color.auc_powder_blue) else color(R.color.auc_button_text_disabled))
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no Bundle was set; newInstance always sets one.
        val args = requireArguments()

        val postageImageUrl = args.getString(ARG_POSTAGE_IMAGE_URL)
        // Insertion order fixes the order of saving and of email attachments: postage comes before
        // delivery.
        if (postageImageUrl != null && postageImageUrl.isNotEmpty()) {
            postCodeShipSheetImages.add(PostCodShipSheetImage(ImageRequest(postageImageUrl, createImageRequestHeader()), R.id.iv_sheet_postage, R.id.tv_sheet_postage))
        }

        val deliverImageUrl = args.getString(ARG_DELIVER_IMAGE_URL)
        if (deliverImageUrl != null && deliverImageUrl.isNotEmpty()) {
            postCodeShipSheetImages.add(PostCodShipSheetImage(ImageRequest(deliverImageUrl, createImageRequestHeader()), R.id.iv_sheet_deliver, R.id.tv_sheet_deliver))
        }

        // newInstance leaves this key out for a null or empty order number, so the default fills
        // in.
        orderNumber = args.getString(ARG_ORDER_NUMBER, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentOrderSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held; image callbacks check
        // isValid before touching views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Error banner attached to the content layout; onLoadFailed uses it to report a sheet that
        // could not be loaded.
        messageAlertUtils = MessageAlertUtils().apply {
            attachToView(binding.layoutContent, 0)
            setType(MessageAlertUtils.Type.ERROR)
         }

        setUpListener()
        // Runs before any load starts, so the buttons stay disabled while an entry still lacks a
        // drawable; entries kept from an earlier view already count as loaded.
        updateBtnStyle()

        for (item in postCodeShipSheetImages) {
            val iv = view.findViewById<UriImageView>(item.imageViewId)
            iv.visibility = View.VISIBLE
            view.findViewById<View>(item.textViewId).visibility = View.VISIBLE
            // After view recreation, an entry with a stored drawable is shown directly without
            // another network load.
            if (item.imageDrawable != null) {
                iv.setImageDrawable(item.imageDrawable)
            } else {
                AucEnvironment.config.imageLoader.load(item.imageRequest, iv, null, object : SimpleImageLoadingStatusListener<Drawable>() {
                    override fun onLoadComplete(imageView: ImageView?, resource: Drawable?) {
                        // Skips the update when isValid() reports false, so a late callback does
                        // not act on a fragment whose view is gone.
                        if (!isValid()) return

                        item.imageDrawable = resource
                        updateBtnStyle()
                    }

                    override fun onLoadFailed(e: Exception?) {
                        if (!isValid()) return

                        // Makes the failed image's slot as tall as it is wide, using the same
                        // layout params object.
                        val params = iv.layoutParams
                        params.height = iv.layoutParams.width
                        messageAlertUtils?.show(getString(R.string.auc_sheet_error_message))
                    }
                })
            }
        }
    }

    private val onSaveToAlbum = View.OnClickListener {
        // The coroutine waits until the lifecycle is at least STARTED. The toast follows the save
        // whatever number of images was actually written.
        lifecycleScope.launchWhenStarted {
            saveImageToStorage()
            ToastUtils.showToast(R.string.auc_sheets_are_saved_to_album)
        }
    }

    private val onSendEmail = View.OnClickListener {
        lifecycleScope.launchWhenStarted {
            // Holds Uris only for entries that have a drawable and were saved now or on an earlier
            // tap.
            val sheetUri = saveImageToStorage()

            val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.auc_sheet_mail_title), orderNumber))
            // Copied into an ArrayList because putParcelableArrayListExtra requires that type.
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(sheetUri))
            try {
                startActivity(Intent.createChooser(emailIntent, getString(R.string.auc_mail_intent_chooser)))
            } catch (ex: ActivityNotFoundException) {
                ToastUtils.showToast("請安裝任一種 Email APP")
            }
        }
    }

    /**
     * The work runs on Dispatchers.IO. Each entry's Uri is stored after its first successful save,
     * so repeated taps return the same Uri without writing another file.
     */
    private suspend fun saveImageToStorage(): List<Uri> {
        return withContext(Dispatchers.IO) {
            val result = ArrayList<Uri>()

            for (data in postCodeShipSheetImages) {
                // Entries whose image has not finished loading are skipped instead of failing the
                // whole save.
                val drawable = data.imageDrawable ?: continue

                val imageUri = data.imageUri
                if (imageUri != null) {
                    result.add(imageUri)
                } else {
                    // Any failure, including a null bitmap, becomes null here, so the entry keeps
                    // no Uri and is tried again on the next tap.
                    runCatching {
                        val bitmap = BitmapUtils.drawableToBitmap(drawable) ?: error("Can't generate bitmap")
                        ImageDownloader().save(bitmap)
                    }.getOrNull()?.let {
                        data.imageUri = it
                        result.add(it)
                    }
                }
            }
            result
        }
    }

    companion object {

        private const val ARG_POSTAGE_IMAGE_URL = "arg_postage_image_url"
        private const val ARG_DELIVER_IMAGE_URL = "arg_deliver_image_url"
        private const val ARG_ORDER_NUMBER = "arg_order_number"

        @JvmStatic
        fun newInstance(orderNumber: String?, postageImageUrl: String?, deliverImageUrl: String?): ECOrderSheetFragment {

            val args = Bundle()
            // Null or empty values are left out of the Bundle, so onCreate treats them as absent
            // and creates no entry for a missing image URL.
            if (orderNumber != null && orderNumber.isNotEmpty()) {
                args.putString(ARG_ORDER_NUMBER, orderNumber)
            }

            if (postageImageUrl != null && postageImageUrl.isNotEmpty()) {
                args.putString(ARG_POSTAGE_IMAGE_URL, postageImageUrl)
            }

            if (deliverImageUrl != null && deliverImageUrl.isNotEmpty()) {
                args.putString(ARG_DELIVER_IMAGE_URL, deliverImageUrl)
            }
            val fragment = ECOrderSheetFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
