/*
 * A ConstraintLayout that inflates a title and four image views and fills them from a Data value.
 * setData sets the title and hands each grid's image URL, in order, to the image view at the same
 * index. The same four views are exposed as clickable, and getClickedImageIndex maps a clicked
 * view's id back to that index.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperView4SmallImageModuleBinding
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView

class FourSmallImageModuleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: EcsuperView4SmallImageModuleBinding =
        EcsuperView4SmallImageModuleBinding.inflate(LayoutInflater.from(context), this)

    private val imageViews: List<ECSuperImageView> = with(binding) {
        listOf(image1, image2, image3, image4)
    }

    val clickableViews: List<View> get() = imageViews

    fun getClickedImageIndex(@IdRes viewId: Int): Int {
        // Returns -1 when the id matches none of the four image views.
        return imageViews.indexOfFirst { it.id == viewId }
    }

    fun setData(data: Data) {
        setTitle(data.title)
        setImageUrls(data.grids.map { it.imageUrl })
    }

    fun setImageUrls(imageUrls: List<String?>) {
        // Views past the end of the list get load(null), and URLs past the fourth are ignored; for
        // example, two URLs fill image1 and image2, and image3 and image4 load null.
        imageViews.forEachIndexed { index, imageView ->
            imageView.load(imageUrls.getOrNull(index))
        }
    }

    fun setTitle(text: CharSequence) {
        binding.title.text = text
    }

    class Data(
        val title: CharSequence,
        val grids: List<Grid>
    )

    class Grid(
        val imageUrl: String,
        val link: String
    )
}
