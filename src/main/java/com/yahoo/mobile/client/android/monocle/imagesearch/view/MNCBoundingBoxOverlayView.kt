/*
 * Draws detection results over an image and keeps one child view for each label index in step with
 * them. setInferenceResult copies the list and hides every child holder. It then shows and rebinds
 * the holder for each result's label index, creating and adding one the first time that index
 * appears. onDraw paints any canvas layers first, then for each result a tinted box with a cross
 * through its center and a name:confidence caption above it. Clicks on holder views go through one
 * shared binder, whose callback setOnClickListener sets.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ViewHolderClickEventBinder
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.imagesearch.model.MNCBoundingBoxLabel
import java.util.LinkedList

class MNCBoundingBoxOverlayView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val boxPaint: Paint = Paint().apply {
        color = Color.BLUE
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.dpToPx(2)
        isAntiAlias = true
    }

    private val labelPaint: TextPaint = TextPaint().apply {
        color = Color.BLUE
        textSize = ResourceUtils.spToPx(15)
        isAntiAlias = true
    }

    /**
     * Recommended line spacing of labelPaint in pixels, taken from getFontMetrics; half of it
     * lifts each caption's baseline above its box.
     */
    private val textSpacing: Float

    private var drawEnabled: Boolean = false
    private val layers: MutableList<CanvasLayer> = LinkedList()

    private val inferenceResults: MutableList<MNCBoundingBoxLabel> = ArrayList()

    /**
     * Translucent tints picked by label index, so a result's index must be between 0 and 4 for it
     * to be drawn.
     */
    private val boxColors: List<Int> = listOf(
            Color.parseColor("#339C27B0"),
            Color.parseColor("#33009688"),
            Color.parseColor("#33CDDC39"),
            Color.parseColor("#33FFC107"),
            Color.parseColor("#33795548")
    )

    private val viewHolders: MutableList<BoundingBoxViewHolder> = ArrayList()

    private val clickBinder = ViewHolderClickEventBinder()

    init {
        // drawEnabled is false here, so the view is flagged as not drawing itself and the
        // framework skips onDraw for it.
        setWillNotDraw(!drawEnabled)
        textSpacing = labelPaint.getFontMetrics(null)
    }

    override fun onDraw(canvas: Canvas) {
        layers.forEach { layer ->
            layer.draw(canvas)
        }

        inferenceResults.forEach { inference ->
            val index = inference.label.index
            val boundingBox = inference.box
            // For example, a label named cup with confidence 0.8765 gives the caption cup:0.88,
            // rounded to two decimals in the default locale.
            val label = "${inference.label.name}:${String.format("%.2f", inference.label.confidence)}"

            boxPaint.color = boxColors[index]
            labelPaint.color = boxColors[index]

            // draw box
            canvas.drawRect(boundingBox, boxPaint)
            // draw horizontal split line
            canvas.drawLine(boundingBox.left, boundingBox.centerY(), boundingBox.right, boundingBox.centerY(), boxPaint)
            // draw vertical split line
            canvas.drawLine(boundingBox.centerX(), boundingBox.top, boundingBox.centerX(), boundingBox.bottom, boxPaint)
            // draw box label
            canvas.drawText(label, boundingBox.left, boundingBox.top - textSpacing / 2, labelPaint)
        }
    }

    fun setInferenceResult(inferences: List<MNCBoundingBoxLabel>?) {
        inferenceResults.clear()
        if (inferences != null) {
            inferenceResults.addAll(inferences)
        }

        // hide all
        viewHolders.forEach { holder ->
            holder.itemView.visibility = View.GONE
        }

        // Results that share a label index reuse one holder, so that holder shows the last of
        // them.
        inferenceResults.forEach { inference ->
            val holder = getHolderForIndex(inference.label.index)
            holder.label = inference
            holder.data = inference
            holder.itemView.visibility = View.VISIBLE
        }
        postInvalidateOnAnimation()
    }

    /**
     * Overloads View.setOnClickListener with a holder-level listener; it only stores the callback
     * in the shared binder, which every holder is registered with when it is created.
     */
    fun setOnClickListener(listener: OnClickViewHolderListener<BoundingBoxViewHolder>) {
        clickBinder.setCallback(listener)
    }

    /**
     * Holders are matched by the label index of the result they last showed. A new holder's data
     * is set right after it is returned, so the cast holds for every holder already in the list.
     */
    private fun getHolderForIndex(index: Int): BoundingBoxViewHolder {
        // get an existing view holder or create one
        return viewHolders.firstOrNull {
            (it.data as MNCBoundingBoxLabel).label.index == index
        } ?: BoundingBoxViewHolder(this).apply {
            addView(itemView)
            clickBinder.listenClickEvent(this, clickableView)
            viewHolders.add(this)
        }
    }

    interface CanvasLayer {
        fun draw(canvas: Canvas)
    }
}
