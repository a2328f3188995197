/*
 * Shows a promotion header with a title, duration, method, image, store icon, a row of categories
 * and a description block that starts at one line with a see-more link. setPromotionDetails fills
 * the views and then measures an offscreen copy of the description block twice. It stores the
 * block's full height and its one-line height, and pins the real block to the shorter one. Tapping
 * see-more animates the block from the stored collapsed height to the expanded height. Category
 * and store-icon taps go to a listener that is held only through a weak reference.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderPromotionDetailsBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoPromotionDetailsContentBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCategory
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import java.lang.ref.WeakReference
import java.util.ArrayList

class PromotionDetailHeaderLayout : FrameLayout {

    /**
     * Inflated and attached to this layout while the object is built, so every bound view already
     * exists when the constructor body wires up the listeners.
     */
    private val binding =
            StoItemHeaderPromotionDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Weak, so this view does not keep the listener alive; if nothing else holds the listener,
     * taps are silently dropped.
     */
    private var onPromotionHeaderClickListenerRef: WeakReference<OnPromotionHeaderClickListener>? = null
    /**
     * Both heights stay 0 until setPromotionDetails calls computeContentHeight, and
     * expandContentDescription animates between them.
     */
    private var promotionContentExpandedHeight = 0
    private var promotionContentCollapsedHeight = 0

    private val onPromotionCategoryClickListener = object : ECHorizontalScrollLayout.HorizontalScrollLayoutListener {
        override fun onHorizontalScrollLayoutItemClick(view: View, viewData: Any?, position: Int) {
            // Items whose data is not an ECCategory are ignored rather than forwarded.
            val category = viewData as? ECCategory ?: return
            onPromotionHeaderClickListenerRef?.get()?.onPromotionCategoryClick(category, position)
        }
    }

    private val onStoreIconClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onPromotionHeaderClickListenerRef?.get()?.onStoreIconClick()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Listeners are wired once here; the later data setters change only content, never the
     * listeners.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        with(binding.promotionDetailContentContainer.promotionDetailContentSeeMore) {
            // Tapping the link expands the description, and expanding hides the link, so the UI
            // can trigger it only once.
            text = getReadMoreSpannable()
            setOnClickListener { expandContentDescription() }
        }

        with(binding.promotionDetailStoreIcon) {
            setOnClickListener(onStoreIconClickListener)
        }

        with(binding.promotionDetailCategoryContainer) {
            setOnItemClickListener(onPromotionCategoryClickListener)
        }
    }

    // Measures an offscreen copy of the content in its expanded and collapsed states
    private fun computeContentHeight(longDescription: String?) {
        // Inflated with no parent so nothing joins the view tree; this copy exists only to be
        // measured and is then dropped.
        StoPromotionDetailsContentBinding.inflate(LayoutInflater.from(context), null, false).run {
            // First pass with see-more gone, the notice views left as inflated and no line limit
            // gives the expanded height.
            promotionDetailContentSeeMore.visibility = View.GONE
            val noticeLabel = promotionDetailNoticeLabel
            val noticeContent = promotionDetailNotice
            val promotionContent = promotionDetailContent
            promotionContent.text = StringUtils.getCompoundString(drawable(R.drawable.sto_icon_promotion_content), longDescription)
            // The width is capped at this layout's current width and the height is left
            // unconstrained, so the text wraps as on screen and the block reports its full height.
            root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            promotionContentExpandedHeight = root.measuredHeight
            // Second pass copies the collapsed look: one line, see-more shown, and the notice
            // label and text removed.
            promotionContent.maxLines = 1
            promotionDetailContentSeeMore.visibility = View.VISIBLE
            noticeContent.visibility = View.GONE
            noticeLabel.visibility = View.GONE
            root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            promotionContentCollapsedHeight = root.measuredHeight
            binding.promotionDetailContentContainer.root.run {
                // Reassigning layoutParams makes the view request a new layout; changing the
                // height field alone would not.
                val layoutParams = layoutParams
                layoutParams.height = promotionContentCollapsedHeight
                this.layoutParams = layoutParams
            }
        }
    }

    /**
     * Removes the line limit and the see-more link, grows the container height over the platform's
     * short animation time, and logs a tracking event.
     */
    private fun expandContentDescription() {
        with(binding.promotionDetailContentContainer) {
            promotionDetailContentSeeMore.visibility = View.GONE
            promotionDetailContent.maxLines = Int.MAX_VALUE

            val interpolator = LinearInterpolator()

            with(object: Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    root.run {
                        // A LinearInterpolator returns its input, so the height is collapsed +
                        // (expanded − collapsed) × time; e.g. collapsed 120 and expanded 300 at
                        // time 0.5 give 120 + 90 = 210.
                        layoutParams.height = ((promotionContentExpandedHeight - promotionContentCollapsedHeight) *
                                interpolator.getInterpolation(interpolatedTime)).toInt() +
                                promotionContentCollapsedHeight
                        // Reassigned on every frame so that each new height triggers a layout
                        // pass.
                        layoutParams = layoutParams
                    }
                }

                // Tells the animation framework that this animation changes the view's size.
                override fun willChangeBounds(): Boolean {
                    return true
                }
            }) {
                // config_shortAnimTime is a platform integer resource given in milliseconds.
                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                binding.promotionDetailContentContainer.root.startAnimation(this)

                // Logged when the expansion starts, once per see-more tap.
                FlurryTracker.logFlurryEvent(
                    "promotions_info_click",
                    ECFlurryParams().apply {
                        setScreenName(YI13NTracker.SCREENNAME_STORE_PROMOTIONS)
                        setLinkName("more")
                    }
                )
            }
        }
    }

    private fun getReadMoreSpannable(): SpannableStringBuilder {
        // The ellipsis comes before the see-more text, and only the ellipsis range gets the
        // subdued colour, so the see-more text keeps the view's own colour.
        val ellipsis = context.getString(R.string.sto_ellipsis)
        val content = context.getString(R.string.ecsuper_see_more)
        val spannable = SpannableStringBuilder(ellipsis + content)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.sto_font_dark_sub)),
            0,
            ellipsis.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Replaces any earlier listener; only a weak reference to it is kept.
     */
    fun setOnPromotionHeaderClickListener(listener: OnPromotionHeaderClickListener) {
        onPromotionHeaderClickListenerRef = WeakReference(listener)
    }

    fun setPromotionCategories(groups: ECGroups?, selectIndex: Int) {
        binding.promotionDetailCategoryContainer.run {
            val categories = groups?.categories?.category
            // Null groups, missing categories and an empty list all hide the category row.
            if (categories.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                // Copied into a new list typed to the interface the scroll layout accepts;
                // selectIndex is passed through unchanged.
                updateItems(ArrayList<IProductListCategory>(categories), selectIndex)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The height measurement at the end uses this view's current width.
     */
    fun setPromotionDetails(promotionDetails: PromotionDetail) {
        with(binding) {
            promotionDetailTitle.text = promotionDetails.title
            promotionDetailTime.text =
                StringUtils.getDurationString(promotionDetails.startTime, promotionDetails.endTime, color(R.color.sto_font_dark_sub))
            promotionDetailMethod.run {
                text = StringUtils.getCompoundString(drawable(R.drawable.sto_icon_promotion_method), promotionDetails.promotionDetailString)
                visibility = View.VISIBLE
            }
            promotionDetailImage.load(promotionDetails.promotionActPic)
            promotionDetailContentContainer.run {
                promotionDetailContent.run {
                    text = StringUtils.getCompoundString(drawable(R.drawable.sto_icon_promotion_content), promotionDetails.description)
                    // Starts collapsed to one line; the see-more link wired in the constructor
                    // lifts this limit.
                    maxLines = 1
                }

                promotionDetailNotice.text =
                    with(promotionDetails.isWithPreviousConstrain) {
                        // The previous-constraint notice is put in front only for price activities
                        // whose isWithPreviousConstrain equals 0; every other case shows the plain
                        // notice.
                        if (promotionDetails.isPriceActivity() && this == 0) {
                            string(R.string.sto_promotion_notice_with_previous_constrain) + string(R.string.sto_promotion_notice)
                        } else {
                            string(R.string.sto_promotion_notice)
                        }
                    }
            }
        }
        // Runs last so that the measured heights match the description just set.
        computeContentHeight(promotionDetails.description)
    }

    fun setStoreIcon(url: String) {
        binding.promotionDetailStoreIcon.load(url)
    }

    /**
     * Callbacks reach the implementer only while something else holds it strongly.
     */
    interface OnPromotionHeaderClickListener {

        fun onPromotionCategoryClick(category: ECCategory, index: Int)

        fun onStoreIconClick()

    }

}
