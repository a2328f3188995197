package com.yahoo.mobile.client.android.ecstore.util

import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.chat.StoChannelTabConfigFactory
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing

/**
 * Opens the chatroom with [peerUserId]; a signed-out user gets the sign-in screen instead.
 */
fun chatWith(fragment: Fragment, peerUserId: String) {
    if (ECAccountUtils.isNotLogin()) {
        ECAccountUtils.displaySignInActivity(fragment.activity)
        return
    }
    fragment.chatWith(peerUserId, null)
}

/**
 * Opens the chatroom with [peerUserId] over this fragment's activity, with [listing] (if any)
 * attached to the input panel.
 */
fun Fragment.chatWith(peerUserId: String, listing: TDSMessageContentListing?) {
    val factory = StoChannelTabConfigFactory(TDSChannelTabUiSpec(attachedMessageContent = listing))
    TDSChannelPagerFragmentFactory().create(peerUserId, factory, showChannelCallback(factory))
}

/**
 * Shows the built channel dialog while the fragment is still valid; a failure shows the system
 * error toast.
 */
fun Fragment.showChannelCallback(factory: StoChannelTabConfigFactory) = object : TDSCallback<DialogFragment> {
    override fun onSuccess(response: DialogFragment) {
        if (!isValid()) {
            return
        }
        factory.setDialogFragment(response)
        response.show(requireActivity().supportFragmentManager, "sto_channel")
    }

    override fun onFailure(throwable: Throwable) {
        ECLog.e("StoChatUtils", "cannot open the chatroom: $throwable")
        context?.let { Toast.makeText(it, R.string.sto_error_system_error, Toast.LENGTH_SHORT).show() }
    }
}

/**
 * The product as a store listing message: its id, name, price and main image (large as origin,
 * small as thumbnail).
 */
fun ECProduct.toMessageContent(): TDSMessageContentListing = TDSMessageContentListing(
    productId,
    productName,
    listOf(
        TDSMessageContentListing.ListingImage(
            TDSImage(null, null, largeMainImage, "origin"),
            TDSImage(null, null, smallMainImage, "thumbnail")
        )
    ),
    price,
    TDSMessageContentListing.Type.MAIN.value
)
