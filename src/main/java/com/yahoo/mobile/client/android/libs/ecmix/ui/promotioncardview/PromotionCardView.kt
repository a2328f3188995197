/*
 * A CardView that inflates a promotion card layout and fills its title, content, duration, action,
 * ribbon and tag views. All styling comes from one card style resource. setStyle reads it into a
 * CardStyle, whose attributes name further style resources, and passes each one to a per-view
 * setter. Those setters read a TextStyle, or the ribbon's own style, and apply it to their view.
 * The CardStyle is kept so that setActionStyle can fill the dash line with the card background.
 * setData applies the style first and then the texts and tags, so the texts it sets replace any
 * android:text the styles put on the views.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.withStyledAttributes
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewPromotionCardBinding
import com.yahoo.mobile.client.android.libs.ecmix.ui.AngledLabelView
import com.yahoo.mobile.client.android.libs.ecmix.ui.tag.TagStyle
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.sp

class PromotionCardView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val binding: EcsuperViewPromotionCardBinding
    private var cardStyle: CardStyle? = null

    init {
        // The binding's views are inflated into this card, and every setter below reaches its
        // child view through this binding.
        binding = EcsuperViewPromotionCardBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setContentText(text: CharSequence) {
        binding.content.text = text
    }

    fun setActionStyle(@StyleRes resId: Int) {
        TextStyle().apply {
            readStyledAttributes(context, resId)
            applyTo(binding.action)
        }

        // Runs after applyTo so it reads the action's newly styled visibility: the dash line shows
        // only while the action is visible. If setStyle has not run yet, cardStyle is null and the
        // fill colour is left unchanged.
        binding.dashLine.apply {
            visibility = if (binding.action.visibility == VISIBLE) VISIBLE else GONE
            cardStyle?.let {
                setFillColor(it.cardBackgroundColor)
            }
        }
    }

    fun setContentStyle(@StyleRes resId: Int) {
        TextStyle().apply {
            readStyledAttributes(context, resId)
            applyTo(binding.content)
        }
    }

    // The style is applied first because TextStyle.applyTo overwrites each view's text, even with
    // null. Setting the texts afterwards keeps them from being lost.
    fun setData(data: Data) {
        setStyle(data.style)
        setTitleText(data.title)
        setContentText(data.content)
        setDurationText(data.duration)
        setTags(data.tags)
    }

    fun setDurationStyle(@StyleRes resId: Int) {
        TextStyle().apply {
            readStyledAttributes(context, resId)
            applyTo(binding.duration)
        }
    }

    fun setDurationText(text: CharSequence) {
        binding.duration.text = text
    }

    fun setRibbonStyle(@StyleRes resId: Int) {
        // A resId of 0 skips restyling, so the ribbon keeps whatever style it had before.
        if (resId != 0) {
            AngledLabelView.Style().apply {
                readStyledAttributes(context, resId)
                binding.ribbon.setStyle(this)
            }
        }
    }

    fun setStyle(@StyleRes resId: Int) {
        val style = CardStyle().apply {
            readStyledAttributes(context, resId)
        }
        // Stored before the child styles are applied so setActionStyle can use its background color
        cardStyle = style
        // The background colour is set before the child styles. setActionStyle reads it back from
        // cardStyle rather than from the view.
        style.apply {
            setCardBackgroundColor(cardBackgroundColor)
            setTitleStyle(titleStyle)
            setContentStyle(contentStyle)
            setDurationStyle(durationStyle)
            setActionStyle(actionStyle)
            setRibbonStyle(ribbonStyle)
        }
    }

    fun setTags(tags: List<TagStyle>) {
        // Clearing first makes each call replace the previous tags, and an empty list leaves no
        // tags at all.
        binding.tags.removeAllViews()
        tags.forEach {
            binding.tags.addView(
                Tag(context).apply {
                    // Each TagStyle is turned into the Tag's spec with this view's context.
                    spec = it.toSpec(context)
                }
            )
        }
    }

    fun setTitleStyle(@StyleRes resId: Int) {
        TextStyle().apply {
            readStyledAttributes(context, resId)
            applyTo(binding.title)
        }
    }

    fun setTitleText(text: CharSequence) {
        binding.title.text = text
    }

    // Holds one TextView's styled values, with defaults for any attribute the style leaves out. A
    // textColor of 0 is fully transparent, and a visibility of 0 equals View.VISIBLE.
    class TextStyle {
        var text: CharSequence? = null
        @ColorInt var textColor: Int = 0
        var textSize: Float = 12.sp
        var typefaceStyle: Int = 0
        var visibility: Int = 0
        var backgroundDrawable: Drawable? = null
        var includeFontPadding: Boolean = true

        fun readStyledAttributes(context: Context, @StyleRes resId: Int) {
            context.withStyledAttributes(
                resourceId = resId,
                attrs = R.styleable.PromotionCardView_TextStyle
            ) {
                // getText gives null when the style has no android:text, so applyTo then clears
                // the view's text.
                text = getText(R.styleable.PromotionCardView_TextStyle_android_text)
                if (hasValue(R.styleable.PromotionCardView_TextStyle_android_textSize)) {
                    textSize = getDimensionOrThrow(R.styleable.PromotionCardView_TextStyle_android_textSize)
                }
                if (hasValue(R.styleable.PromotionCardView_TextStyle_android_textColor)) {
                    textColor = getColorOrThrow(R.styleable.PromotionCardView_TextStyle_android_textColor)
                }
                if (hasValue(R.styleable.PromotionCardView_TextStyle_android_textStyle)) {
                    typefaceStyle = getIntOrThrow(R.styleable.PromotionCardView_TextStyle_android_textStyle)
                }
                // Maps the android:visibility enum to View constants. For example, 2 becomes
                // View.GONE, and any other number throws IllegalStateException through error.
                visibility = when (val value = getInt(R.styleable.PromotionCardView_TextStyle_android_visibility, 0)) {
                    1 -> View.INVISIBLE
                    2 -> View.GONE
                    0 -> View.VISIBLE
                    else -> error("Unsupported visibility value: $value")
                }
                // Null when absent, so applying this style removes any earlier background.
                backgroundDrawable = getDrawable(R.styleable.PromotionCardView_TextStyle_android_background)
                includeFontPadding = getBoolean(R.styleable.PromotionCardView_TextStyle_android_includeFontPadding, true)
            }
        }

        fun applyTo(view: TextView) {
            view.apply {
                text = this@TextStyle.text
                visibility = this@TextStyle.visibility
                // getDimension returns pixels, hence COMPLEX_UNIT_PX. For example, 14sp at a scale
                // of 2 arrives as 28 and is set as 28px, not rescaled.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@TextStyle.textSize)
                setTextColor(this@TextStyle.textColor)
                // Keeps the view's current typeface family and only applies the style bits, such
                // as 1 for bold.
                setTypeface(typeface, typefaceStyle)
                setIncludeFontPadding(this@TextStyle.includeFontPadding)
                background = backgroundDrawable
            }
        }
    }

    // The card background defaults to white when the style omits it. The five child fields hold
    // style resource ids for the setters in setStyle.
    class CardStyle {
        @ColorInt var cardBackgroundColor: Int = Color.WHITE
        @StyleRes var titleStyle: Int = 0
        @StyleRes var contentStyle: Int = 0
        @StyleRes var durationStyle: Int = 0
        @StyleRes var actionStyle: Int = 0
        @StyleRes var ribbonStyle: Int = 0

        fun readStyledAttributes(context: Context, @StyleRes resId: Int) {
            context.withStyledAttributes(
                resourceId = resId,
                attrs = R.styleable.PromotionCardView
            ) {
                if (hasValue(R.styleable.PromotionCardView_cardBackgroundColor)) {
                    cardBackgroundColor = getColorOrThrow(R.styleable.PromotionCardView_cardBackgroundColor)
                }
                // getResourceIdOrThrow throws if the attribute is missing, so a card style must
                // define all five child styles to be read.
                titleStyle = getResourceIdOrThrow(R.styleable.PromotionCardView_titleStyle)
                contentStyle = getResourceIdOrThrow(R.styleable.PromotionCardView_contentStyle)
                durationStyle = getResourceIdOrThrow(R.styleable.PromotionCardView_durationStyle)
                actionStyle = getResourceIdOrThrow(R.styleable.PromotionCardView_actionStyle)
                ribbonStyle = getResourceIdOrThrow(R.styleable.PromotionCardView_ribbonStyle)
            }
        }
    }

    // A plain bundle of what setData needs: texts, tags, and the card style resource applied
    // before them.
    class Data constructor(
        val title: CharSequence,
        val tags: List<TagStyle>,
        val content: CharSequence,
        val duration: CharSequence,
        @StyleRes val style: Int
    )
}
