package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PointF
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import androidx.palette.graphics.Palette
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader
import java.lang.ref.WeakReference

/**
 * An ImageView that loads its image through ECSuperEnvironment's image loader, with the loading
 * options of [config].
 */
open class ECSuperImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val config = ECSuperImageLoader.Config(imageScaleType = scaleType)

    /** Told when each load starts, ends or fails. */
    var imageLoadingStatusListener: ECSuperImageLoader.ImageLoadingStatusListener? = null

    /** Given each bitmap loaded, to find its dominant colour. */
    var dominantColorGenerator: DominantSwatchGenerator? = null

    private val imageLoader: ECSuperImageLoader get() = ECSuperEnvironment.imageLoader

    override fun setScaleType(scaleType: ScaleType) {
        super.setScaleType(scaleType)
        // The superclass constructor calls this before config exists.
        @Suppress("SENSELESS_COMPARISON")
        if (config != null) config.imageScaleType = scaleType
    }

    /** Width over height; above 0 the height follows the measured width. */
    private var dimensionRatio = 0f

    fun setDimensionRatio(ratio: Float) {
        dimensionRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (dimensionRatio > 0f) {
            setMeasuredDimension(measuredWidth, (measuredWidth / dimensionRatio).toInt())
        }
    }

    private var cornerRadius = 0

    /** Clips the image to a rectangle with corners of [radius] pixels. */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = radius > 0
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.ecsuper_image_border_color)
    }

    /** A border of [thickness] pixels inside the image's edge (a circle for an orb); 0 draws none. */
    fun setBorderThickness(thickness: Int) {
        borderPaint.strokeWidth = thickness.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thickness = borderPaint.strokeWidth
        if (thickness <= 0f) return
        val inset = thickness / 2
        if (config.isShowAsOrb) {
            canvas.drawOval(inset, inset, width - inset, height - inset, borderPaint)
        } else {
            val radius = cornerRadius.toFloat()
            canvas.drawRoundRect(inset, inset, width - inset, height - inset, radius, radius, borderPaint)
        }
    }

    /** Shown while an image loads, when it fails, and for an empty url. */
    fun setDefaultPlaceholder(@DrawableRes id: Int) {
        config.placeholderResId = id
    }

    fun setFocusPoint(focusPoint: PointF) {
        config.enableFocusCrop = true
        config.focusPoint.set(focusPoint)
    }

    /**
     * Loads the image at [url]; a null or empty url clears the view to its default placeholder.
     */
    fun load(url: String?) {
        if (url.isNullOrEmpty()) {
            imageLoader.clearRequest(this)
            if (config.placeholderResId != 0) setImageResource(config.placeholderResId) else setImageDrawable(null)
        } else {
            load(Uri.parse(url))
        }
    }

    /** Takes no null, so that load(null) picks the url form. */
    fun load(uri: Uri) = imageLoader.loadImage(this, uri, config)

    fun loadURL(url: String?) = load(url)

    fun loadFile(uri: Uri?) = if (uri == null) load(null) else load(uri)

    fun loadResource(@DrawableRes id: Int) = imageLoader.loadResource(this, id, config)

    fun loadGif(@RawRes id: Int) = imageLoader.loadGif(this, id, config)

    /**
     * Finds a loaded bitmap's dominant swatch off the main thread and hands it to the callback,
     * held weakly so that a pending search keeps no view holder alive.
     */
    class DominantSwatchGenerator(private val callback: WeakReference<Callback>) {
        interface Callback {
            fun onSwatchReady(swatch: Palette.Swatch?)
        }

        fun generate(bitmap: Bitmap) {
            Palette.from(bitmap).generate { palette -> callback.get()?.onSwatchReady(palette?.dominantSwatch) }
        }
    }
}
