/*
 * Builds a rating card in the store theme and records the review jobs its listener is asked to
 * submit, then drives a refused submit and a star touch followed by an accepted one. The second
 * test watches an attach-photo adapter's change notifications through an observer. ContextRegistry
 * and ECSuperEnvironment are set up before the card is created.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.tasks.InsertProductReviewTask
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rating an order's product: sending with no star chosen is refused (the stars' hint shows, nothing is sent); a
 * touch on the fifth star rates it 5 and the review is sent. An attached photo takes the add tile's place, and the
 * tile moves behind it.
 */
@RunWith(RobolectricTestRunner::class)
class RatingProductCardLayoutTest {

    @Test
    fun emptyRatingIsRefusedAndATouchedStarIsSent() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        // Gives the card's views an image loader and a release build type before any of them is
        // built.
        ECSuperEnvironment.setup(ECSuperConfig().apply { imageLoader = DefaultImageLoader(); buildType = ECSuperBuildType.Release })
        val card = RatingProductCardLayout(ContextThemeWrapper(app, R.style.Theme_ECStore))
        val sent = mutableListOf<InsertProductReviewTask.UploadReviewJob>()
        card.setOnRatingProductCardEventListener(object : RatingProductCardLayout.OnRatingProductCardEventListener {
            override fun requestCancelRatingProduct() {}
            override fun requestOpenPhotoPicker(photoCount: Int) {}
            override fun requestRemovePhoto(removePhoto: ECAttachReviewPhotoLayout.AttachPhotoAdapter.AttachedPhotoViewHolder?) {}
            override fun requestSubmitRatingProduct(jobs: List<InsertProductReviewTask.UploadReviewJob>) { sent += jobs }
            override fun requestVoiceInput() {}
        })
        card.setRatableProduct(OrderProduct(productId = "p100101", productName = "Cotton T-shirt").apply { transactionId = "t1001" }, 0f)
        // A description alone does not make the review sendable; the submit below still sends
        // nothing.
        card.findViewById<EditText>(R.id.product_rating_description_edit_text).setText("Soft and fits well")

        card.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(sent.isEmpty())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.rating_hint).visibility)

        val stars = card.findViewById<StoReviewStarsView>(R.id.rating_stars)
        // Measured and laid out by hand because a detached view has no size, and the touch below
        // is placed as a fraction of its width and height; 480 is only an upper bound.
        stars.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        stars.layout(0, 0, stars.measuredWidth, stars.measuredHeight)
        // A down then an up at 90% of the width and half the height; if the five stars share the
        // width equally, 0.9 falls in the last fifth (0.8 to 1.0), the fifth star.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.width * 0.9f, stars.height / 2f, 0))
        }
        Thread.sleep(1100) // a second tap within a second is dropped (FastClickUtils)
        card.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(5f, stars.reviewPoints)
        assertEquals(1, sent.size)
    }

    @Test
    fun anAttachedPhotoTakesTheAddTilesPlaceAndTheTileMovesBehindIt() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        // The four photos are added before the observer is registered, so only the fifth photo's
        // notifications are recorded.
        val adapter = ECAttachReviewPhotoLayout.AttachPhotoAdapter()
        repeat(4) { adapter.add(ECAttachReviewPhotoLayout.AttachPhoto()) }
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart" }
        })

        adapter.add(ECAttachReviewPhotoLayout.AttachPhoto())
        // With five photos the count is six, the add tile coming last; the tile's old position 4
        // is reported as changed and its new position 5 as inserted.
        adapter.notifyNewPhotoInserted()

        assertEquals(6, adapter.itemCount)
        assertEquals(listOf("changed 4", "inserted 5"), events)
    }
}
