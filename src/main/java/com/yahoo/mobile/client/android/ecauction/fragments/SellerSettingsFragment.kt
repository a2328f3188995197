/*
 * Shows a screen of on/off seller settings for out-of-stock items, built in code as one vertical
 * LinearLayout with a switch per setting key. Each switch starts disabled and unchecked, and
 * becomes usable only when the view model returns that key's stored preference. A user toggle on
 * an enabled switch sends the key and new state to the view model. If that update fails, the
 * switch is flipped back and the error is shown.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.SellerSettingsViewModel
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class SellerSettingsFragment : AucFragment() {
    private val viewModel: SellerSettingsViewModel by viewModels()
    private val keySwitchPairs: MutableMap<String, SwitchCompat> = mutableMapOf()
    /**
     * Resolved lazily on the first switch built, so it needs the fragment to be attached to a
     * context by then.
     */
    private val colorTextPrimary by lazy {
        requireContext().run {
            color(getStyledAttrs().getColorRes(R.attr.aucTextPrimary))
        }
    }

    /**
     * Does nothing unless the root view is already the LinearLayout from onCreateView, so call it
     * only from onViewCreated or later. A repeated key replaces the map entry, but both switches
     * stay on screen.
     */
    private fun addSetting(key: String, title: String) {
        val v = view
        if (v is LinearLayout) {
            val switch = SwitchCompat(requireContext())
            switch.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            switch.textSize = 16f
            switch.setTextColor(colorTextPrimary)
            switch.setPadding(getDpInt(16), switch.paddingTop, getDpInt(16), switch.paddingBottom)
            switch.minHeight = getDpInt(44)
            switch.text = title
            switch.isEnabled = false
            switch.isChecked = false
            // Updates are sent only while the switch is enabled. This lets the code set or revert
            // the checked state without sending a request.
            switch.setOnCheckedChangeListener { _, isChecked ->
                if (switch.isEnabled) {
                    viewModel.updateSellerSetting(key to isChecked)
                }
            }
            keySwitchPairs[key] = switch
            v.addView(switch)
        }
    }

    public override fun getToolbarTitle(): String {
        return getString(R.string.auc_seller_settings_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The top padding is the action bar height plus 8dp, and the bottom padding is the tab
            // bar height, so the switches stay clear of both bars.
            val t = ActionBarUtils.getActionbarHeight(context) + getDpInt(8)
            val b = pixelOffset(R.dimen.auc_tab_bar_default_height)
            setPadding(paddingLeft, t, paddingRight, b)
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(color(R.color.auc_white))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addSetting("zeroQtyNotifyMail", string(R.string.auc_seller_settings_out_of_stock_notify_mail))
        addSetting("zeroQtyOffShelf", string(R.string.auc_seller_settings_out_of_stock_off_shelf))

        viewModel.notificationPreferenceLiveData.observe(viewLifecycleOwner, Observer { event ->
            event.contentIfNotHandled?.forEach { pref ->
                val key = pref.key
                // A preference with a null email flag shows as off.
                val value = pref.email ?: false

                // Keys with no matching switch are ignored. The state is checked before the switch
                // is enabled, so the listener does not echo the loaded value back as an update.
                keySwitchPairs[key]?.apply {
                    isChecked = value
                    isEnabled = true
                }
            }
        })

        viewModel.fetchErrorLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event.hasBeenHandled) {
                return@Observer
            }

            when (val exception = event.contentIfNotHandled) {
                // An event with no exception still tells the user something went wrong, through
                // the common error handler.
                null -> {
                    ErrorHandleUtils.errorHandlingWithCommonError()
                }
                else -> {
                    ErrorHandleUtils.errorHandling(
                        throwable = exception,
                        activity = requireActivity(),
                        errorSource = TAG
                    )
                }
            }
        })

        viewModel.updateErrorLiveData.observe(viewLifecycleOwner, Observer { event ->
            event.contentIfNotHandled?.let {
                // Revert the switch while disabled so the change listener does not send another update
                keySwitchPairs[it.first]?.apply {
                    isEnabled = false
                    toggle()
                    isEnabled = true
                }

                // The revert happens before the error is shown, so the switch is already back to
                // its prior state when the message appears.
                ErrorHandleUtils.errorHandling(
                    throwable = it.second,
                    activity = requireActivity(),
                    errorSource = TAG
                )
            }
        })

        // The fetch comes after every observer is registered, so its results and errors reach the
        // switches.
        viewModel.fetchSellerSettings()
    }

    companion object {
        private const val TAG = "SellerSettingsFragment"

        fun newInstance(): SellerSettingsFragment = SellerSettingsFragment()
    }
}
