/*
 * Shows a featured store card with its banner image, name and background color, and marks whether
 * the store is in the favorites collection. setData fills the views, then looks the store id up in
 * the collection and applies that selected state without animation. setSelected(selected,
 * animated) sets the view's selected flag and drives two masks over the logo and the name. An
 * animated selection fades both masks in and plays a heart that pops in and then fades out. An
 * animated deselection fades the masks out. Without animation, the masks are shown at full opacity
 * or hidden at once.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.cardview.R
import androidx.cardview.widget.CardView

import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFeaturedStoreLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager

class FeaturedStoreLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.cardViewStyle): CardView(context, attrs, defStyleAttr) {

    /**
     * The favorites collection is used here only to decide the selected state when data is bound.
     */
    private val storeCollection: CollectionManager = StoCollectionManager.getStoreCollection()
    /**
     * The layout is inflated with this card as its parent. The heart and the two masks it holds
     * are the views the animations drive.
     */
    private val binding: StoFeaturedStoreLayoutBinding = StoFeaturedStoreLayoutBinding.inflate(LayoutInflater.from(context), this)

    private fun setStore(store: ECStore?) {
        // A null store or a null store id leaves the selected state and masks as they were from
        // earlier data.
        store?.storeId?.let { storeId ->
            val isFavorite = storeCollection.contains(storeId)
            setSelected(isFavorite, false)
        }
    }

    private fun startFavoriteHeartFadeInAnimation() {
        // The heart starts hidden at half size, then overshoots to full size at 60% opacity over
        // 400 ms. Its end listener chains straight into the fade-out, so one call plays the whole
        // pop.
        binding.favoriteHeart.apply {
            visibility = View.VISIBLE
            scaleX = 0.5f
            scaleY = 0.5f
            alpha = 0f

            animate()
                    .setStartDelay(0L)
                    .setDuration(400L)
                    .setInterpolator(OvershootInterpolator(3f))
                    .alpha(0.6f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setListener(object : ECAnimationUtils.SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            startFavoriteHeartFadeOutAnimation()
                        }
                    })
                    .start()
        }
    }

    private fun startFavoriteHeartFadeOutAnimation() {
        binding.favoriteHeart.apply {
            visibility = View.VISIBLE
            alpha = 0.6f
            scaleX = 1f
            scaleY = 1f

            // The heart holds for 500 ms at 60%, then grows to 1.2x while fading over 400 ms, so
            // it stays on screen about 1.3 s (400 + 500 + 400). At the end it is set to GONE.
            animate()
                    .setStartDelay(500L)
                    .setDuration(400L)
                    .setInterpolator(AccelerateInterpolator())
                    .alpha(0f)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setListener(object : ECAnimationUtils.SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.favoriteHeart.visibility = View.GONE
                        }
                    })
                    .start()
        }
    }

    private fun startStoreLogoMaskFadeInAnimation() {
        binding.storeLogoMask.apply {
            visibility = View.VISIBLE
            alpha = 0f

            // A view's property animator keeps its listener between runs. Clearing it here stops a
            // listener left by an earlier fade-out from hiding the mask after this fade-in ends.
            animate()
                    .setDuration(400L)
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(1f)
                    .setListener(null)
                    .start()
        }
    }

    private fun startStoreLogoMaskFadeOutAnimation() {
        binding.storeLogoMask.apply {
            visibility = View.VISIBLE
            // The fade-out always starts from 0.8, whatever the mask's current alpha is.
            alpha = 0.8f

            animate()
                    .setDuration(400L)
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(0f)
                    .setListener(object : ECAnimationUtils.SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.storeLogoMask.visibility = View.GONE
                        }
                    })
                    .start()
        }
    }

    /**
     * Uses the same 400 ms timing as the logo mask, so both masks move together.
     */
    private fun startStoreNameMaskFadeInAnimation() {
        binding.storeNameMask.apply {
            visibility = View.VISIBLE
            alpha = 0f

            animate()
                    .setDuration(400L)
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(1f)
                    .setListener(null)
                    .start()
        }
    }

    private fun startStoreNameMaskFadeOutAnimation() {
        binding.storeNameMask.apply {
            visibility = View.VISIBLE
            alpha = 0.8f

            // Like the logo mask, this view is set to GONE when the fade ends, so it takes no
            // layout space.
            animate()
                    .setDuration(400L)
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(0f)
                    .setListener(object : ECAnimationUtils.SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.storeNameMask.visibility = View.GONE
                        }
                    })
                    .start()
        }
    }

    fun setData(storeInfo: StoreIntro.StoreInfo) {
        binding.storeLogo.load(storeInfo.bannerImg)
        // The name strip gets the store's banner color.
        binding.storeNameBackground.setBackgroundColor(storeInfo.bannerColorInt)
        binding.storeName.text = storeInfo.storeName

        // This runs after the content is set, so the masks reflect the store's favorite state for
        // this data.
        setStore(storeInfo.store)
    }

    fun setSelected(selected: Boolean, animated: Boolean) {
        // Calls the single-argument View flag, which drives any state-based drawables. The rest of
        // the method only adjusts the masks and the heart.
        this.setSelected(selected)

        when {
            selected && animated -> {
                startFavoriteHeartFadeInAnimation()
                startStoreLogoMaskFadeInAnimation()
                startStoreNameMaskFadeInAnimation()
            }
            // Deselection has no heart animation. Only the masks fade.
            !selected && animated -> {
                startStoreLogoMaskFadeOutAnimation()
                startStoreNameMaskFadeOutAnimation()
            }
            // This path is reached from setStore when data is bound, so the saved state shows with
            // no motion.
            selected -> {    // selected & !animated
                binding.storeNameMask.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                }
                binding.storeLogoMask.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                }
            }
            else -> {   // !selected & !animated
                binding.storeNameMask.visibility = View.GONE
                binding.storeLogoMask.visibility = View.GONE
            }
        }
    }
}
