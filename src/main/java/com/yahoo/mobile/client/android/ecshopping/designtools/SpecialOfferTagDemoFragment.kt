/*
 * Shows a column of sample offer tags, each a TextView whose text is a SpannableStringBuilder of
 * up to three optional segments: head, desc and type. createTagView sets the text size and
 * vertical padding, then hands the segments to createSpanString. That method picks a tinted
 * drawable for each segment according to which of the other segments are present, and wraps it in
 * a DrawableSpan. onViewCreated adds eighteen such tags to binding.root. The binding is only
 * usable between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecshopping.designtools

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentSpecialTagDemoBinding
import com.yahoo.mobile.client.android.ecshopping.ui.DrawableSpan
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

@ExperimentalUnsignedTypes
class SpecialOfferTagDemoFragment : Fragment() {

    /**
     * Converted to pixels once per fragment instance. Every DrawableSpan receives these in the
     * order x, y, x, y, and yPadding also pads the TextView top and bottom.
     */
    private val xPadding = ViewUtils.dpToPx(4F)
    private val yPadding = ViewUtils.dpToPx(2F)

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no views after they
     * are destroyed; reading binding while this is null throws NullPointerException.
     */
    private var _binding: ShpFragmentSpecialTagDemoBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): SpecialOfferTagDemoFragment {
            return SpecialOfferTagDemoFragment()
        }
    }

    /**
     * Selects the head drawable resources and the head text color; it has no effect on the desc or
     * type segments.
     */
    enum class HeadStyle {
        OUTLINE,
        FILL
    }

    /**
     * Every text argument is optional; when head, desc and type are all null or empty, the
     * TextView gets an empty text.
     */
    private fun createTagView(
        @ColorInt colorInt: Int,
        head: String? = null,
        desc: String? = null,
        type: String? = null,
        headStyle: HeadStyle = HeadStyle.OUTLINE
    ): TextView {
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, yPadding, 0, yPadding)
            // With font padding off, the vertical space around the spans comes only from yPadding
            // and the span drawables.
            includeFontPadding = false
            text = createSpanString(colorInt, head, desc, type, headStyle)
        }
    }

    private fun createSpanString(
        @ColorInt colorInt: Int,
        head: String? = null,
        desc: String? = null,
        type: String? = null,
        headStyle: HeadStyle = HeadStyle.OUTLINE
    ): SpannableStringBuilder {
        // Segments are appended in the fixed order head, desc, type, so the spans always appear in
        // that order.
        val spanString = SpannableStringBuilder()
        val context = requireContext()

        if (head.isNotNullOrEmpty()) {
            // Without desc, the head drawable is tinted as a whole. With desc, the resource is
            // cast to LayerDrawable and its main and sibling layers are tinted separately, so both
            // with_desc resources must be layer lists, or the cast throws ClassCastException.
            val headDrawable = if (desc.isNullOrEmpty()) {
                ContextCompat.getDrawable(
                    context,
                    if (headStyle == HeadStyle.OUTLINE) R.drawable.shp_special_offer_tag_outline_head
                    else R.drawable.shp_special_offer_tag_fill_head
                ).also { headDrawable ->
                    DrawableUtils.tintWithColor(headDrawable, colorInt)
                }
            } else {
                (
                    ContextCompat.getDrawable(
                        context,
                        if (headStyle == HeadStyle.OUTLINE) {
                            R.drawable.shp_special_offer_tag_outline_head_with_desc
                        } else {
                            R.drawable.shp_special_offer_tag_fill_head_with_desc
                        }
                    ) as LayerDrawable
                    ).also { headDrawable ->
                    DrawableUtils.tintWithColor(headDrawable.findDrawableByLayerId(R.id.main), colorInt)
                    DrawableUtils.tintWithColor(headDrawable.findDrawableByLayerId(R.id.sibling), colorInt)
                }
            }

            // OUTLINE draws the head text in the tag color; FILL draws it in shp_text_fourth_alt.
            if (headStyle == HeadStyle.OUTLINE) {
                StringUtils.appendSpanString(
                    spanString,
                    head,
                    DrawableSpan(headDrawable, xPadding, yPadding, xPadding, yPadding, colorInt)
                )
            } else {
                StringUtils.appendSpanString(
                    spanString,
                    head,
                    DrawableSpan(
                        headDrawable,
                        xPadding, yPadding, xPadding, yPadding,
                        ContextCompat.getColor(context, R.color.shp_text_fourth_alt)
                    )
                )
            }
        }

        if (desc.isNotNullOrEmpty()) {
            // When no type segment follows, the right_radius variant is used; when a type follows,
            // the plain desc variant is used.
            val descDrawable = ContextCompat.getDrawable(
                context,
                if (type.isNullOrEmpty()) {
                    R.drawable.shp_special_offer_tag_desc_right_radius
                } else {
                    R.drawable.shp_special_offer_tag_desc
                }
            ).also { descDrawable ->
                DrawableUtils.tintWithColor(descDrawable, colorInt)
            }
            StringUtils.appendSpanString(
                spanString,
                desc,
                DrawableSpan(descDrawable, xPadding, yPadding, xPadding, yPadding, colorInt)
            )
        }

        if (type.isNotNullOrEmpty()) {
            // The type drawable depends only on whether desc is present, so a head-plus-type tag
            // still uses the shp_special_offer_tag_type variant.
            val typeDrawable = ContextCompat.getDrawable(
                context,
                if (desc.isNullOrEmpty()) {
                    R.drawable.shp_special_offer_tag_type
                } else {
                    R.drawable.shp_special_offer_tag_type_with_desc
                }
            ).also { typeDrawable ->
                DrawableUtils.tintWithColor(typeDrawable, colorInt)
            }

            // Example: a call with only type set makes this true, and the type text keeps full
            // size (1f); if head is set, even without desc, the type text shrinks to 0.85f.
            val isRawTextTypeOnly = head.isNullOrEmpty() && desc.isNullOrEmpty()
            StringUtils.appendSpanString(
                spanString,
                type,
                if (isRawTextTypeOnly) {
                    RelativeSizeSpan(1f)
                } else {
                    RelativeSizeSpan(0.85f)
                },
                DrawableSpan(
                    typeDrawable,
                    xPadding, yPadding, xPadding, yPadding,
                    ContextCompat.getColor(context, R.color.shp_text_fourth_alt)
                )
            )
        }

        return spanString
    }

    /**
     * Negates isNullOrEmpty so that the segment checks read positively; a null receiver counts as
     * empty.
     */
    private fun CharSequence?.isNotNullOrEmpty() = this.isNullOrEmpty().not()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = ShpFragmentSpecialTagDemoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Each of the three colors gets the same six variants in order: FILL with all segments,
     * OUTLINE with all segments, head plus desc, head only, FILL head only, and type only.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.addView(createTagView(-891503, "折價券", "滿5000享84折", "專屬", HeadStyle.FILL))
        binding.root.addView(createTagView(-891503, "折價券", "滿5000享84折", "專屬"))
        binding.root.addView(createTagView(-891503, "折價券", "滿5000享84折"))
        binding.root.addView(createTagView(-891503, "折價券"))
        binding.root.addView(createTagView(-891503, "折價券", headStyle = HeadStyle.FILL))
        binding.root.addView(createTagView(-891503, type = "專屬"))

        binding.root.addView(
            createTagView(
                -4160993,
                "折價券",
                "滿5000享84折",
                "專屬",
                HeadStyle.FILL
            )
        )
        binding.root.addView(createTagView(-4160993, "折價券", "滿5000享84折", "專屬"))
        binding.root.addView(createTagView(-4160993, "折價券", "滿5000享84折"))
        binding.root.addView(createTagView(-4160993, "折價券"))
        binding.root.addView(
            createTagView(
                -4160993,
                "折價券",
                headStyle = HeadStyle.FILL
            )
        )
        binding.root.addView(createTagView(-4160993, type = "專屬"))

        // This group differs from the first two in both its desc text and its type text.
        binding.root.addView(
            createTagView(
                -52422,
                "折價券",
                "滿1件享7折",
                "新人禮",
                HeadStyle.FILL
            )
        )
        binding.root.addView(createTagView(-52422, "折價券", "滿1件享7折", "新人禮"))
        binding.root.addView(createTagView(-52422, "折價券", "滿1件享7折"))
        binding.root.addView(createTagView(-52422, "折價券"))
        binding.root.addView(
            createTagView(
                -52422,
                "折價券",
                headStyle = HeadStyle.FILL
            )
        )
        binding.root.addView(createTagView(-52422, type = "新人禮"))
    }
}
