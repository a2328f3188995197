package com.yahoo.mobile.client.android.ecstore.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.chat.StoChannelTabConfigFactory
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.share.logging.Log

/**
 * Opens the chat with a user (a store's IM id) over this fragment, with the store chat's input panel
 * functions (products, images, video); a product listing, when given, comes attached to the message to
 * send. Nothing opens once the fragment is gone.
 */
fun Fragment.chatWith(peerUserId: String, listing: TDSMessageContentListing?) {
    val inputPanelConfig = TDSInputPanelConfig.Builder().apply {
        functions.addAll(
            listOf(
                TDSInputPanelFunction.newListingInstance(),
                TDSInputPanelFunction.newImageInstance(),
                TDSInputPanelFunction.newVideoInstance()
            )
        )
    }.build()
    val uiSpec = TDSChannelTabUiSpec(inputPanelConfig = inputPanelConfig).apply {
        attachedMessageContent = listing
    }
    TDSChannelPagerFragmentFactory().create(
        peerUserId,
        StoChannelTabConfigFactory(uiSpec),
        object : TDSCallback<DialogFragment> {
            override fun onSuccess(response: DialogFragment) {
                if (isValid) {
                    response.show(childFragmentManager, response.javaClass.simpleName)
                }
            }

            override fun onFailure(throwable: Throwable) {
                Log.e("StoChatUtils", "can't open the chat: $throwable")
            }
        }
    )
}

/** Opens the chat with a user over [fragment], with nothing attached. */
fun chatWith(fragment: Fragment, peerUserId: String) = fragment.chatWith(peerUserId, null)
