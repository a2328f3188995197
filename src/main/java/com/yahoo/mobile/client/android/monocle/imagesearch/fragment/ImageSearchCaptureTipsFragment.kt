/*
 * Shows a dialog listing the image-search categories stored in preferences, each as an item in a
 * flexbox, with a button that dismisses the dialog. onCreate sets the dialog style, and
 * onGetLayoutInflater supplies the styled inflater that onCreateView uses for the layout.
 * onViewCreated then fills the flexbox. The view references are resolved lazily through
 * requireView, so they work only once the view exists.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

class ImageSearchCaptureTipsFragment : MNCDialogFragment() {

    /**
     * Tied to the fragment's lifecycle through the reference factory, and read only from
     * onViewCreated.
     */
    private val categoryFlexbox by ViewFinder<FlexboxLayout>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById(R.id.ymnc_imagesearch_capture_tips_categories) }

    private val closeButton by ViewFinder<MaterialButton>(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById(R.id.ymnc_imagesearch_capture_tips_close) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_capture_tips, container, false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning in the Monocle-styled context makes the layout inflated in onCreateView pick up
        // that style.
        return inflater.cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = LayoutInflater.from(requireThemedContext())
        val modelInfo = PreferenceUtils.imageSearchModelInfo
        // Missing model info or a missing category list gives an empty list, so no items are added
        // and the size of 0 selects FLEX_START.
        val categories = modelInfo?.categories?.map { it.title } ?: emptyList()

        for (item in categories) {
            // Passing the flexbox as parent without attaching gives the item the flexbox's layout
            // params before addView.
            val view = inflater.inflate(R.layout.ymnc_item_imagesearch_capture_tips_category, categoryFlexbox, false)
            view.findViewById<TextView>(R.id.ymnc_imagesearch_capture_tips_category).text = item
            categoryFlexbox.addView(view)
        }

        // Center the items when the count is two more than a multiple of three.
        if (categories.size % 3 == 2) {
            // For example, 5 categories give 5 % 3 == 2 and are centered, while 4 or 6 start at
            // the left.
            categoryFlexbox.justifyContent = JustifyContent.CENTER
        } else {
            categoryFlexbox.justifyContent = JustifyContent.FLEX_START
        }

        closeButton.setOnClickListener { this.dismiss() }
    }
}
