/*
 * Shows a modal dialog that offers a random avatar and nickname, lets the user request another
 * one, and passes the confirmed pair to a listener. onCreate copies the channel id from the
 * arguments, and the view model factory reads it, so the view model must not be touched before
 * onCreate. Loading and confirming each observe data returned by the view model against the view
 * lifecycle. An optional background view set beforehand is moved into the cover frame when the
 * view is created.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.RandomProfilePickerViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * This Dialog is for users to pick a random picture and nickname as their virtual profile.
 */
class RandomProfilePickerDialogFragment : BaseDialogFragment() {
    /**
     * Typed wrapper over the arguments bundle; channelId is mandatory because onCreate fails
     * through requireNotNull when it is absent.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
    }

    interface EventListener {
        /**
         * Event callback when a random virtual profile is confirmed.
         *
         * @param avatar The profile image url.
         * @param nickname The profile nickname.
         */
        fun onRandomProfilePickerConfirmClicked(avatar: String, nickname: String)
    }

    /**
     * May be null; confirming then only dismisses the dialog without reporting the profile.
     */
    var listener: EventListener? = null
    /**
     * Read only in onViewCreated, so a view set after the view exists is not shown until the view
     * is created again.
     */
    private var customBackgroundView: View? = null

    /**
     * Each lookup calls requireView, which throws when the fragment has no view, so these are
     * usable only while the view exists.
     */
    private val coverBackgroundView: FrameLayout
            by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
                requireView().findViewById<FrameLayout>(R.id.tds_fl_random_profile_cover_background)
            }
    private val profileIv: ShapeableImageView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ShapeableImageView>(R.id.tds_iv_random_profile_img)
    }
    private val profileTv: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.tds_tv_random_profile_name)
    }
    private val confirmBtn: Button by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<Button>(R.id.tds_btn_random_profile_confirm)
    }
    private val cancelBtn: Button by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<Button>(R.id.tds_btn_random_profile_cancel)
    }
    private val reloadIv: ImageView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<ImageView>(R.id.tds_iv_random_profile_reload)
    }

    /**
     * Stays empty until onCreate copies it from the arguments.
     */
    internal var channelId: String = ""

    /**
     * The factory reads channelId when the view model is first built, so access before onCreate
     * would build it with an empty id; check rejects any class other than
     * RandomProfilePickerViewModel.
     */
    internal val viewModel: RandomProfilePickerViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                check(modelClass.isAssignableFrom(RandomProfilePickerViewModel::class.java)) {
                    "Unsupported view model class: $modelClass"
                }
                @Suppress("UNCHECKED_CAST")
                return RandomProfilePickerViewModel(channelId, TelemetryTracker()) as T
            }
        }
    }

    private fun loadRandomProfile() {
        // Each call registers a fresh observer tied to viewLifecycleOwner, which fills the name
        // and image whenever the returned data emits.
        viewModel.loadRandomProfile().observe(viewLifecycleOwner, Observer {
            profileTv.text = it.nickname
            profileIv.loadImage(it.avatar)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException when the channelId argument is missing, so callers must
        // supply it.
        channelId = requireNotNull(FragmentArgs(requireArguments()).channelId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Transparent window background lets the layout's own shape show; with cancelling
        // disabled, back presses and outside taps do nothing, leaving the two buttons as the only
        // ways to close.
        requireDialog().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        return inflater.inflate(
            R.layout.tds_fragment_random_profile_picker, container, false
        )
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Use a tds-style context wrapper to inflate layout
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the tds-styled context so views inflated in onCreateView take
        // that styling.
        val tdsInflater = inflater.cloneInContext(requireContext().withTdsStyle())
        return tdsInflater
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart requests a new random profile each time the dialog is started again,
        // not only on first creation.
        loadRandomProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelBtn.getThrottle().setOnClickListener {
            dismiss()
        }

        confirmBtn.getThrottle().setOnClickListener {
            // The listener is notified and the dialog dismissed only after the view model emits
            // the confirmed profile.
            viewModel.confirmProfile().observe(viewLifecycleOwner, Observer {
                listener?.onRandomProfilePickerConfirmClicked(it.avatar, it.nickname)
                dismiss()
            })
        }

        reloadIv.getThrottle().setOnClickListener {
            // Requests another random profile and shows it in place of the current one.
            loadRandomProfile()
        }

        if (customBackgroundView == null) {
            // default view to make cover background invisible
            coverBackgroundView.visibility = View.GONE
        } else {
            // custom view to make cover background visible
            coverBackgroundView.visibility = View.VISIBLE
            // A view can have only one parent, so addView would throw if it were still attached
            // elsewhere, for example to an earlier view of this dialog; index 0 keeps it behind
            // the frame's other children.
            if (customBackgroundView?.parent != null) {
                // Need to remove background view from current parent if exist
                (customBackgroundView?.parent as ViewGroup).removeView(customBackgroundView)
            }
            // Insert background view in the lowest index of view's hierarchy
            coverBackgroundView.addView(
                customBackgroundView, 0, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * The custom view for user set a designated background if needed.
     */
    fun setBackgroundView(customView: View?) {
        // Takes effect only if called before onViewCreated runs; null restores the hidden cover
        // frame.
        this.customBackgroundView = customView
    }
}
