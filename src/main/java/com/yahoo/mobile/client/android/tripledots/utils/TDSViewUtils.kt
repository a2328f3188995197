/*
 * Extension helpers for views, fragments and images: default avatars, click throttling, layout
 * inflation, visibility checks, spring animations and a downscaled blur. When no caller context is
 * given, some helpers fall back to the application context from ContextRegistry through context()
 * and resources(). Per-view state is cached in view tags. tags keeps one ViewTags object under
 * tds_view_tags, and spring keeps one SpringAnimation per supported property, so repeat calls
 * reuse the same object. loadImage checks each url with shouldLoadImageUrl before handing it to
 * the configured image loader, and otherwise reports failure to the listener.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.net.toUri
import androidx.core.widget.ImageViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.coroutines.withContext

/**
 * Only SINGLE gets the single-user avatar; null and every other channel type fall through to the
 * group avatar.
 */
fun ImageView.applyDefaultAvatar(channelType: TDSChannelType?) {
    when (channelType) {
        TDSChannelType.SINGLE ->
            setImageResource(R.drawable.tds_ic_channel_list_default_avatar_single)
        else ->
            setImageResource(R.drawable.tds_ic_channel_list_default_avatar_group)
    }
}

/**
 * Turns the view's throttle off and schedules it to turn back on after its own turnOffInterval. If
 * the throttle is already off, the call does nothing, so repeated calls do not extend the window.
 */
fun View.blockFastClick() {
    val throttle = getThrottle(this)
    if (throttle.isTurnOn) {
        throttle.turnOff()
        throttle.turnOnLater(throttle.turnOffInterval)
    }
}

/**
 * Resolves a color resource id through AppCompatResources, so selector color resources come back
 * as full state lists.
 */
fun @receiver:ColorRes Int.colorStateList(context: Context): ColorStateList =
    AppCompatResources.getColorStateList(context, this)
/**
 * Application context used when the caller supplies none; it carries no activity theme.
 */
private fun context(): Context = ContextRegistry.applicationContext

/**
 * Generate a blur bitmap as background
 *
 * 將原圖縮小成 1/4，再做模糊處理
 */
suspend fun generateBlurImage(bitmap: Bitmap): Bitmap = withContext(TDSDispatchers.IO) {

    // Each side is cut to a quarter. For example, 1080x1920 becomes 270x480, so the blur runs on
    // one sixteenth of the pixels.
    val resultWidth = bitmap.width / 4
    val resultHeight = bitmap.height / 4
    // Copies the source into a mutable ARGB_8888 bitmap first, so the input matches the U8_4
    // element of the blur script whatever the source config is.
    val originalBitmap = Bitmap.createScaledBitmap(
        bitmap.copy(Bitmap.Config.ARGB_8888, true),
        resultWidth,
        resultHeight,
        true
    )
    val outputBitmap = Bitmap.createBitmap(
        resultWidth,
        resultHeight,
        Bitmap.Config.ARGB_8888
    )
    val rs = RenderScript.create(ContextRegistry.applicationContext)
    val input = Allocation.createFromBitmap(rs, originalBitmap)
    val output = Allocation.createFromBitmap(rs, outputBitmap)
    // Radius 10 is applied to the reduced image, so once the image is scaled back up the visible
    // blur is about four times wider.
    val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
        setRadius(10f)
        setInput(input)
        forEach(output)
    }
    // Copies the blurred pixels back, then frees the RenderScript objects and the scaled
    // intermediate. outputBitmap is the returned value, so it is the one bitmap that is not
    // recycled.
    output.copyTo(outputBitmap)
    script.destroy()
    input.destroy()
    output.destroy()
    rs.destroy()
    originalBitmap.recycle()
    outputBitmap
}
private fun resources(): Resources = context().resources
fun getScreenHeight() = resources().displayMetrics.heightPixels
fun getScreenWidth() = resources().displayMetrics.widthPixels
/**
 * Creates one ViewTags per view on first read and stores it as a tag, so every later read returns
 * the same instance.
 */
val View.tags: ViewTags
    get() {
        return (getTag(R.id.tds_view_tags) as? ViewTags) ?: ViewTags(this).also {
            setTag(R.id.tds_view_tags, it)
        }
    }
fun Fragment.getTopFragment(): Fragment {
    // Find property fragment in child fragment.
    var fragment = this.childFragmentManager.fragments.lastOrNull()
    // Initially, there would be nothing init in child fragment.
    // Check parent fragment if no fragment is retrieve from child.
    fragment = fragment ?: parentFragmentManager.fragments.lastOrNull()
    var topFragment = this
    // Starts from this fragment's last child or, if there are none, from the last fragment in the
    // parent manager, which may be this fragment or a sibling. It then descends through the last
    // child at each level until a fragment has no children. If both lists are empty, the result is
    // this.
    while (fragment != null) {
        topFragment = fragment
        fragment = fragment?.childFragmentManager?.fragments?.lastOrNull()
    }
    TDSLog.i("Fragment.getTopFragment()", "Fragment Ref = $this, TopFragment = $topFragment")
    return topFragment
}
/**
 * Context priority is the explicit context, then the parent's context, then the application
 * context. attachToRoot defaults to true, so with a parent the returned view is the parent itself,
 * as LayoutInflater does.
 */
fun @receiver:LayoutRes Int.inflate(
    parent: ViewGroup? = null,
    attachToRoot: Boolean = true,
    context: Context? = null
): View = LayoutInflater.from(context ?: parent?.context ?: context())
    .inflate(this, parent, attachToRoot)
fun Fragment.isTopFragment() = getTopFragment() == this
/**
 * Returns false once the fragment is not added, is detached or removing, or its activity is null,
 * finishing or destroyed.
 */
fun Fragment.isValid(): Boolean {
    // Lifecycle checking fails if activity is gone!!!!!
    if (!isAdded || isDetached || isRemoving || activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) {
        return false
    }
    return true
}
/**
 * A null or not-shown view counts as not visible. Otherwise the view's rectangle must lie wholly
 * inside the visible display frame. For example, with a frame of (0,0)-(1080,1920), a view at
 * y=1800 that is 200 high ends at 2000, so the result is false.
 */
fun View?.isViewFullyVisible(): Boolean {
    if (this == null || !isShown) {
        return false
    }
    // Get device display size
    val actualPosition = Rect()
    getWindowVisibleDisplayFrame(actualPosition)
    val screen = Rect(actualPosition.left, actualPosition.top, actualPosition.right, actualPosition.bottom)
    // Get view position
    val viewPosition = IntArray(2)
    getLocationInWindow(viewPosition) // Returns Device(0,0)~Screen(Width,Height)
    // Get view position/size
    val visibility = Rect(
        viewPosition[0], viewPosition[1], viewPosition[0] + width, viewPosition[1] + height
    )
    return screen.contains(visibility)
}
/**
 * Generic extension function to load an image url.
 * For both signed and unsigned image url
 *
 * @param url can be signed or unsigned
 * @param enableHostValidation can be disabled if no need to validate host name.
 */
fun ImageView.loadImage(
    url: String?,
    enableHostValidation: Boolean = true,
    listener: TDSImageLoader.StatusListener? = null,
    config: TDSImageLoader.Config? = null
) {
    // A null url passes the check and is forwarded to the loader. Rejected urls never reach the
    // loader and only trigger onLoadFailed.
    if (shouldLoadImageUrl(url, enableHostValidation)) {
        TDSEnvironment.config.imageLoader.loadImage(url, this, config, listener)
    } else {
        listener?.onLoadFailed()
    }
}
fun ImageView.setTint(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
/**
 *
 * @param imageUrl can be both signed and unsigned image url
 * @param enableHostValidation when will validate the host
 */
fun shouldLoadImageUrl(imageUrl: String?, enableHostValidation: Boolean = true): Boolean {
    // Null returns true. With validation on, non-network urls pass. A network url must be https
    // and its host must be the fixed host or a dot-separated subdomain of it. So an http url to
    // that host fails, and so does a host that merely ends with the same letters without the dot.
    if (imageUrl == null) { return true }
    // return url is valid image url that can passed into glide to download
    return !enableHostValidation ||
            !URLUtil.isNetworkUrl(imageUrl) ||
            (URLUtil.isHttpsUrl(imageUrl) && Uri.parse(imageUrl).host.orEmpty().let { it == "cdn.example" || it.endsWith(".cdn.example") })
}
/**
 * Returns the SpringAnimation cached on the view for this property, or creates and tags one on
 * first use. dampingRatio and stiffness apply only at creation, so later calls with other values
 * get the cached spring. Only ALPHA, X, Y, SCALE_X and SCALE_Y are supported; any other property
 * throws IllegalStateException.
 */
fun View.spring(property: DynamicAnimation.ViewProperty, dampingRatio: Float = SpringForce.DAMPING_RATIO_NO_BOUNCY, stiffness: Float = 500f): SpringAnimation {
    val tagId = when (property) {
        DynamicAnimation.ALPHA -> R.id.tds_spring_animation_alpha
        DynamicAnimation.X -> R.id.tds_spring_animation_x
        DynamicAnimation.Y -> R.id.tds_spring_animation_y
        DynamicAnimation.SCALE_X -> R.id.tds_spring_animation_scale_x
        DynamicAnimation.SCALE_Y -> R.id.tds_spring_animation_scale_y
        else -> throw IllegalStateException("Unsupported property type: ${property.javaClass}")
    }
    return (getTag(tagId) as? SpringAnimation) ?: SpringAnimation(
        this, property
    ).apply {
        setSpring(SpringForce().apply {
            setDampingRatio(dampingRatio)
            setStiffness(stiffness)
        })
        setTag(tagId, this)
    }
}
/**
 * If no activity can handle the ACTION_VIEW intent, startActivity throws
 * ActivityNotFoundException.
 */
fun Fragment.triggerUrlIntent(url: String) {
    val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
    startActivity(browserIntent)
}

