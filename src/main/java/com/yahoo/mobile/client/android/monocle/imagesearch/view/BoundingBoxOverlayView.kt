/*
 * Overlays detected-object results on a ConstraintLayout. setInferenceResult keeps one label view
 * holder per recognition id, adds it as a child only once, and reuses it afterwards. It moves,
 * shows or hides each holder by comparing the new box list with the list stored from the previous
 * call. When debug mode is on, onDraw also paints each stored box, its centre cross and a
 * title:confidence label in a colour chosen by id. Taps on a label pass through a throttled click
 * handler to the listener stored by setOnClickListener.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getSp
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel

/**
 * A custom view that draws bounding boxes and labels of each detected object.
 */
class BoundingBoxOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var clickListener: OnViewHolderClickListener? = null
    private var isDebugMode: Boolean = false

    private val boxPaint = Paint().apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            strokeWidth = getDp(2).toFloat()
            isAntiAlias = true
        }
    private val textPaint = TextPaint().apply {
            color = Color.BLUE
            textSize = getSp(15).toFloat()
            isAntiAlias = true
        }
    /**
     * getFontMetrics returns the font's recommended line spacing, and half of it lifts the debug
     * label above the box's top edge.
     */
    private val textHeight = textPaint.getFontMetrics(null)

    private val boundingBoxes = mutableListOf<BoundingBoxLabel>()
    /**
     * Holders keyed by recognition id. Entries are never removed, only hidden, so an id that
     * returns reuses its existing view.
     */
    private val cachedHolders = mutableMapOf<Int, BoundingBoxLabelViewHolder>()

    private fun createLabelViewHolder(): BoundingBoxLabelViewHolder {
        val holder = BoundingBoxLabelViewHolder(
            this
        )

        // The handler reads clickListener at tap time, so a listener set later still receives taps
        // from holders created earlier.
        getThrottle(holder.label).setOnClickListener {
            val event = ViewHolderEvent(
                holder,
                it,
                listOf()
            )
            clickListener?.onClicked(event)
        }

        return holder
    }

    init {
        // With debug mode off, the layout is flagged as not drawing itself, so the framework can
        // skip onDraw.
        setWillNotDraw(!isDebugMode)
    }

    private fun drawDebugInfo(canvas: Canvas) {
        for (box in boundingBoxes) {
            val id = box.recognition.id
            val boxRect = box.viewRect
            val title = box.recognition.title
            val confidence = String.format("%.2f", box.recognition.confidence)
            val label = "$title:$confidence"
            // Colours are picked by recognition id, so each id keeps the same translucent colour
            // across frames.
            boxPaint.color = colors[id]
            textPaint.color = colors[id]
            canvas.drawRect(boxRect, boxPaint)
            canvas.drawLine(
                boxRect.left, boxRect.centerY(), boxRect.right, boxRect.centerY(), boxPaint
            )
            canvas.drawLine(
                boxRect.centerX(), boxRect.top, boxRect.centerX(), boxRect.bottom, boxPaint
            )
            canvas.drawText(label, boxRect.left, boxRect.top - textHeight / 2, textPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (isDebugMode) {
            drawDebugInfo(canvas)
        }
    }

    fun setInferenceResult(boundingBoxes: List<BoundingBoxLabel>?) {
        // Null is treated as an empty list, and the loop below then hides every cached holder.
        val boxes = boundingBoxes ?: listOf()
        boxes.forEach { box ->
            val id = box.recognition.id
            // Boxes with the same id share one holder, so the last box with that id is the one
            // left bound.
            val holder = cachedHolders[id] ?: createLabelViewHolder().also { holder ->
                addView(holder.itemView)
                cachedHolders[id] = holder
            }

            holder.setData(0, box)
            holder.bindTo(box)
        }

        val currentBoxIds = boxes.map { it.recognition.id }
        val lastBoxIds = this.boundingBoxes.map { it.recognition.id }
        cachedHolders.forEach { (id, holder) ->
            val model = holder.getConfiguration().data as? BoundingBoxLabel ?: return@forEach
            val x = model.viewRect.centerX()
            val y = model.viewRect.centerY()
            val containsInCurrentBoxes = currentBoxIds.contains(id)
            val containsInLastBoxes = lastBoxIds.contains(id)
            // For example, with previous ids {1,2} and current ids {2,3}, holder 2 animates to its
            // new centre, holder 3 jumps to its centre and shows, and holder 1 is hidden.
            when {
                containsInCurrentBoxes && containsInLastBoxes -> {
                    holder.animateToPosition(x, y)
                    holder.animateToVisible(true)
                }
                containsInCurrentBoxes -> {
                    holder.setPosition(x, y)
                    holder.setVisible(true)
                }
                else -> holder.setVisible(false)
            }
        }

        // Storing the list here makes it both the previous set for the next call and the data that
        // onDraw paints.
        this.boundingBoxes.clear()
        this.boundingBoxes.addAll(boxes)
        // Schedules a redraw on the next animation frame so the debug boxes match the new list.
        postInvalidateOnAnimation()
    }

    fun setOnClickListener(listener: OnViewHolderClickListener) {
        clickListener = listener
    }

    companion object {
        private val colors = listOf(
            Color.parseColor("#339C27B0"),
            Color.parseColor("#33009688"),
            Color.parseColor("#33CDDC39"),
            Color.parseColor("#33FFC107"),
            Color.parseColor("#33795548")
        )
    }
}
