/*
 * Handles the bubble editor's message-created event by validating the message through the
 * fragment's view model, then either posting it back as a draft result or showing an error toast.
 * The work runs in a coroutine from launchWhenStarted on the fragment's lifecycleScope, so it
 * waits until the fragment is at least started. On success it pops back to the draft editor entry,
 * makes a video's local URI file-based, and posts the message with its update position under a
 * fixed request key.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.toScheduledMessageValidationData
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull

/**
 * Responsible for providing a callback method after the editor created a message.
 * Popping back the stack and posting a result to the previous fragment is performed in
 * the onCall method.
 */
internal class EditorMessageCreatedCallback(private val fragment: ChannelFragment) : FragmentCallback {
    /**
     * Mutates the content in place, so the message posted later carries the file URI and thumbnail
     * path.
     */
    private suspend fun handleVideoMessage(content: TDSMessageContentVideo) {
        // Video content without a local URI counts as a broken rule: error() throws
        // IllegalStateException inside the coroutine.
        val localVideoUri = content.localVideoUriOrNull ?: error("TDSMessageContentVideo: localVideoUri should not be null.")

        // Copy the video into the cache when its uri can't be read as a file
        val file = localVideoUri.toFileOrNull() ?: MediaUploader.saveFileToCache(fragment.requireContext(), localVideoUri)
        // Replaces the original URI with a file URI for the readable file or its cached copy.
        content.setLocalVideoUri(Uri.fromFile(file))
        // The thumbnail path reuses the video file's own path.
        content.localThumbnailPath = file?.path
    }

    /**
     * Data of any other type is ignored, and the key is not checked.
     */
    override fun onCall(key: String, data: Any) {
        (data as? TDSBubbleEditorFragment.OnMessageCreatedEvent)?.let { event ->
            fragment.lifecycleScope.launchWhenStarted {
                val result = fragment.viewModel.validateMessage(event.message.toScheduledMessageValidationData(), true)
                // Any result other than Success or Error leaves the screen unchanged.
                if (result is ValidateMessageResult.Success) {
                    // Pops back to the entry named DraftBubbleEditorFragment before the result is
                    // posted.
                    fragment.findNavController().popBackStack("DraftBubbleEditorFragment")

                    val message = event.message
                    // Only video content needs its URI rewritten; other content passes through
                    // unchanged.
                    if (message.content is TDSMessageContentVideo) {
                        handleVideoMessage(message.content as TDSMessageContentVideo)
                    }

                    // Packs the update position and the message into the args, whose bundle is
                    // posted below.
                    DraftBubbleEditorFragment.CreateDraftMessageResultArgs().apply {
                        this.updatePosition = event.updatePosition
                        this.message = message
                    }.also {
                        // A receiver must listen on this same request key string to get the
                        // result.
                        FragmentResultManager.setFragmentResult("REQUEST_KEY_CREATE_DRAFT_MESSAGE", it.bundle)
                    }
                } else if (result is ValidateMessageResult.Error) {
                    // Shows an invalid-text error toast and posts no result.
                    fragment.binding.toastPresenter.showToast(
                        TDSToastType.ERROR,
                        string(R.string.tds_invalid_text),
                    )
                }
            }
        }
    }
}
