/*
 * Builds a tag view by inflating a text view and an image view into this layout. It keeps its
 * appearance in private fields, filled from XML attributes at construction or from a Spec later.
 * setup() turns those fields into a background, text styling and an image tint, and every state
 * change calls it again. SpecBuilder gathers values into a Spec for setSpec. The style and size
 * enums map integers to constants and fall back to the first constant.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.yahoo.mobile.client.android.libs.mango.tag.R
import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

/**
 * A tag view that can display texts and images with style and size settings.
 */
class Tag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Sentinel for an unset color or drawable. Only tagDrawableId is compared against it. An
         * unset color field still reaches the color filters and GradientDrawable as an ordinary
         * color value.
         */
        private const val UNDEFINED_VALUE = -1

        @Deprecated("Use enum TagStyle", ReplaceWith("TagStyle"))
        const val STYLE_HOLLOW = 0
        @Deprecated("Use enum TagStyle", ReplaceWith("TagStyle"))
        const val STYLE_FILLED = 1

        @Deprecated("Use enum TagSize", ReplaceWith("TagSize"))
        const val SIZE_SMALL = 0
        @Deprecated("Use enum TagSize", ReplaceWith("TagSize"))
        const val SIZE_LARGE = 1
    }

    /**
     * These fields are the single source setup() reads. The constructor (through init) and setSpec
     * write them.
     */
    private var text: String? = null
    private var style: TagStyle = TagStyle.STYLE_HOLLOW
    private var size: TagSize = TagSize.SIZE_SMALL
    @ColorInt private var textColor: Int = UNDEFINED_VALUE
    @ColorInt private var filledColor: Int = UNDEFINED_VALUE
    @ColorInt private var borderColor: Int = UNDEFINED_VALUE
    @DrawableRes private var tagDrawableId: Int = UNDEFINED_VALUE

    init {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The layout must be inflated before the findViewById calls below, because setup() reads
        // the lateinit views and would throw if they were unassigned.
        val rootView = LayoutInflater.from(context).inflate(R.layout.mango_tag, this, true)

        // Without attributes, every field keeps its declared default. A code-created Tag therefore
        // shows hollow, small, with no text and no image until setSpec is called.
        if (attrs != null) {
            val attrArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.Tag,
                defStyle,
                0
            )
            text = attrArray.getString(R.styleable.Tag_android_text)
            textColor = attrArray.getColor(
                R.styleable.Tag_android_textColor,
                Color.BLACK
            )
            // The default is the deprecated constant 0, which fromValue turns into
            // TagStyle.STYLE_HOLLOW. An unknown XML value such as 7 also ends up as STYLE_HOLLOW.
            val styleValue = attrArray.getInt(
                R.styleable.Tag_mangoTagStyle,
                STYLE_HOLLOW
            )
            style = TagStyle.fromValue(styleValue)

            val sizeValue = attrArray.getInt(
                R.styleable.Tag_mangoTagSize,
                SIZE_SMALL
            )
            size = TagSize.fromValue(sizeValue)
            filledColor = attrArray.getColor(
                R.styleable.Tag_mangoTagFilledColor,
                Color.GRAY
            )
            borderColor = attrArray.getColor(
                R.styleable.Tag_mangoTagBorderColor,
                Color.GRAY
            )
            // The -1 default equals UNDEFINED_VALUE, so a tag without android:src takes the
            // no-image branch in setup().
            tagDrawableId = attrArray.getResourceId(
                R.styleable.Tag_android_src,
                -1
            )
            // The attribute array must be recycled only after all reads are done.
            attrArray.recycle()
        }

        textTv = rootView.findViewById(R.id.tv_text)
        tagIv = rootView.findViewById(R.id.iv_tag)

        setup()
    }

    @VisibleForTesting
    lateinit var textTv: AppCompatTextView
        private set

    @VisibleForTesting
    lateinit var tagIv: AppCompatImageView
        private set

    /**
     * layoutParams is null until the view gets a parent, so the call in the constructor may do
     * nothing. onAttachedToWindow repeats it once params exist.
     */
    private fun setTagWrapContent() {
        layoutParams?.let { params ->
            params.width = LayoutParams.WRAP_CONTENT
            params.height = LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Applies the current state to the background, the text and the image of this Tag.
     */
    private fun setup() {
        // Force wrap_content on the current layout params
        setTagWrapContent()
        // Each style replaces the whole background, so switching style through setSpec leaves no
        // drawable from the previous style behind.
        when (style) {
            TagStyle.STYLE_HOLLOW -> {
                // create a hollow style tag with border
                setBackgroundResource(R.drawable.background_tag_style_hollow)
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views using the same resource. SRC_IN keeps the drawable's shape and
                // replaces its colors with textColor.
                background.mutate().setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        textColor,
                        BlendModeCompat.SRC_IN
                    )
                )
            }
            TagStyle.STYLE_FILLED -> {
                // create a filled style tag
                setBackgroundResource(R.drawable.background_tag_style_filled)
                background.mutate().setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        filledColor,
                        BlendModeCompat.SRC_IN
                    )
                )
            }
            // This branch builds its drawable in code instead of tinting a resource, because it
            // needs two independent colors: fill and stroke.
            TagStyle.STYLE_BORDER -> {
                // create a filled style tag with border
                val cornerRadius: Float = context.resources.getDimension(
                    R.dimen.mango_tag_text_corner_radius
                )
                val borderWidth: Int = context.resources.getDimensionPixelOffset(
                    R.dimen.mango_tag_text_border_size
                )
                val rectBackgroundDrawable = GradientDrawable()
                rectBackgroundDrawable.setColor(filledColor)
                rectBackgroundDrawable.setStroke(borderWidth, borderColor)
                // GradientDrawable expects eight values, an x and a y radius for each of the four
                // corners, so one radius is repeated eight times to round every corner equally.
                rectBackgroundDrawable.cornerRadii = floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
                background = rectBackgroundDrawable
            }
        }

        // Any size other than SIZE_SMALL gets the large height. With only two enum values, that
        // means SIZE_LARGE.
        val minHeight: Int = context.resources.getDimensionPixelOffset(
            if (size == TagSize.SIZE_SMALL) {
                R.dimen.mango_tag_min_height_small
            } else {
                R.dimen.mango_tag_min_height_large
            }
        )
        textTv.minHeight = minHeight
        val paddingHorizontal: Int = context.resources.getDimensionPixelOffset(
            R.dimen.mango_tag_text_horizontal_padding
        )
        val paddingVertical: Int = context.resources.getDimensionPixelOffset(
            R.dimen.mango_tag_text_vertical_padding
        )
        // INVISIBLE rather than GONE keeps the text view in the layout with its vertical padding
        // and minimum height. An image-only tag therefore keeps the tag's height.
        if (text.isNullOrEmpty()) {
            textTv.setPadding(0, paddingVertical, 0, paddingVertical)
            textTv.visibility = View.INVISIBLE
        } else {
            textTv.text = text
            textTv.setTextColor(textColor)
            textTv.visibility = View.VISIBLE
            // a filled tag with an icon has no start padding on the text
            if (tagDrawableId != UNDEFINED_VALUE && style == TagStyle.STYLE_FILLED) {
                textTv.setPadding(0, paddingVertical, paddingHorizontal, paddingVertical)
            } else {
                textTv.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingVertical
                )
            }
        }
        // GONE removes the image from the layout entirely, so a text-only tag takes no space for
        // an icon.
        if (tagDrawableId == UNDEFINED_VALUE) {
            tagIv.visibility = View.GONE
        } else {
            // The icon background follows the style's main color: textColor for hollow,
            // filledColor for filled, borderColor for border.
            when (style) {
                TagStyle.STYLE_HOLLOW -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_image)
                    tagIv.background.mutate().setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            textColor,
                            BlendModeCompat.SRC_IN
                        )
                    )
                }
                TagStyle.STYLE_FILLED -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_style_filled)
                    tagIv.background.mutate().setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            filledColor,
                            BlendModeCompat.SRC_IN
                        )
                    )
                }
                TagStyle.STYLE_BORDER -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_image)
                    tagIv.background.mutate().setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            borderColor,
                            BlendModeCompat.SRC_IN
                        )
                    )
                }
            }
            // The image is set after its background so both update together before the view
            // becomes visible.
            tagIv.setImageResource(tagDrawableId)
            tagIv.visibility = View.VISIBLE
        }
    }

    /**
     * This re-applies wrap_content once the parent's layout params are attached, overriding any
     * width or height given by the parent.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setTagWrapContent()
    }

    /**
     * The spec assigned last; assigning one is [setSpec].
     */
    @get:JvmName("specOf")
    @set:JvmName("assignSpec")
    var spec: Spec? = null
        set(value) {
            field = value
            value?.let { setSpec(it) }
        }

    /**
     * Set the whole state of this tag according to a tag spec.
     */
    fun setSpec(spec: Spec) {
        // All seven fields are overwritten before setup() runs. Any value not set on the Spec
        // replaces the current one with the Spec's default, for example an icon disappearing when
        // tagDrawableId is left unset.
        text = spec.text
        style = spec.style
        size = spec.size
        textColor = spec.textColor
        filledColor = spec.filledColor
        borderColor = spec.borderColor
        tagDrawableId = spec.tagDrawableId
        setup()
    }

    /**
     * The spec class for Tag.
     */
    data class Spec(
        var text: String? = null,
        var style: TagStyle = TagStyle.STYLE_HOLLOW,
        var size: TagSize = TagSize.SIZE_SMALL,
        @ColorInt var textColor: Int = UNDEFINED_VALUE,
        @ColorInt var filledColor: Int = UNDEFINED_VALUE,
        @ColorInt var borderColor: Int = UNDEFINED_VALUE,
        @DrawableRes var tagDrawableId: Int = UNDEFINED_VALUE
    )

    /**
     * The spec builder class for Tag.
     */
    class SpecBuilder(private val context: Context) {

        private var text: String? = null
        private var style: TagStyle = TagStyle.STYLE_HOLLOW
        private var size: TagSize = TagSize.SIZE_SMALL
        @ColorInt private var textColor: Int = UNDEFINED_VALUE
        @ColorInt private var filledColor: Int = UNDEFINED_VALUE
        @ColorInt private var borderColor: Int = UNDEFINED_VALUE
        @DrawableRes private var tagDrawableId: Int = UNDEFINED_VALUE

        /**
         * Build the [Spec] instance.
         * @return the [Spec] instance.
         */
        fun build(): Spec = Spec(
            text,
            style,
            size,
            textColor,
            filledColor,
            borderColor,
            tagDrawableId
        )

        /**
         * [Spec] setter.
         * @param borderColor the border color integer.
         * @return this builder.
         */
        fun setBorderColor(@ColorInt borderColor: Int): SpecBuilder {
            this.borderColor = borderColor
            return this
        }

        /**
         * [Spec] setter.
         * @param filledColor the filled color integer.
         * @return this builder.
         */
        fun setFilledColor(@ColorInt filledColor: Int): SpecBuilder {
            this.filledColor = filledColor
            return this
        }

        /**
         * [Spec] setter.
         * @param size the size integer.
         * @return this builder.
         */
        @Deprecated("Use setSize(size: TagSize)", ReplaceWith("setSize(size: TagSize)"))
        fun setSize(size: Int): SpecBuilder {
            // The integer goes through fromValue: 1 gives SIZE_LARGE, and any other number, such
            // as 0 or 5, gives SIZE_SMALL.
            this.size = TagSize.fromValue(size)
            return this
        }

        /**
         * [Spec] setter.
         * @param style the style integer.
         * @return this builder.
         */
        @Deprecated("Use setStyle(style: TagStyle)", ReplaceWith("setStyle(style: TagStyle)"))
        fun setStyle(style: Int): SpecBuilder {
            // The integer goes through fromValue: 0 gives hollow, 1 filled, 2 border, and anything
            // else hollow.
            this.style = TagStyle.fromValue(style)
            return this
        }

        /**
         * [Spec] setter
         * @param tagDrawableId the drawable resource id integer.
         * @return this builder.
         */
        fun setTagDrawableId(@DrawableRes tagDrawableId: Int): SpecBuilder {
            this.tagDrawableId = tagDrawableId
            return this
        }

        /**
         * [Spec] setter
         * @param text the tag text. Set to null or empty text to hide this text.
         * @return this builder.
         */
        fun setText(text: String?): SpecBuilder {
            // A null or empty string makes setup() hide the text view and drop its horizontal
            // padding.
            this.text = text
            return this
        }

        /**
         * [Spec] setter
         * @param textColor the text color integer.
         * @return this builder.
         */
        fun setTextColor(@ColorInt textColor: Int): SpecBuilder {
            this.textColor = textColor
            return this
        }

        /**
         * [Spec] setter
         * @param size the tag size.
         * @return this builder.
         */
        fun setSize(size: TagSize): SpecBuilder {
            this.size = size
            return this
        }

        /**
         * [Spec] setter
         * @param style the tag style.
         * @return this builder.
         */
        fun setStyle(style: TagStyle): SpecBuilder {
            this.style = style
            return this
        }

        /**
         * [Spec] setter
         * @param textResId the string resource id.
         * @return this builder.
         */
        fun setText(@StringRes textResId: Int): SpecBuilder {
            // The string is resolved immediately with the builder's context. The Spec then holds
            // the resolved text, not the resource id.
            this.text = context.getString(textResId)
            return this
        }
    }

    /**
     * The style enum for Tag.
     * @param value the integer value of this style.
     */
    enum class TagStyle(val value: Int) {
        STYLE_HOLLOW(0),
        STYLE_FILLED(1),
        STYLE_BORDER(2);

        companion object {
            /**
             * This is a linear search over the three styles that returns the first with a matching
             * value. For example, 2 gives STYLE_BORDER and -1 falls back to STYLE_HOLLOW.
             */
            internal fun fromValue(value: Int): TagStyle = TagStyle.values().firstOrNull {
                it.value == value
            } ?: STYLE_HOLLOW
        }
    }

    /**
     * The size enum for Tag.
     * @param value the integer value of this size.
     */
    enum class TagSize(val value: Int) {
        SIZE_SMALL(0),
        SIZE_LARGE(1);

        companion object {
            /**
             * This is a linear search over the two sizes. Any value other than 0 or 1 falls back
             * to SIZE_SMALL.
             */
            internal fun fromValue(value: Int): TagSize = TagSize.values().firstOrNull {
                it.value == value
            } ?: SIZE_SMALL
        }
    }
}
