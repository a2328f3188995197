/*
 * Builds a capsule-shaped text button whose background, text color, corner rounding, height and
 * padding come from a Config made of a Style, a Radius and a Size. The init block reads XML
 * attributes into that Config, fills unset colors from color resources, and then calls updateUI.
 * updateUI builds two backgrounds: an activated one that changes while pressed, and an inactivated
 * one. setActivated swaps between these two backgrounds and the matching text color, so updateUI
 * must have run before it is called. The updateConfig methods change the Config and rebuild the
 * look through updateUI, and getCornerRadiusArray supplies the same corner geometry to every
 * drawable and to the outline.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Build.VERSION_CODES
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.mango.capsule.R

/**
 * The overloads let the view be inflated from XML with two arguments or built in code from a
 * Context alone. The last step of the init block leaves the button activated.
 */
open class CapsuleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Holds mutable properties. updateConfigRadius, updateConfigSize and updateConfigStyle change
     * the Config that config currently points to, so a Config passed to updateConfig is shared
     * with the view afterwards.
     */
    data class Config(
        var style: Style = Style.GRADIENT(),
        var radius: Radius = Radius.ALL,
        var size: Size = Size.SMALL()
    )

    /**
     * activatedTextColor is copied from the subclass's textColor argument only at construction.
     * Assigning textColor later leaves activatedTextColor unchanged, and activatedTextColor is
     * what updateUI and setActivated read.
     */
    sealed class Style private constructor(@ColorInt var activatedTextColor: Int?) {

        /**
         * A null fillColor falls back to defaultFillColor when updateUI paints the shape.
         */
        class FILL(
            @ColorInt var textColor: Int? = null, @ColorInt var fillColor: Int? = null
        ) : Style(textColor)

        /**
         * gradientOrientation is passed straight to the GradientDrawable constructor. Each color
         * that is null falls back to its default color resource in updateUI.
         */
        class GRADIENT(
            @ColorInt var textColor: Int? = null,
            var gradientOrientation: GradientDrawable.Orientation? = GradientDrawable.Orientation.TOP_BOTTOM,
            @ColorInt var gradientStartColor: Int? = null,
            @ColorInt var gradientEndColor: Int? = null
        ) : Style(textColor)

        /**
         * Draws a stroked outline over a solid background. A null border or background color falls
         * back to defaultBorderColor or defaultBorderBgColor.
         */
        class BORDER(
            @ColorInt var textColor: Int? = null,
            @ColorInt var borderColor: Int? = null,
            @ColorInt var borderBgColor: Int? = null
        ) : Style(textColor)

        /**
         * Draws only a stroke when activated. While pressed it adds hollowPressedBgColor behind
         * the stroke, and when inactivated its stroke uses inactivatedBgColor.
         */
        class HOLLOW(
            @ColorInt var textColor: Int? = null, @ColorInt var borderColor: Int? = null
        ) : Style(textColor)

        companion object {
            /**
             * Maps the mangoCapsuleStyle attribute value to a new Style with all colors null; the
             * init block fills them in afterwards. Any value outside 0..3 throws
             * IllegalArgumentException.
             */
            internal fun getStyleFromOrdinal(@IntRange(from = 0, to = 2) ordinal: Int): Style {
                return when (ordinal) {
                    0 -> FILL()
                    1 -> GRADIENT()
                    2 -> BORDER()
                    3 -> HOLLOW()
                    else -> throw IllegalArgumentException("Ordinal should be in 0..3")
                }
            }
        }
    }

    /**
     * Chooses which corners are rounded. LEFT and RIGHT keep the other side square, and for border
     * styles they also shift that side's stroke out of the view.
     */
    enum class Radius {
        ALL, LEFT, RIGHT
    }

    /**
     * Each subclass only picks dimension resources. paddingStart and paddingEnd are per-instance
     * pixel overrides. When they are null, updateUI reads paddingStartRes and paddingEndRes
     * instead, so an override set from XML does not carry over to a new Size given to
     * updateConfigSize.
     */
    sealed class Size private constructor(
        @DimenRes val minWidthRes: Int,
        @DimenRes val heightRes: Int,
        @DimenRes val textSizeRes: Int,
        @DimenRes val paddingStartRes: Int,
        @DimenRes val paddingEndRes: Int,
        @Dimension var paddingStart: Int? = null,
        @Dimension var paddingEnd: Int? = null
    ) {

        class SMALL : Size(
            R.dimen.mango_capsule_small_min_width,
            R.dimen.mango_capsule_small_height,
            R.dimen.mango_capsule_small_text_size,
            R.dimen.mango_capsule_small_padding,
            R.dimen.mango_capsule_small_padding
        )

        class MEDIUM : Size(
            R.dimen.mango_capsule_medium_min_width,
            R.dimen.mango_capsule_medium_height,
            R.dimen.mango_capsule_medium_text_size,
            R.dimen.mango_capsule_medium_padding,
            R.dimen.mango_capsule_medium_padding
        )

        class LARGE : Size(
            R.dimen.mango_capsule_large_min_width,
            R.dimen.mango_capsule_large_height,
            R.dimen.mango_capsule_large_text_size,
            R.dimen.mango_capsule_large_padding,
            R.dimen.mango_capsule_large_padding
        )

        companion object {
            /**
             * Maps the mangoCapsuleSize attribute value to a new Size. Any value outside 0..2
             * throws IllegalArgumentException.
             */
            internal fun getSizeFromOrdinal(@IntRange(from = 0, to = 2) ordinal: Int): Size {
                return when (ordinal) {
                    0 -> SMALL()
                    1 -> MEDIUM()
                    2 -> LARGE()
                    else -> throw IllegalArgumentException("Ordinal should be in 0..2")
                }
            }
        }

    }

    /**
     * These colors and the stroke width are resolved lazily, on first use, from the view's
     * context. They are declared above the init block so that their delegates exist when init
     * reads them.
     */
    private val pressedMaskColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_pressed_mask)
    }
    private val hollowPressedBgColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_hollow_pressed_bg_color)
    }

    private val defaultFillColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_fill_color)
    }

    private val defaultGradientStartColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_gradient_start_color)
    }

    private val defaultGradientEndColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_gradient_end_color)
    }

    private val defaultBorderColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_border_color)
    }

    private val defaultBorderBgColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_border_bg_color)
    }

    private val defaultActivatedTextColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_default_text_color)
    }

    private val inactivatedTextColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_inactivated_text_color)
    }

    private val inactivatedBgColor by lazy {
        ContextCompat.getColor(context, R.color.mango_capsule_inactivated_bg_color)
    }

    /**
     * Pixel width of the stroke in border styles, also used as the negative layer inset that
     * pushes one side's stroke out of the view.
     */
    private val strokeWidth by lazy {
        resources.getDimensionPixelOffset(R.dimen.mango_capsule_stroke_width)
    }

    var config: Config
        private set

    init {
        // Uses defStyleAttr and no default style resource. The array must be recycled, which
        // happens after the last attribute read below.
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.CapsuleButton, defStyleAttr, 0
        )

        val style = Style.getStyleFromOrdinal(
            array.getInt(R.styleable.CapsuleButton_mangoCapsuleStyle, 0)
        ).apply {
            // Overrides the constructor value with android:textColor, or with the default text
            // color when that attribute is absent.
            activatedTextColor = array.getColor(
                R.styleable.CapsuleButton_android_textColor, defaultActivatedTextColor
            )

            if (this is Style.GRADIENT) {
                // The attribute value is used directly as an index into the Orientation enum. A
                // value past the last constant throws ArrayIndexOutOfBoundsException.
                gradientOrientation = GradientDrawable.Orientation.values()[array.getInt(
                    R.styleable.CapsuleButton_mangoCapsuleGradientOrientation, 0
                )]
            }
        }

        // Same indexing rule as the orientation: 0 is ALL, 1 is LEFT, 2 is RIGHT, and anything
        // larger throws.
        val radius = Radius.values()[array.getInt(R.styleable.CapsuleButton_mangoCapsuleRadius, 0)]

        val size = Size.getSizeFromOrdinal(
            array.getInt(R.styleable.CapsuleButton_mangoCapsuleSize, 0)
        )

        config = Config(style, radius, size)

        // Text size is set here and in the updateConfig methods because updateUI never touches it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(config.size.textSizeRes))

        // -1 marks the attribute as absent. A value of 0 or more, 0 included, is stored as an
        // override on this Size instance and wins over paddingStartRes in updateUI.
        array.getDimensionPixelOffset(R.styleable.CapsuleButton_android_paddingStart, -1).let {
            if (it >= 0) {
                config.size.paddingStart = it
            }
        }

        array.getDimensionPixelOffset(R.styleable.CapsuleButton_android_paddingEnd, -1).let {
            if (it >= 0) {
                config.size.paddingEnd = it
            }
        }

        // Only the colors of the chosen style are read, each with a resource default, so after
        // init no color on this Style is null except what the style does not use.
        when (style) {
            is Style.FILL -> {
                style.fillColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleFillColor, defaultFillColor
                )
            }
            is Style.GRADIENT -> {
                style.gradientStartColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleGradientStartColor,
                    defaultGradientStartColor
                )
                style.gradientEndColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleGradientEndColor, defaultGradientEndColor
                )
            }
            is Style.BORDER -> {
                style.borderColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleBorderColor, defaultBorderColor
                )
                style.borderBgColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleBorderBgColor, defaultBorderBgColor
                )
            }
            is Style.HOLLOW -> {
                style.borderColor = array.getColor(
                    R.styleable.CapsuleButton_mangoCapsuleBorderColor, defaultBorderColor
                )
            }
        }

        array.recycle()
        isClickable = true
        gravity = Gravity.CENTER
        setTypeface(typeface, Typeface.BOLD)
        // updateUI runs before isActivated is set because setActivated reads activatedBgDrawable
        // and inactivatedBgDrawable, which only updateUI assigns.
        updateUI()
        // Activated by default
        isActivated = true
    }

    /**
     * Rebuilt on every updateUI call and swapped by setActivated. Reading either before the first
     * updateUI throws UninitializedPropertyAccessException.
     */
    private lateinit var activatedBgDrawable: Drawable
    private lateinit var inactivatedBgDrawable: Drawable

    /**
     * Returns a one-layer LayerDrawable of a stroked GradientDrawable. With bgColor null the shape
     * has only a stroke, which the HOLLOW style relies on for its transparent look.
     */
    private fun getBorderDrawable(
        @ColorInt borderColor: Int, @ColorInt bgColor: Int? = null
    ) =
        LayerDrawable(
            arrayOf(GradientDrawable().apply {
                bgColor?.let {
                    // A two-stop gradient with the same color at both ends gives a solid fill.
                    colors = intArrayOf(bgColor, bgColor)
                }
                setStroke(strokeWidth, borderColor)
                cornerRadii = getCornerRadiusArray()
            })
        ).apply {
            when (config.radius) {
                // A negative right inset makes the layer extend strokeWidth past the view's right
                // edge, so the right-hand stroke lies outside the visible bounds. RIGHT does the
                // same on the left side.
                Radius.LEFT -> setLayerInset(0, 0, 0, -strokeWidth, 0)
                Radius.RIGHT -> setLayerInset(0, -strokeWidth, 0, 0, 0)
                else -> {}
            }
        }

    /**
     * Returns the eight floats that GradientDrawable, RoundRectShape and Path.addRoundRect all
     * take: x/y radius pairs for top-left, top-right, bottom-right and bottom-left. Each radius is
     * half the height, so a 32px height gives 16px and fully round ends.
     */
    private fun getCornerRadiusArray(): FloatArray {
        val radius = resources.getDimension(config.size.heightRes) / 2
        return when (config.radius) {
            Radius.ALL -> {
                floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
                )
            }
            // Rounds the top-left and bottom-left pairs (indices 0–1 and 6–7) and leaves the right
            // corners square.
            Radius.LEFT -> {
                floatArrayOf(
                    radius,
                    radius,
                    0f,
                    0f,
                    0f,
                    0f,
                    radius,
                    radius
                )
            }
            // Mirror of LEFT: only the top-right and bottom-right pairs (indices 2–5) get the
            // radius.
            Radius.RIGHT -> {
                floatArrayOf(
                    0f,
                    0f,
                    radius,
                    radius,
                    radius,
                    radius,
                    0f,
                    0f
                )
            }
        }
    }

    /**
     * Builds a filled shape with the same corners as the background so that the pressed tint,
     * layered on top of it, matches the capsule exactly.
     */
    private fun getPressedMaskDrawable() =
        ShapeDrawable(
            RoundRectShape(
                getCornerRadiusArray(), null, null
            )
        ).apply {
            paint.style = Paint.Style.FILL
            paint.color = pressedMaskColor
        }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        // Only swaps prebuilt drawables. Changes to config take effect only after updateUI
        // rebuilds them.
        background = when (activated) {
            true -> {
                activatedBgDrawable
            }
            false -> {
                inactivatedBgDrawable
            }
        }

        val color = if (activated) {
            // activatedTextColor is only null for a Style built in code without a text color,
            // which then falls back to the default.
            config.style.activatedTextColor ?: defaultActivatedTextColor
        } else {
            inactivatedTextColor
        }
        setTextColor(color)
    }

    /**
     * Preset look of a followed state: grey text on a light grey fill.
     */
    protected fun createFollowedStyle(): Style = Style.FILL(
        ContextCompat.getColor(context, R.color.mango_capsule_followed_text_color),
        ContextCompat.getColor(context, R.color.mango_capsule_followed_fill_color)
    )

    /**
     * Preset look of a followed state drawn as an outline: grey text and border, no fill.
     */
    protected fun createHollowFollowedStyle(): Style.HOLLOW = Style.HOLLOW(
        ContextCompat.getColor(context, R.color.mango_capsule_followed_text_color),
        ContextCompat.getColor(context, R.color.mango_capsule_followed_text_color)
    )

    /**
     * White text and border with no fill, for buttons laid over dark images.
     */
    protected fun createWhiteHollowStyle(): Style.HOLLOW = Style.HOLLOW(
        ContextCompat.getColor(context, R.color.palette_solid_white),
        ContextCompat.getColor(context, R.color.palette_solid_white)
    )

    /**
     * Replaces the whole Config, so padding overrides read from XML are lost unless the new Size
     * carries its own.
     */
    fun updateConfig(config: Config) {
        this.config = config
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(config.size.textSizeRes))
        updateUI()
    }

    /**
     * Changes the shared Config in place. Text size does not depend on the radius, so only the
     * drawables and the outline are rebuilt.
     */
    fun updateConfigRadius(radius: Radius) {
        this.config.radius = radius
        updateUI()
    }

    fun updateConfigSize(size: Size) {
        this.config.size = size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(size.textSizeRes))
        updateUI()
    }

    fun updateConfigStyle(style: Style) {
        this.config.style = style
        updateUI()
    }

    /**
     * Rebuilds both backgrounds, the outline provider, the minimum width, the height and the
     * horizontal padding from the current config. It then applies the activated or inactivated
     * look according to the current isActivated.
     */
    fun updateUI() {
        val style = config.style

        when (style) {
            is Style.FILL -> {
                ShapeDrawable(
                    RoundRectShape(
                        getCornerRadiusArray(), null, null
                    )
                ).apply {
                    paint.style = Paint.Style.FILL
                    paint.color = style.fillColor ?: defaultFillColor
                }.let { fillDrawable ->
                    activatedBgDrawable = LayerDrawable(arrayOf(fillDrawable, getPressedMaskDrawable())).let {
                        StateListDrawable().apply {
                            // StateListDrawable uses the first entry that matches, so the pressed
                            // entry must come before the catch-all.
                            addState(intArrayOf(android.R.attr.state_pressed), it)
                            // A state spec of 0 matches any state, so this entry covers everything
                            // the pressed entry above does not catch.
                            addState(intArrayOf(0), fillDrawable)
                        }
                    }
                }

                // FILL, GRADIENT and BORDER share this flat rounded shape in inactivatedBgColor
                // when not activated.
                inactivatedBgDrawable = ShapeDrawable(
                    RoundRectShape(
                        getCornerRadiusArray(), null, null
                    )
                ).apply {
                    paint.style = Paint.Style.FILL
                    paint.color = inactivatedBgColor
                }
            }
            is Style.GRADIENT -> {
                // The orientation may be null. The two end colors fall back to the gradient
                // defaults.
                activatedBgDrawable = GradientDrawable(
                    style.gradientOrientation, intArrayOf(
                        style.gradientStartColor ?: defaultGradientStartColor,
                        style.gradientEndColor ?: defaultGradientEndColor
                    )
                ).apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadii = getCornerRadiusArray()
                }.let { gradientDrawable ->
                    LayerDrawable(arrayOf(gradientDrawable, getPressedMaskDrawable())).let {
                        StateListDrawable().apply {
                            addState(intArrayOf(android.R.attr.state_pressed), it)
                            addState(intArrayOf(0), gradientDrawable)
                        }
                    }
                }
                inactivatedBgDrawable = ShapeDrawable(
                    RoundRectShape(
                        getCornerRadiusArray(), null, null
                    )
                ).apply {
                    paint.style = Paint.Style.FILL
                    paint.color = inactivatedBgColor
                }
            }
            is Style.BORDER -> {
                // Builds the border drawable once and uses it both as the pressed layer's base and
                // as the unpressed entry.
                getBorderDrawable(
                    style.borderColor ?: defaultBorderColor,
                    style.borderBgColor ?: defaultBorderBgColor
                ).let {
                    activatedBgDrawable = LayerDrawable(
                        arrayOf(
                            it,
                            getPressedMaskDrawable()
                        )
                    ).let { layerDrawable ->
                        StateListDrawable().apply {
                            addState(intArrayOf(android.R.attr.state_pressed), layerDrawable)
                            addState(intArrayOf(0), it)
                        }
                    }
                }
                inactivatedBgDrawable = ShapeDrawable(
                    RoundRectShape(
                        getCornerRadiusArray(), null, null
                    )
                ).apply {
                    paint.style = Paint.Style.FILL
                    paint.color = inactivatedBgColor
                }
            }
            is Style.HOLLOW -> {
                // These are two separate border drawables. Only the pressed one has a background
                // fill.
                val activated = getBorderDrawable(style.borderColor ?: defaultBorderColor)

                val pressed = getBorderDrawable(
                    style.borderColor ?: defaultBorderColor, hollowPressedBgColor
                )

                // The pressed state keeps the border and adds a background fill
                activatedBgDrawable = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_pressed), pressed)
                    addState(intArrayOf(0), activated)
                }

                // When inactivated, this style keeps a border-only look and uses
                // inactivatedBgColor as the stroke color rather than as a fill.
                inactivatedBgDrawable = getBorderDrawable(inactivatedBgColor, null)
            }
        }

        // The outline follows the capsule's rounded corners so that elevation shadows and outline
        // clipping match the background.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val path = Path()
                // The rectangle uses the view's current size, while the corner radii come from the
                // height resource.
                path.addRoundRect(
                    RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()),
                    getCornerRadiusArray(),
                    Path.Direction.CW
                )

                when {
                    // On API 30 and later setPath accepts any path. Older versions need
                    // setConvexPath, and the rounded rectangle built here is convex.
                    Build.VERSION.SDK_INT >= VERSION_CODES.R -> {
                        outline.setPath(path)
                    }
                    else -> {
                        outline.setConvexPath(path)
                    }
                }
            }
        }

        minWidth = resources.getDimensionPixelOffset(config.size.minWidthRes)
        // Sets a fixed height from the Size resource, which is also the value the corner radii are
        // halved from.
        height = resources.getDimensionPixelOffset(config.size.heightRes)

        val paddingStart = config.size.paddingStart ?: resources.getDimensionPixelOffset(
            config.size.paddingStartRes
        )
        val paddingEnd = config.size.paddingEnd ?: resources.getDimensionPixelOffset(
            config.size.paddingEndRes
        )
        // Vertical padding is always 0, so the text is centered within the fixed height by gravity
        // alone.
        setPadding(paddingStart, 0, paddingEnd, 0)

        when {
            // In the layout editor the activated look is always shown. On a device the look
            // follows isActivated, which is still false when init makes its first call here.
            !isActivated && !isInEditMode -> {
                background = inactivatedBgDrawable
                setTextColor(inactivatedTextColor)
            }
            else -> {
                background = activatedBgDrawable
                setTextColor(style.activatedTextColor ?: defaultActivatedTextColor)
            }
        }

    }
}
