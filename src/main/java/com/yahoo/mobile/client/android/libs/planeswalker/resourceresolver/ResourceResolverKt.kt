@file:JvmName("ResourceResolverKt")

package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.Toast

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Small helpers around android resources functions to reduce visual noise in kotlin code.
 */

fun applicationContext(): Context = ContextRegistry.applicationContext

/**
 * Always the application context, so activity themes and overrides never apply to values read
 * here.
 */
fun applicationResources() = applicationContext().resources

/**
 * Convenience method to convert IntegerRes to Int.
 */
fun @receiver:IntegerRes Int.integer(): Int = applicationResources().getInteger(this)

/**
 * Convenience method to convert StringRes to String.
 * The referred ID string can have multiple placeholders replaced by the given [formatArgs].
 */
fun @receiver:StringRes Int.string(vararg formatArgs: Any?): String {
    val context = applicationContext()
    return context.getString(this, *formatArgs)
}

/**
 * Convenience method to convert Array integer resource into IntArray.
 */
fun @receiver:ArrayRes Int.intArray(): IntArray = applicationResources().getIntArray(this)

/**
 * Convenience method to convert Array string resource into String array.
 */
fun @receiver:ArrayRes Int.stringArray(): Array<String> = applicationResources().getStringArray(this)


/**
 * Convenience method to convert ColorRes to its integer color value.
 */
@ColorInt
fun @receiver:ColorRes Int.color(): Int = ContextCompat.getColor(applicationContext(), this)

/**
 * Convenience method to convert DrawableRes to [Drawable].
 * @param context Optional [Context] to use, default to use applicationContext.
 */
@JvmOverloads
fun @receiver:DrawableRes Int.drawable(context: Context = applicationContext()): Drawable =
    AppCompatResources.getDrawable(context, this)
        ?: throw IllegalStateException("drawable not found")

/**
 * Convenience method to convert DimenRes to pixel size representation.
 */
@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelSize(): Int = applicationResources().getDimensionPixelSize(this)

/**
 * Convenience method to convert DimenRes to pixel offset representation.
 */
@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelOffset(): Int = applicationResources().getDimensionPixelOffset(this)


/**
 * Convenience method to convert Int to DP Float value according to the [applicationContext].
 */
val Int.dp: Float
    get() {
        // Scales by screen density, e.g. 16 at density 2.75 gives 44.0.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            applicationResources().displayMetrics
        )
    }

/**
 * Delegates to the property, so both forms always return the same value.
 */
@Deprecated("Use dp instead", ReplaceWith("dp"))
fun Int.dp(): Float = dp

/**
 * Convenience method to convert Int to DP Int value according to the [applicationContext].
 */
val Int.dpInt: Int
    get() = this.dp.toInt()

@Deprecated("Use dpInt instead", ReplaceWith("dpInt"))
fun Int.dpInt(): Int = dpInt

/**
 * Convenience method to convert Int to SP Float value according to the [applicationContext].
 */
val Int.sp: Float
    get() {
        // Unlike dp, this also follows the user's font scale setting.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, this.toFloat(),
            applicationResources().displayMetrics
        )
    }

@Deprecated("Use sp instead", ReplaceWith("sp"))
fun Int.sp(): Float = sp

/**
 * Convenience method to convert Int to SP Int value according to the [applicationContext].
 */
val Int.spInt: Int
    get() = this.sp.toInt()

@Deprecated("Use spInt instead", ReplaceWith("spInt"))
fun Int.spInt(): Int = spInt

/**
 * Toast needs a thread with a Looper, normally the main thread.
 */
fun String.showToast() {
    Toast.makeText(applicationContext(), this, Toast.LENGTH_SHORT).show()
}

fun @receiver:StringRes Int.showToast(vararg formatArgs: Any) {
    string(*formatArgs).showToast()
}

/**
 * Convenience method to apply an alpha value to a @ColorInt, as an Int in the range [0..255].
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int {
    // Only the RGB bytes of the original are kept and its alpha is replaced, e.g. 0xFF336699 with
    // alpha 128 gives 0x80336699.
    return Color.argb(alpha, this shr 16 and 0xff, this shr 8 and 0xff, this and 0xff)
}

/*
 * The same helpers called as plain functions, e.g. string(R.string.title) or getDpInt(8), as
 * callers do where no receiver reads well. Each one hands over to the receiver form above.
 */

@JvmName("stringOf")
fun string(@StringRes id: Int, vararg formatArgs: Any?): String = id.string(*formatArgs)

@ColorInt
@JvmName("colorOf")
fun color(@ColorRes id: Int): Int = id.color()

@JvmOverloads
@JvmName("drawableOf")
fun drawable(@DrawableRes id: Int, context: Context = applicationContext()): Drawable = id.drawable(context)

@JvmName("pixelSizeOf")
fun pixelSize(@DimenRes id: Int): Int = id.pixelSize()

@JvmName("pixelOffsetOf")
fun pixelOffset(@DimenRes id: Int): Int = id.pixelOffset()

@JvmName("integerOf")
fun integer(@IntegerRes id: Int): Int = id.integer()

@JvmName("stringArrayOf")
fun stringArray(@ArrayRes id: Int): Array<String> = id.stringArray()

@JvmName("intArrayOf")
fun intArray(@ArrayRes id: Int): IntArray = id.intArray()

@JvmName("showToastOf")
fun showToast(@StringRes id: Int, vararg formatArgs: Any) = id.showToast(*formatArgs)

@JvmName("showToastOf")
fun showToast(message: String) = message.showToast()

@ColorInt
@JvmName("withAlphaOf")
fun withAlpha(@ColorInt color: Int, alpha: Int): Int = color.withAlpha(alpha)

@JvmName("dpOf")
fun getDp(value: Int): Float = value.dp

@JvmName("dpIntOf")
fun getDpInt(value: Int): Int = value.dpInt

@JvmName("spOf")
fun getSp(value: Int): Float = value.sp

@JvmName("spIntOf")
fun getSpInt(value: Int): Int = value.spInt

@JvmName("dpOfReceiver")
fun Int.getDp(): Float = dp

@JvmName("dpIntOfReceiver")
fun Int.getDpInt(): Int = dpInt

@JvmName("spOfReceiver")
fun Int.getSp(): Float = sp
