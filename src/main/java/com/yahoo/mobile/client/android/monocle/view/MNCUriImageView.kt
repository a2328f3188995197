package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R

/**
 * This extend from [AppCompatImageView] for loading images by URL through the configured image loader.
 * While an image is loading a placeholder is drawn; once it is loaded, the scale type set by [setScaleType]
 * (or [defaultImageScaleType], [MNCScaleType.FitCenter]) is applied together with a fade in animation.
 */
open class MNCUriImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val imageLoader = MonocleEnvironment.config.imageLoader
    private var imageUrl: String? = null
    private var imageListener: MonocleEnvironment.IMNCImageLoadingStatusListener? = null
    private var needApplyScaleTypeOnLayout = false
    private val viewRect = Rect()
    private val bitmapRect = Rect()
    private var loadingImage = false
    private val placeholderResId: Int
    private var failureImageResId = 0
    private var enablePlaceholder = true
    private var imageScaleType: MNCScaleType? = null
    /**
     * Bounds are fixed at the intrinsic size because onDraw does its own scaling and centring. The
     * drawable is resolved on the first placeholder draw, and a missing resource throws there.
     */
    private val placeholderDrawable: Drawable by lazy {
        val drawable = ContextCompat.getDrawable(context, placeholderResId)
        drawable?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } ?: run {
            throw IllegalStateException("Can't find placeholder")
        }
    }

    /**
     * Blur specific image (e.g category)
     */
    var shouldBlurImage = false

    /**
     * The default scaleType when this view is using [loadImage] API to display images and no
     * scaleType has been set through [setScaleType].
     */
    private val defaultImageScaleType = MNCScaleType.FitCenter

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MNCUriImageView)
        // The placeholder comes from the theme attribute, not from this view's XML attributes. It
        // is also the default failure image below.
        placeholderResId =
            context.getStyledAttrs().getResourceId(R.attr.ymncImageHolderRes)
        try {
            failureImageResId =
                a.getResourceId(R.styleable.MNCUriImageView_failureImage, placeholderResId)
            enablePlaceholder = a.getBoolean(R.styleable.MNCUriImageView_enablePlaceholder, true)
        } finally {
            a.recycle()
        }
    }

    private val onImageLoaded = object : MonocleEnvironment.IMNCImageLoadingStatusListener {
        override fun onLoadStarted() {
            // This goes through the override below, so imageUrl is kept and put back after the old image is cleared.
            val url = imageUrl
            setImageResource(0)
            imageUrl = url
            imageListener?.onLoadStarted()
        }

        override fun onLoadFailed(error: Throwable?) {
            loadingImage = false
            // A failure resource of 0 leaves the view empty.
            if (failureImageResId != 0) {
                setImageResource(failureImageResId)
            }
            imageListener?.onLoadFailed(error)
        }

        // The caller's listener is not told about completion, only about start and failure.
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
            loadingImage = false
            bitmapRect.set(0, 0, bitmap.width, bitmap.height)

            // The scale type needs the view size, and viewRect stays empty until the first layout.
            // In that case the work is deferred to onLayout.
            if (!viewRect.isEmpty) {
                applyScaleTypeOnLayout()
            } else {
                needApplyScaleTypeOnLayout = true
            }
        }
    }

    private fun applyScaleTypeOnLayout() {
        setScaleType(imageScaleType ?: defaultImageScaleType)
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.ymnc_fadein))
    }

    /**
     * This writes straight to ImageView. Calling the overridden setScaleType(ImageView.ScaleType)
     * here would map back to MNCScaleType and recurse.
     */
    private var superScaleType: ImageView.ScaleType
        get() = super.getScaleType()
        set(value) = super.setScaleType(value)

    /**
     * Load an image from a URL into this view. Nothing is loaded if the same URL is already set.
     *
     * @param uri The URL of the image.
     * @param onImageLoadingStatusListener optional listener that is notified when loading starts or fails; it replaces any previous listener
     */
    @JvmOverloads
    fun loadImage(
        uri: String?,
        onImageLoadingStatusListener: MonocleEnvironment.IMNCImageLoadingStatusListener? = null
    ) {
        // Cancel potential existing animation
        animation?.run {
            // Stops a fade-in from an earlier load playing over the new request.
            cancel()
            clearAnimation()
        }

        // A repeated URL is skipped, and so is its listener argument. A null uri still loads when
        // imageUrl is null.
        if (imageUrl == null || uri != imageUrl) {
            imageUrl = uri
            loadingImage = true
            imageListener = onImageLoadingStatusListener
            if (shouldBlurImage) {
                imageLoader.loadBlurredImage(
                    uri,
                    this,
                    6,
                    6,
                    onImageLoaded
                )
            } else {
                imageLoader.loadImage(uri, this, onImageLoaded)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // During image loading, we apply placeholder drawable on canvas with the "fitCenter" scale type.
        if (loadingImage && enablePlaceholder) {
            val intrinsicWidth = placeholderDrawable.intrinsicWidth
            val intrinsicHeight = placeholderDrawable.intrinsicHeight

            // The scale is capped at 1 so the placeholder is never enlarged. For example, a 100x50
            // view with a 200x200 placeholder gives min(0.5, 0.25, 1) = 0.25, drawing it at 50x50.
            val scale = minOf(
                width / intrinsicWidth.toFloat(),
                height / intrinsicHeight.toFloat(), 1.0f
            )

            val scaledWidth = intrinsicWidth * scale
            val scaledHeight = intrinsicHeight * scale

            val dx = viewRect.left + (viewRect.width() - scaledWidth) * 0.5f
            val dy = viewRect.top + (viewRect.height() - scaledHeight) * 0.5f

            // Save and restore keep this scale and translation from leaking into later drawing on
            // the canvas.
            canvas.save()
            canvas.translate(dx, dy)
            canvas.scale(scale, scale)
            placeholderDrawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewRect.set(0, 0, right - left, bottom - top)

        // Finishes the scale-type step that onLoadComplete deferred, once only, now that viewRect
        // has a size.
        if (needApplyScaleTypeOnLayout) {
            applyScaleTypeOnLayout()
            needApplyScaleTypeOnLayout = false
        }
    }

    fun setEnablePlaceholder(enabled: Boolean) {
        enablePlaceholder = enabled
    }

    fun setFailureImage(failureResId: Int) {
        failureImageResId = failureResId
    }

    override fun setImageBitmap(bm: Bitmap?) {
        imageUrl = null
        super.setImageBitmap(bm)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        imageUrl = null
        super.setImageDrawable(drawable)
    }

    /**
     * Every direct image setter clears imageUrl, so a later loadImage with the previous URL loads
     * again instead of being skipped.
     */
    override fun setImageResource(resId: Int) {
        imageUrl = null
        super.setImageResource(resId)
    }

    override fun setImageURI(uri: Uri?) {
        imageUrl = null
        super.setImageURI(uri)
    }

    override fun setScaleType(scaleType: ImageView.ScaleType?) {
        when (scaleType) {
            ImageView.ScaleType.FIT_START -> setScaleType(MNCScaleType.FitStart)
            ImageView.ScaleType.FIT_CENTER -> setScaleType(MNCScaleType.FitCenter)
            ImageView.ScaleType.FIT_END -> setScaleType(MNCScaleType.FitEnd)
            ImageView.ScaleType.FIT_XY -> setScaleType(MNCScaleType.FitXY)
            ImageView.ScaleType.CENTER_CROP -> setScaleType(MNCScaleType.CenterCrop)
            ImageView.ScaleType.CENTER -> setScaleType(MNCScaleType.Center)
            ImageView.ScaleType.CENTER_INSIDE -> setScaleType(MNCScaleType.CenterInside)
            // MATRIX and null have no MNCScaleType mapping, so the current scale type is kept.
            ImageView.ScaleType.MATRIX, null -> {
            }
        }
    }

    fun setScaleType(scaleType: MNCScaleType) {
        // Stored so applyScaleTypeOnLayout reapplies it after each load.
        imageScaleType = scaleType
        superScaleType = scaleType.imageViewScaleType

        // FocusCrop needs an explicit matrix built from the current view and bitmap sizes. It is
        // recomputed on every call.
        if (scaleType is MNCScaleType.FocusCrop) {
            imageMatrix = scaleType.applyTransform(Matrix(), viewRect, bitmapRect)
        }
    }
}
