/*
 * Runs the screen that takes the user through downloading an image-search update, with a welcome
 * state, a downloading state with a progress bar and a completed state. The fragment observes the
 * `updateStep` and `downloadProgress` LiveData of an activity-scoped `ImageSearchUpdateViewModel`
 * and redraws through `updateViewState` and `updateDownloadProgress`. Each handled step replaces
 * the action button's click listener, so the button's meaning follows the step shown. The host
 * sets the callback properties to react to the user's choices. Action and close presses send a
 * click event whose content type names the step they were pressed in.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchUpdateViewModel
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloadProgress
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.math.min

class ImageSearchUpdateFragment : Fragment() {

    companion object {
        /**
         * Bytes per megabyte, used to turn byte counts into one-decimal megabyte figures:
         * 5,242,880 bytes shows as 5.0.
         */
        private const val BYTE_TO_MEGABYTE = 1024f * 1024f
    }

    /**
     * Called when download is tapped in the Welcome state, just before the view switches itself to
     * Downloading.
     */
    var onStartUpdate: (() -> Unit)? = null

    /**
     * Called when the launch button is tapped in the DownloadCompleted state.
     */
    var onCompleted: (() -> Unit)? = null

    var onError: ((Throwable) -> Unit)? = null

    /**
     * Each view is looked up lazily through `requireView()`, so no view property may be read
     * before `onCreateView` has returned a view.
     */
    private val closeButton: MaterialButton by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<MaterialButton>(R.id.ymnc_imagesearch_update_back)
    }

    private val actionButton: Button by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<Button>(R.id.ymnc_imagesearch_update_action)
    }

    private val lottieView: LottieAnimationView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<LottieAnimationView>(R.id.ymnc_imagesearch_update_animation)
    }

    private val descTextView: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_update_description)
    }

    private val fallbackTextView: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_update_manual_detection)
    }

    private val downloadProgressBar: ProgressBar by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ProgressBar>(R.id.ymnc_imagesearch_update_download_progress_bar)
    }

    private val downloadPercentage: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_update_download_percentage)
    }

    private val downloadStatus: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_update_download_status)
    }

    private val downloadSize: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_update_download_size)
    }

    private val downloadProgressGroup: Group by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<Group>(R.id.ymnc_imagesearch_update_download_progress_group)
    }

    /**
     * Every click event sent from this screen carries these parameters, fixed to the
     * ImageSearchStart space id.
     */
    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ImageSearchStart)
    }

    private val conditionData = MNCSearchConditionData()

    /**
     * Scoped to the activity, so the update state is shared with the activity and outlives this
     * fragment's view.
     */
    private val viewModel: ImageSearchUpdateViewModel by activityViewModels()

    private val onManualDetectionClicked = View.OnClickListener {
    }

    @SuppressLint("SetTextI18n")
    private fun updateDownloadProgress(progress: FileDownloadProgress) {
        // Both sizes come from the same progress snapshot, so the bar, percentage and size text
        // stay consistent.
        val downloadedSize = progress.downloadedBytes
        val totalSize = progress.expectedBytes

        // The ratio is clamped to 0..100. 3,145,728 of 10,485,760 bytes gives 30. With zero
        // expected bytes and some bytes downloaded, the division gives infinity, which clamps to
        // 100.
        val percentage = min(downloadedSize.toFloat() / totalSize.toFloat() * 100, 100f)
            .let { Math.max(0f, it) }

        downloadProgressBar.progress = percentage.toInt()
        // `toInt()` truncates, so 99.9 shows as 99% and the bar only fills at a true 100.
        downloadPercentage.text = String.format("%d%%", percentage.toInt())

        // The status turns to completed only once the clamped percentage reaches 100.
        downloadStatus.text = when {
            percentage < 100 -> string(R.string.ymnc_imagesearch_download_status_downloading)
            else -> string(R.string.ymnc_imagesearch_download_status_completed)
        }

        // Shows, for example, "3.0 / 10.0M". `String.format` uses the default locale, so the
        // decimal separator can differ.
        downloadSize.text = String.format(
            "%.1f / %.1fM",
            downloadedSize.toFloat() / BYTE_TO_MEGABYTE,
            totalSize.toFloat() / BYTE_TO_MEGABYTE
        )
    }

    /**
     * Steps other than the three handled here fall through to the empty branch and leave every
     * view as it was.
     */
    private fun updateViewState(nextStep: UpdateStep) {
        when (nextStep) {
            UpdateStep.Welcome -> {
                lottieView.setAnimation("lottie/ymnc_lottie_imagesearch_welcome.json")
                lottieView.playAnimation()

                downloadProgressGroup.isVisible = false
                descTextView.isVisible = true
                actionButton.text = string(R.string.ymnc_imagesearch_action_download)
                // The view switches to Downloading right away instead of waiting for the view
                // model to report the step.
                actionButton.setOnClickListener {
                    onStartUpdate?.invoke()
                    updateViewState(UpdateStep.Downloading)
                    TrackEventName.ImageSearchUpdateOptionClicked
                        .createEvent(trackingParams, conditionData)
                        .withContentType("tutorial_page")
                        .withTargetName("download")
                        .send()
                }
            }
            UpdateStep.Downloading -> {
                lottieView.setAnimation("lottie/ymnc_lottie_imagesearch_downloading.json")
                lottieView.playAnimation()

                downloadProgressGroup.isVisible = true
                descTextView.isVisible = false
                actionButton.text = string(R.string.ymnc_imagesearch_action_cancel_download)
                // The download listener is swapped for a cancel listener, so the same button stops
                // the update it just started.
                actionButton.setOnClickListener {
                    // Cancel updating and switch to `Welcome` animation
                    viewModel.cancelUpdating()
                    updateViewState(UpdateStep.Welcome)
                    TrackEventName.ImageSearchUpdateOptionClicked
                        .createEvent(trackingParams, conditionData)
                        .withContentType("progress_bar")
                        .withTargetName("cancel_download")
                        .send()
                }

                // Clears the numbers left by an earlier, cancelled download so they do not show
                // before the first progress update arrives.
                downloadProgressBar.progress = 0
                downloadStatus.text = null
                downloadPercentage.text = null
                downloadSize.text = null
            }
            // The animation is not changed here, so the downloading animation keeps playing. The
            // progress group stays visible to show the final figures.
            UpdateStep.DownloadCompleted -> {
                downloadProgressGroup.isVisible = true
                descTextView.isVisible = false
                actionButton.text = string(R.string.ymnc_imagesearch_action_launch)
                actionButton.setOnClickListener {
                    onCompleted?.invoke()
                    TrackEventName.ImageSearchUpdateOptionClicked
                        .createEvent(trackingParams, conditionData)
                        .withContentType("complete")
                        .withTargetName("start")
                        .send()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Runs after `onViewCreated`, so the views exist before any observed value is applied.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to `viewLifecycleOwner`, so observers are dropped when the view is destroyed.
        // LiveData delivers the latest step again when the view is recreated, which restores the
        // screen. Null values are ignored.
        viewModel.updateStep.observe(viewLifecycleOwner, Observer { nextStep ->
            nextStep?.let { updateViewState(it) }
        })

        viewModel.downloadProgress.observe(viewLifecycleOwner, Observer { progress ->
            progress?.let { updateDownloadProgress(it) }
        })

        // A screen view is sent each time `onActivityCreated` runs, including when the view is
        // recreated.
        TrackEventName.ImageSearchUpdateDisplayed
            .createScreenView(MNCSpaceId.ImageSearchStart, conditionData)
            .withSpaceId()
            .withScreenName()
            .send()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_update, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater with the Monocle-styled context makes the layout inflated in
        // `onCreateView` use that theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fallbackText = string(R.string.ymnc_imagesearch_action_manual_detection)
        // The underline spans the whole label, from index 0 to its length.
        fallbackTextView.text = SpannableString(fallbackText).apply {
            setSpan(UnderlineSpan(), 0, fallbackText.length, 0)
        }
        fallbackTextView.setOnClickListener(onManualDetectionClicked)
        // The manual-detection link starts hidden, and nothing in this fragment shows it.
        fallbackTextView.isVisible = false

        closeButton.setOnClickListener {
            // The activity is finished before the event is sent. The content type is read from the
            // step's value at click time, and a null step or Welcome maps to "tutorial_page".
            requireActivity().finish()
            TrackEventName.ImageSearchUpdateOptionClicked
                .createEvent(trackingParams, conditionData)
                .withContentType(
                    when (viewModel.updateStep.value) {
                        UpdateStep.Downloading -> "progress_bar"
                        UpdateStep.DownloadCompleted -> "complete"
                        else -> "tutorial_page"
                    }
                )
                .withTargetName("back")
                .send()
        }
    }
}
