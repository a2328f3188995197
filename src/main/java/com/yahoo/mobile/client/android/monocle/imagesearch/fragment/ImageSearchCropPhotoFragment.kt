package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.MNCDialogFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.imagesearch.view.CropImageView
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.utils.SnackbarFactory

import java.util.concurrent.TimeUnit

/**
 * Dialog where the user adjusts a crop over a photo, then taps a category label, and the chosen
 * category and crop rectangle are handed to onCropCompleted. Callers must set cropBitmap,
 * cropImageMatrix, onCropCompleted and onCropCancel before the view is created and used, since
 * onViewCreated reads the first two and the click handlers call the lateinit callbacks.
 */
class ImageSearchCropPhotoFragment : MNCDialogFragment() {

    /**
     * Each view lookup goes through requireView(), so these properties may only be read while the
     * fragment's view exists.
     */
    private val cropImageView: CropImageView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<CropImageView>(R.id.ymnc_imagesearch_crop_photo)
    }

    private val cropSnackBarContainer: FrameLayout by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<FrameLayout>(R.id.ymnc_imagesearch_no_detect_info_container)
    }

    private val confirmButton: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_confirm_crop)
    }

    private val categoryFlexbox: FlexboxLayout by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<FlexboxLayout>(R.id.ymnc_imagesearch_crop_categories)
    }
    private val reCaptureButton: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_re_capture)
    }
    private val categoryBackground: View by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<View>(R.id.ymnc_imagesearch_crop_category_background)
    }
    private val closeButton: AppCompatImageButton by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<AppCompatImageButton>(R.id.ymnc_imagesearch_crop_category_close)
    }
    private val categoryTitle: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_crop_category_title)
    }
    private val categoryTip: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById<TextView>(R.id.ymnc_imagesearch_crop_category_tip)
    }

    /**
     * Lazy, so the stored model info is read once, on first use in onViewCreated; later changes to
     * the preference are not picked up by this instance. The same list feeds the labels, the tip
     * count and the tracking event.
     */
    private val supportedCategories: List<ModelCategory> by lazy {
        buildSupportedCategories()
    }

    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ImageSearchDetect)
    }

    private val conditionData = MNCSearchConditionData()

    /**
     * Consumed by onViewCreated, which resets it, so the snackbar shows once per call to
     * setShowNoDetectInfo(true) and not again if the view is recreated.
     */
    private var isShowNoDetectInfo = false

    internal lateinit var onCropCompleted: (ModelCategory, Rect) -> Unit
    internal lateinit var onCropCancel: () -> Unit

    /**
     * Passed as is to the crop view in onViewCreated, so it must hold the wanted transform before
     * then.
     */
    val cropImageMatrix: Matrix = Matrix()
    var cropBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ymnc_fragment_imagesearch_crop_photo,
            container,
            false
        )
    }

    /**
     * Clones the inflater in a Monocle-styled context, so the layout inflated in onCreateView
     * resolves the Monocle theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val originInflater = super.onGetLayoutInflater(savedInstanceState)
        val context = requireContext()
        return originInflater.cloneInContext(context.withMonocleStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismisses first, then reports the cancel to the caller.
        reCaptureButton.setOnClickListener {
            dismiss()
            onCropCancel()
        }

        supportedCategories.forEach {
            categoryFlexbox.addView(createCategoryLabel(it))
        }

        val categoryAmount = supportedCategories.size
        // Only a count with remainder 2 when divided by 3 is centered: 5 categories give CENTER,
        // while 4 or 6 give FLEX_START.
        categoryFlexbox.justifyContent = if (categoryAmount % 3 == 2) {
            JustifyContent.CENTER
        } else {
            JustifyContent.FLEX_START
        }
        // With no stored model info the list is empty and the tip is formatted with 0.
        categoryTip.text = getString(R.string.ymnc_imagesearch_crop_category_tip, categoryAmount)

        // Closing the picker returns to crop mode and lets the crop view take touches again; this
        // listener and the confirm listener toggle the same views in opposite directions, so a
        // view added to one mode must be handled in both.
        closeButton.setOnClickListener {
            closeButton.visibility = View.GONE
            categoryBackground.visibility = View.GONE
            categoryTitle.visibility = View.GONE
            categoryFlexbox.visibility = View.GONE
            categoryTip.visibility = View.GONE
            confirmButton.visibility = View.VISIBLE
            reCaptureButton.visibility = View.VISIBLE
            cropImageView.requestDisallowTouchEvent(false)
        }

        // Confirming the crop switches to category mode and blocks touches on the crop view, so
        // the rectangle read in onCategoryClicked matches what was confirmed.
        confirmButton.setOnClickListener {
            closeButton.visibility = View.VISIBLE
            categoryBackground.visibility = View.VISIBLE
            categoryTitle.visibility = View.VISIBLE
            categoryFlexbox.visibility = View.VISIBLE
            categoryTip.visibility = View.VISIBLE
            confirmButton.visibility = View.GONE
            reCaptureButton.visibility = View.GONE
            cropImageView.requestDisallowTouchEvent(true)
        }

        cropImageView.setCropData(cropImageMatrix, cropBitmap)

        if (isShowNoDetectInfo) {
            isShowNoDetectInfo = false
            // Shown inside its own container for ten seconds (10000 ms).
            SnackbarFactory(cropSnackBarContainer).showSnackbar(
                message = string(R.string.ymnc_imagesearch_crop_no_detect_info),
                duration = TimeUnit.SECONDS.toMillis(10).toInt(),
                type = SnackbarFactory.GradientType.Info
            )
        }
    }

    /**
     * Builds one tappable label per category; the caller adds the returned view to
     * categoryFlexbox.
     */
    private fun createCategoryLabel(category: ModelCategory): View {
        val context = requireThemedContext()
        val label = inflate(
            R.layout.ymnc_item_imagesearch_bounding_box_label,
            categoryFlexbox
        ) as MaterialButton

        label.text = category.title
        // The tag carries the category so the shared click listener can tell which label was
        // tapped.
        label.tag = category
        label.setOnClickListener(onCategoryClicked)

        // Tints the label with the theme's ymncLinkActive color, made partly transparent.
        label.backgroundTintList = ColorStateList.valueOf(
            getStyledAttrs(
                context = context
            ).getColor(
                R.attr.ymncLinkActive,
            ).withAlpha(153)
        )
        // Clears the icon and padding the inflated button would otherwise have.
        label.icon = null
        label.setPadding(0, 0, 0, 0)

        return label
    }

    /**
     * Property initializers run at construction, so this listener already exists when
     * createCategoryLabel runs in onViewCreated.
     */
    private val onCategoryClicked = View.OnClickListener { view ->
        val cropRect = cropImageView.cropRect
        val category = view.tag as? ModelCategory
        // Only a category with a non-null id completes the crop; any other tap does nothing and
        // keeps the dialog open. The callback runs before dismiss, and tracking is sent
        // afterwards.
        if (category?.id != null) {
            onCropCompleted(category, cropRect)
            dismiss()

            // Records every offered title, joined with ", ", their count, and the title that was
            // picked.
            TrackEventName.ImageSearchDetectLabelClicked
                .createEvent(trackingParams, conditionData)
                .withTargetType("select")
                .withContentName(supportedCategories.joinToString { it.title })
                .withNum(supportedCategories.size)
                .withTargetName(
                    category.title
                ).send()
        }
    }

    /** The categories of the stored model info; none while no model info is stored. */
    private fun buildSupportedCategories(): List<ModelCategory> =
        PreferenceUtils.imageSearchModelInfo?.categories.orEmpty()

    /**
     * Has an effect only if called before onViewCreated, which is where the flag is read.
     */
    fun setShowNoDetectInfo(isShow: Boolean) {
        this.isShowNoDetectInfo = isShow
    }
}
