/*
 * Renders one row of up to four check-in seals, each either stamped or still pending. bindTo walks
 * the row's seals in order and maps positions 0 to 3 onto the four seal sub-bindings. A stamped
 * seal shows the points icon and check-in date and hides the cheer text. A pending seal hides the
 * icon and date but keeps their space, and shows its cheer text if it has any. A seal flagged for
 * animation plays a scale-and-tilt entrance, and the flag is then cleared on the model.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoCheckInPointsSealBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemCheckinPointsSealRowBinding
import com.yahoo.mobile.client.android.ecstore.models.CheckInPoints
import com.yahoo.mobile.client.android.ecstore.models.CheckInSealRow

class CheckInPointsSealRowViewHolder : RecyclerView.ViewHolder {

    private val binding: StoItemCheckinPointsSealRowBinding

    @JvmOverloads
    constructor(parent: ViewGroup) : this(StoItemCheckinPointsSealRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    constructor(binding: StoItemCheckinPointsSealRowBinding) : super(binding.root) {
        this.binding = binding
    }

    /**
     * Only indices 0 to 3 have views, so a row holding five seals makes bindTo throw
     * IllegalStateException at the fifth.
     */
    private fun getSealBinding(index: Int): StoCheckInPointsSealBinding = when (index) {
        0 -> binding.seal1
        1 -> binding.seal2
        2 -> binding.seal3
        3 -> binding.seal4
        else -> error("Unsupported index: $index")
    }

    /**
     * Scale on both axes runs 1.5, then 0.7, then 1 over 500 ms. Rotation has a 1000 ms start
     * delay, so its 300 ms tilt to 30 degrees and back begins after the scale has finished and
     * ends at about 1300 ms.
     */
    private fun startSealEnterAnimation(view: View) {
        val scaleXAnimator = ObjectAnimator
            .ofFloat(view, "scaleX", 1.5f, .7f, 1f)
            .setDuration(500)

        val scaleYAnimator = ObjectAnimator
            .ofFloat(view, "scaleY", 1.5f, .7f, 1f)
            .setDuration(500)

        val rotationAnimator = ObjectAnimator
            .ofFloat(view, "rotation", 0f, 30f, 0f)
            .setDuration(300)
        rotationAnimator.startDelay = 1000

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator)
        animatorSet.start()
    }

    fun bindTo(checkInPoints: CheckInPoints, sealRow: CheckInSealRow) {
        // Only positions present in seals are touched; with fewer than four seals, the remaining
        // seal views keep whatever an earlier bind of this recycled holder set.
        sealRow.seals.forEachIndexed { index, seal ->
            val sealBinding = getSealBinding(index)

            if (seal.hasCheckInTimestamp()) {
                // Show seal
                sealBinding.sealIcon.apply {
                    visibility = View.VISIBLE
                    load(checkInPoints.icon)
                }

                sealBinding.sealDate.apply {
                    visibility = View.VISIBLE
                    text = seal.checkInDate
                }

                sealBinding.sealCheer.apply {
                    visibility = View.GONE
                }

                // The flag is cleared on the seal model itself, so the entrance plays only once
                // per flag. Rebinding the same seal object later shows it without animation.
                if (seal.needAnimate) {
                    startSealEnterAnimation(sealBinding.sealIcon)
                    seal.needAnimate = false
                }
            } else {
                if (!seal.cheer.isNullOrEmpty()) {
                    sealBinding.sealCheer.text = seal.cheer
                    sealBinding.sealCheer.visibility = View.VISIBLE
                } else {
                    sealBinding.sealCheer.visibility = View.GONE
                }

                // INVISIBLE rather than GONE keeps the space of the icon and date, so a pending
                // seal takes the same room as a stamped one.
                sealBinding.sealIcon.visibility = View.INVISIBLE
                sealBinding.sealDate.visibility = View.INVISIBLE
            }
        }
    }
}
