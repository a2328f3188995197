/*
 * Shows a modal dialog for one recommended seller, with a background image, name, follower count,
 * optional avatar, a "know more" link and a follow button. newInstance packs the seller, position
 * and optional avatar URL into the arguments, and onCreate unpacks them into fields. The view
 * model is built lazily from sellerInfo, so it must not be touched before onCreate has run.
 * onViewCreated fills the views and observes the view model's background image. It also routes
 * follow-button results to tdsCallback. Callers assign onKnowMoreClicked and tdsCallback, and
 * onDestroyView clears both along with the button's listener.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.viewmodel.RecommendedChannelDialogViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.RecommendedChannelDialogViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

private const val SELLER_INFO_INSTANCE = "seller_info_instance"
private const val RECOMMENDED_CHANNEL_POSITION = "recommended_channel_position"
private const val AVATAR_IMAGE_URL = "avatar_image_url"

class RecommendedChannelDialogFragment : ECModalDialogFragment() {
    private lateinit var sellerInfo: ECSellerInfo
    private var avatarImageUrl: String? = null
    private var followCapsuleButton: FollowCapsuleButton? = null

    var onKnowMoreClicked: ((DialogFragment) -> Unit)? = null
    var tdsCallback: TDSCallback<Boolean>? = null

    /**
     * The viewModels delegate runs this factory only on first access, which happens in
     * onViewCreated after sellerInfo is set. A missing position argument falls back to -1.
     */
    private val viewModel: RecommendedChannelDialogViewModel by viewModels {
        val ecid = sellerInfo.ecid
        val position = arguments?.getInt(RECOMMENDED_CHANNEL_POSITION, -1) ?: -1
        val glideRequestManager = Glide.with(requireActivity())
        RecommendedChannelDialogViewModelFactory(ecid, position, glideRequestManager)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached. It yields a blurred
     * image darkened by a half-transparent black blend.
     */
    private val backgroundConfig by lazy {
        UriImageView.Config().apply {
            blendingColor = ContextCompat.getColor(requireContext(), R.color.auc_transparent_50_black)
            blurLevel = 16
            applyForegroundType = 1
        }
    }

    /**
     * Loads the avatar with circle cropping through the app-wide image loader.
     */
    private fun ImageView.updateAvatar(avatarUrl: String) {
        val imageLoader = AucEnvironment.getConfig().imageLoader
        val config = UriImageView.Config()
        config.isEnableCircleCrop = true
        imageLoader.loadImage(avatarUrl, this, config, null)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            sellerInfo: ECSellerInfo,
            position: Int,
            avatarImageUrl: String? = null
        ) = RecommendedChannelDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(SELLER_INFO_INSTANCE, sellerInfo)
                putInt(RECOMMENDED_CHANNEL_POSITION, position)
                // The key is written only for a non-null URL, so onCreate reads null when no
                // avatar was given.
                avatarImageUrl?.let {
                    putString(AVATAR_IMAGE_URL, it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // requireNotNull throws if the bundle lacks the seller. If arguments are null
            // entirely, sellerInfo stays uninitialized and the first later read throws.
            sellerInfo = requireNotNull(it.getParcelable(SELLER_INFO_INSTANCE))
            avatarImageUrl = it.getString(AVATAR_IMAGE_URL)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog gets its content. The transparent
        // window background leaves only the inflated layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.color.auc_transparent)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.auc_fragment_recommended_channel_dialog,
            container,
            false
        )
    }

    /**
     * Drops references to the button listener and the caller's lambdas so they are not kept past
     * the view's lifetime.
     */
    override fun onDestroyView() {
        followCapsuleButton?.eventListener = null
        onKnowMoreClicked = null
        tdsCallback = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null emission falls back to the seller's logo URL. A non-null one is loaded with the
        // blurred backgroundConfig.
        viewModel.backgroundImage.observe(viewLifecycleOwner, Observer {
            val backgroundImageView = view.findViewById<UriImageView>(R.id.iv_image)
            if (it == null) {
                backgroundImageView.loadUri(sellerInfo.logoUrl)
            } else {
                val imageLoader = AucEnvironment.getConfig().imageLoader
                imageLoader.load(it, backgroundImageView, backgroundConfig, null)
            }
        })
        // Uses the seller's ecid when there is no spanned title.
        view.findViewById<TextView>(R.id.tv_profile_name).text =
            sellerInfo.getTitleSpanned() ?: sellerInfo.ecid
        view.findViewById<TextView>(R.id.tv_count_of_follower).text = getString(
            R.string.auc_chat_recommended_channel_dialog_count_of_followers,
            sellerInfo.followerCount
        )
        view.findViewById<TextView>(R.id.tv_know_more).setOnClickListener {
            // Ignores taps that FastClickUtils judges too close to the previous one.
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            onKnowMoreClicked?.invoke(this)
        }

        val follow = view.findViewById<FollowCapsuleButton>(R.id.fcb_recommended_channel_follow)
        val instance = FavoriteSellersManager.getInstance()
        // The button's initial state comes from the FavoriteSellersManager's current seller set,
        // not from an API call.
        follow.followed = instance.hasSeller(sellerInfo.ecid)

        val eventDelegateBuilder =
            BoothFollowEventDelegate.Builder(requireActivity(), follow, sellerInfo, sellerInfo.ecid)

        val followEventDelegate = eventDelegateBuilder
            .setConfirmRemoveMessage(getString(R.string.auc_myauction_follow_double_check))
            .setPostUpdateFavoriteSellersPage(true)
            .setOnFollowEventListener(object : AbstractFollowEventDelegate.OnFollowEventListener<ECSellerInfo> {
                override fun onFollowStatusChanged(
                    view: FollowCapsuleButton,
                    isFollowed: Boolean,
                    requestApiSuccess: Boolean,
                    data: ECSellerInfo?,
                ) {
                    // A successful request reports the new follow state. Any failed request is
                    // reported as an ApiRequestException.
                    if (requestApiSuccess) {
                        tdsCallback?.onSuccess(isFollowed)
                    } else if (!requestApiSuccess) {
                        tdsCallback?.onFailure(ApiRequestException())
                    }
                }
            }).build()
        follow.eventListener = followEventDelegate

        // Kept in a field so onDestroyView can detach the delegate.
        this.followCapsuleButton = follow
        // A null or blank URL skips loading and leaves the layout's own avatar image.
        avatarImageUrl?.takeIf { it.isNotBlank() }?.let {
            val avatar = view.findViewById<ImageView>(R.id.iv_profile_avatar)
            avatar.updateAvatar(avatarUrl = it)
        }
    }
}
