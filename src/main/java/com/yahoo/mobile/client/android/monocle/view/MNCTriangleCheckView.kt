/*
 * Shows a triangle check image whose background layer is tinted with the checkbox tint color,
 * which is built from the property in the Monocle environment's parameters.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.internal.style.CheckboxStyleBuilder

class MNCTriangleCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ymnc_triangle_check))

        // Assumes the resource is a layer list whose background layer is a bitmap; any other shape
        // throws when the view is constructed.
        val drawable = (getDrawable() as LayerDrawable).findDrawableByLayerId(R.id.ymnc_triangle_check_bg) as BitmapDrawable
        val property = MonocleEnvironment.getInstance().params.property
        val tintColor = CheckboxStyleBuilder().build(context, property).tintColor
        // From Lollipop on, the tint is applied through DrawableCompat; older versions mutate the
        // bitmap first and apply a SRC_IN color filter, so only this instance is recolored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, tintColor)
        } else {
            drawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
    }
}
