/*
 * An ImageView that loads images by URI through a pluggable IImageLoader and hands the loader a
 * Config of rendering options (blur, corner radius, top crop, blending color, foreground type,
 * failure drawable) read from XML attributes. Bitmap loads subscribe to a BehaviorSubject of view
 * sizes; with top crop on, the load waits until the view has a nonzero width and height. One
 * disposable holds the bitmap subscription, and a new load or detaching from the window disposes
 * it. A companion-level default loader must be set before loading unless a loader is passed in.
 */
package com.yahoo.mobile.client.android.ecauction.base.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.base.R
import com.yahoo.mobile.client.android.ecauction.base.imageloader.IImageLoader
import com.yahoo.mobile.client.android.ecauction.base.imageloader.IImageLoader.IImageLoadingStatusListener
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlin.annotation.AnnotationRetention

open class UriImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Subscription of the current bitmap load; disposing it also stops a load still waiting for a
     * usable size.
     */
    private var loadImageDisposable: Disposable? = null

    @JvmField
    protected var uri: String? = null

    internal val config = Config()
    /**
     * Seeded with (0, 0) so a new subscriber gets a value at once. With top crop off, that seed
     * starts the load immediately. The subject replays the latest size, so a load started after
     * layout still fires.
     */
    private val sizeChangedSubject = BehaviorSubject.createDefault(Pair(0, 0))

    init {
        // init member variable
        attrs.let {
            // Every default matches a Config default, so a view without these attributes is not
            // customized.
            val ta = context.obtainStyledAttributes(it, R.styleable.UriImageView, defStyleAttr, 0)
            val blurLevel = ta.getInteger(R.styleable.UriImageView_aucBlurLevel, 0)
            val blurSampling = ta.getInteger(R.styleable.UriImageView_aucBlurSampling, 1)
            val cornerRadius = ta.getDimensionPixelOffset(R.styleable.UriImageView_aucCornerRadius, 0)
            val enableTopCrop = ta.getBoolean(R.styleable.UriImageView_aucEnableTopCrop, false)
            val blendingColor = ta.getColor(R.styleable.UriImageView_aucBlendColorRes, 0)
            @Suppress("WrongConstant")
            @ApplyForegroundType
            val applyForegroundType = ta.getInt(R.styleable.UriImageView_aucApplyForegroundType, 0)
            val drawableOnFailed = ta.getDrawable(R.styleable.UriImageView_aucDrawableOnLoadingFailed)
            ta.recycle()

            // Reads the scale type the superclass constructor already applied from XML.
            config.scaleType = scaleType
            config.blurLevel = blurLevel
            config.blurSampling = blurSampling
            config.cornerRadius = cornerRadius
            config.isEnableTopCrop = enableTopCrop
            config.blendingColor = blendingColor
            config.applyForegroundType = applyForegroundType
            config.drawableOnFailed = drawableOnFailed
        }
    }

    override fun setScaleType(scaleType: ScaleType) {
        // The Config copy changes on a later message-loop pass, while the view's own scale type
        // changes at once.
        this.post { config.scaleType = scaleType }
        super.setScaleType(scaleType)
    }

    @JvmOverloads
    fun loadUri(uri: String?, listener: IImageLoadingStatusListener<Bitmap>?, imageLoader: IImageLoader? = clientDefaultImageLoader) {
        // This.uri is set only when the subscription runs. Two quick calls with "a.jpg" before
        // that happens both proceed. Null or empty URIs never return early.
        if (!uri.isNullOrEmpty() && uri == this.uri) return

        // An explicitly passed null falls back to the companion default; if that is also null, the
        // call throws.
        val client = imageLoader ?: clientDefaultImageLoader
        ?: throw IllegalStateException("both imageLoader and clientDefaultImageLoader are null, please set default image loader by UriImageView#setClientImageLoader")

        loadImageDisposable?.dispose()
        loadImageDisposable =
            sizeChangedSubject.hide().filter {
                // Example: with top crop on, a size of (0, 300) is dropped, and (200, 300) starts
                // the load. The subscription stays active, so each later size that passes reloads
                // the same URI.
                when {
                    !config.isEnableTopCrop -> true
                    it.first == 0 || it.second == 0 -> false
                    else -> true
                }
            }.subscribe {
                this.uri = uri
                client.loadImage(uri, this, config, object : IImageLoadingStatusListener<Bitmap> {
                    override fun onLoadFailed(e: Exception?) {
                        listener?.onLoadFailed(e)
                    }

                    override fun onLoadStarted() {
                        listener?.onLoadStarted()
                    }

                    override fun onLoadComplete(imageView: ImageView?, resource: Bitmap?) {
                        // A null or empty URI still reaches the loader, but its result is not set
                        // here; the listener is told either way.
                        if (!uri.isNullOrEmpty() && imageView != null) {
                            imageView.setImageBitmap(resource)
                        }
                        listener?.onLoadComplete(imageView, resource)
                    }
                })
            }
    }

    @JvmOverloads
    fun loadGifUri(uri: String, listener: IImageLoadingStatusListener<Drawable>? = null, imageLoader: IImageLoader? = clientDefaultImageLoader) {
        if (uri.isNotEmpty() && uri == this.uri) return

        val client = imageLoader ?: clientDefaultImageLoader
        ?: throw IllegalStateException("both imageLoader and clientDefaultImageLoader are null, please set default image loader by UriImageView#setClientImageLoader")

        // A bitmap load still subscribed to size changes must not replace the gif later.
        loadImageDisposable?.dispose()

        // Set before loading starts, unlike the bitmap path, so a repeat call returns early even
        // while the gif is still loading.
        this.uri = uri

        // gif images are shown with CENTER_INSIDE; the configured scale type is restored once loaded
        super.setScaleType(ScaleType.CENTER_INSIDE)

        client?.loadGifImage(uri, this, object : IImageLoadingStatusListener<Drawable> {
            override fun onLoadFailed(e: Exception?) {
                listener?.onLoadFailed(e)
            }

            override fun onLoadStarted() {
                listener?.onLoadStarted()
            }

            override fun onLoadComplete(imageView: ImageView?, resource: Drawable?) {
                if (uri.isNotEmpty() && imageView != null) {
                    // Puts back config.scaleType, replacing the CENTER_INSIDE set above.
                    imageView.scaleType = config.scaleType
                }
                listener?.onLoadComplete(imageView, resource)
            }
        })
    }

    open fun loadUri(uri: String?) {
        // Example: "x.gif" with default options takes the gif path. If XML sets a corner radius of
        // 8, it takes the bitmap path with no listener.
        if (!config.isCustomized() && !uri.isNullOrEmpty() && uri.endsWith(".gif")) {
            loadGifUri(uri)
        } else {
            loadUri(uri, null)
        }
    }

    override fun onDetachedFromWindow() {
        // Ends any pending bitmap subscription so no later size emission starts a load for a
        // detached view.
        loadImageDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each size change reaches the active bitmap subscription and can trigger another load.
        sizeChangedSubject.onNext(Pair(w, h))
    }

    /**
     * The range annotations are lint hints only; values are stored unchecked and take effect on
     * the next load.
     */
    fun setBlurLevel(@IntRange(from = 0, to = 25) blurLevel: Int) {
        config.blurLevel = blurLevel
    }

    fun setBlurSampling(@IntRange(from = 1) blurSampling: Int) {
        config.blurSampling = blurSampling
    }

    fun setEnableTopCrop(enableTopCrop: Boolean) {
        config.isEnableTopCrop = enableTopCrop
        // The size filter reads this flag at emission time, so the change applies to the next size
        // emitted to an active load.
        invalidate()
    }

    companion object {

        @Suppress("unused")
        private const val TAG = "UriImageView"

        const val FOREGROUND_TYPE_NONE = 0
        const val FOREGROUND_TYPE_BOTTOM_DARK_BANNER = 1

        /**
         * Process-wide and shared by every instance.
         */
        private var clientDefaultImageLoader: IImageLoader? = null

        /**
         * Set default image loader for UriImageView to load uri.
         * It is required to set it before using UriImageView to load uri
         * @param clientImageLoader as client's default ImageLoader.
         */
        fun setClientImageLoader(clientImageLoader: IImageLoader?) {
            clientDefaultImageLoader = clientImageLoader
        }
    }

    /**
     * Restricts applyForegroundType to the two constants above for lint checks.
     */
    @IntDef(FOREGROUND_TYPE_NONE, FOREGROUND_TYPE_BOTTOM_DARK_BANNER)
    @Retention(AnnotationRetention.BINARY)
    annotation class ApplyForegroundType

    /**
     * Mutable options owned by one view and passed to the loader on each load call.
     */
    class Config {
        var scaleType = ImageView.ScaleType.FIT_CENTER
        var blurLevel = DEFAULT_BLUR_LEVEL
        var blurSampling = DEFAULT_BLUR_SAMPLING
        var cornerRadius = DEFAULT_CORNER_RADIUS
        var isEnableCircleCrop = DEFAULT_ENABLE_CIRCLE_CROP
        var isEnableTopCrop = DEFAULT_ENABLE_TOP_CROP

        @ColorInt
        var blendingColor = DEFAULT_BLENDING_COLOR

        @ApplyForegroundType
        var applyForegroundType = DEFAULT_APPLY_FOREGROUND_TYPE
        var drawableOnFailed: Drawable? = DEFAULT_DRAWABLE_ON_FAILED

        /**
         * True when any option other than scale type and blur sampling differs from its default.
         * Any non-null failure drawable counts as customized.
         */
        fun isCustomized(): Boolean {
            return blurLevel != DEFAULT_BLUR_LEVEL ||
                cornerRadius != DEFAULT_CORNER_RADIUS ||
                isEnableTopCrop != DEFAULT_ENABLE_TOP_CROP ||
                blendingColor != DEFAULT_BLENDING_COLOR ||
                applyForegroundType != DEFAULT_APPLY_FOREGROUND_TYPE ||
                drawableOnFailed != DEFAULT_DRAWABLE_ON_FAILED ||
                isEnableCircleCrop != DEFAULT_ENABLE_CIRCLE_CROP
        }

        companion object {
            private const val DEFAULT_BLUR_LEVEL = 0
            private const val DEFAULT_BLUR_SAMPLING = 1
            private const val DEFAULT_CORNER_RADIUS = 0
            private const val DEFAULT_BLENDING_COLOR = Color.TRANSPARENT
            private const val DEFAULT_ENABLE_CIRCLE_CROP = false
            private const val DEFAULT_ENABLE_TOP_CROP = false
            private const val DEFAULT_APPLY_FOREGROUND_TYPE = FOREGROUND_TYPE_NONE
            private val DEFAULT_DRAWABLE_ON_FAILED: Drawable? = null
        }
    }
}
