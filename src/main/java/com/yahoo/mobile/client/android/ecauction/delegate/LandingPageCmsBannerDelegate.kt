/*
 * Shows CMS banners as an auto-advancing, endlessly wrapping image carousel inside a landing-page
 * list. The delegate inflates a CmsViewHolder and, on each bind, hands the banner table to the
 * holder. The holder updates its pager and restarts the carousel animation. A CmsAdapter builds
 * one image page per banner item and wraps it in an InfinitePagerAdapter. The animation is started
 * again when the row is attached and disposed when it is detached, so it runs only while the row
 * is on screen. A page-select listener logs a display event, and page clicks go to the injected
 * listener.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.ecauction.base.imageloader.SimpleImageLoadingStatusListener
import com.yahoo.mobile.client.android.ecauction.adapters.InfinitePagerAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBannerItem
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsBannerUIModule
import com.yahoo.mobile.client.android.ecauction.rxjava.Irrelevant
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECInfiniteViewPager
import com.yahoo.mobile.client.android.ecauction.util.CarouselAnimation
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class LandingPageCmsBannerDelegate(
    private val onCmsBannerItemClickListener: OnCmsBannerItemClickListener
) : LandingPageAdapter.LandingPageAdapterDelegate<CmsBannerUIModule> {

    interface OnCmsBannerItemClickListener {
        fun onCmsBannerItemClicked(v: View, item: ECCmsDiscoveryStreamBannerItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup): CmsViewHolder {
        return CmsViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.auc_discovery_stream_cms, parent, false), onCmsBannerItemClickListener)
    }

    override fun onBindViewHolder(uiModule: CmsBannerUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? CmsViewHolder)?.let {
            // Data is pushed before the animation is restarted, so the carousel is created with
            // the new item count.
            it.updateCmsData((uiModule.dataModel as ECCmsDiscoveryStreamBanner).table)
            it.setCmsAnimation(WeakReference(it.cmsViewPager), (uiModule.dataModel as ECCmsDiscoveryStreamBanner).table)
        }
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? CmsViewHolder)?.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? CmsViewHolder)?.onViewDetachedFromWindow()
    }

    override fun onDataRefreshing() {
        // NO-OP
    }

    class CmsViewHolder(view: View, listener: OnCmsBannerItemClickListener) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {
        val cmsViewPager: ECInfiniteViewPager

        /**
         * The adapter is lazy and first touched through infiniteAdapter in init, so it exists
         * before any data arrives and starts with an empty list.
         */
        private val cmsAdapter: CmsAdapter by lazy {
            CmsAdapter(ArrayList(), listener)
        }

        private val infiniteAdapter: InfinitePagerAdapter by lazy {
            InfinitePagerAdapter(cmsAdapter)
        }

        /**
         * Holds the running carousel's disposables; null means no animation is active.
         */
        private var cmsAnimationDisposable: CompositeDisposable? = null

        init {
            cmsViewPager = view.findViewById<ECInfiniteViewPager>(R.id.ecinfviewpager_cms).also { ecInfiniteViewPager ->
                ecInfiniteViewPager.adapter = infiniteAdapter
                ecInfiniteViewPager.enableSelectionIndicator(true)
                ecInfiniteViewPager.enableIndicatorMask(false)
                // Clearing first leaves this logging listener as the pager's only page-change
                // listener.
                ecInfiniteViewPager.clearOnPageChangeListeners()
                ecInfiniteViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {
                        // With no items the modulo below would divide by zero, so nothing is
                        // logged.
                        if (cmsAdapter.bannerItems.isEmpty()) {
                            return
                        }

                        // The pager position can run past the item count, so it is folded back
                        // into range. With 3 items, position 7 becomes index 1.
                        val itemIndex = position % cmsAdapter.bannerItems.size
                        FlurryTracker.logEvent("discover_cms_display",
                            ECEventParams().setTarget(cmsAdapter.bannerItems[itemIndex].act, null).setLinkPosition(itemIndex))
                    }
                })
                ecInfiniteViewPager.adapter?.notifyDataSetChanged()
            }
        }

        private fun clearCmsAnimation() {
            // Clearing and nulling lets clearCmsAnimation be called repeatedly, on detach and
            // before each restart, without side effects.
            cmsAnimationDisposable?.let {
                it.clear()
                cmsAnimationDisposable = null
            }
        }

        fun onViewAttachedToWindow() {
            setCmsAnimation(WeakReference(cmsViewPager), cmsAdapter.bannerItems)
        }

        fun onViewDetachedFromWindow() {
            clearCmsAnimation()
        }

        @SuppressLint("ClickableViewAccessibility")
        fun setCmsAnimation(viewPagerWeakReference: WeakReference<ECInfiniteViewPager>,
                            bannerItems: List<ECCmsDiscoveryStreamBannerItem>) {
            // Any earlier animation is disposed first, so a holder never drives two carousels at
            // once.
            clearCmsAnimation()

            cmsAnimationDisposable = CarouselAnimation(bannerItems.size,
                { touchEventSubject ->
                    viewPagerWeakReference.get()?.setOnTouchListener(
                        object : View.OnTouchListener {
                            // Each touch is reported to the animation's subject. Returning false
                            // leaves the event unconsumed, so the pager still handles swipes.
                            override fun onTouch(v: View, event: MotionEvent): Boolean {
                                touchEventSubject.onNext(Irrelevant)
                                return false
                            }
                        })
                },
                {
                    // The weak reference avoids keeping the pager alive. Once it is collected, the
                    // advance step does nothing.
                    viewPagerWeakReference.get()?.let {
                        it.setRealCurrentItem(it.getRealCurrentItem() + 1, true)
                    }
                }).startAnimation()
        }

        fun updateCmsData(items: List<ECCmsDiscoveryStreamBannerItem>) {
            // Only the item count is compared. With 4 items before and 4 now, the real position,
            // say 2, is kept. Going from 4 to 5 items jumps back to page 0.
            val isSame = items.size == cmsAdapter.bannerItems.size
            val realCurrentItem = cmsViewPager.getRealCurrentItem()
            cmsAdapter.bannerItems = items
            infiniteAdapter.notifyDataSetChanged()
            // Setting the adapter again re-creates the pages, so they show the new items.
            cmsViewPager.adapter = infiniteAdapter

            if (!isSame) {
                cmsViewPager.currentItem = 0
            } else {
                cmsViewPager.setRealCurrentItem(realCurrentItem, false)
            }
        }
    }

    internal class CmsAdapter(
        var bannerItems: List<ECCmsDiscoveryStreamBannerItem>,
        private val onCmsBannerItemClickListener: OnCmsBannerItemClickListener?
    ) : PagerAdapter() {

        override fun getCount(): Int = bannerItems.size

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context

            val uriImageView = UriImageView(context).also {
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                // The page stays disabled until its image finishes loading, so a click on a blank
                // page does nothing.
                it.isEnabled = false
                it.setEnableTopCrop(true)
                it.loadUri(bannerItems[position].img,
                    object : SimpleImageLoadingStatusListener<Bitmap>() {
                        override fun onLoadComplete(imageView: ImageView?, resource: Bitmap?) {
                            it.isEnabled = true
                        }
                    })
                it.setOnClickListener { v ->
                    if (position < bannerItems.size) {
                        onCmsBannerItemClickListener?.onCmsBannerItemClicked(v, bannerItems[position], position)
                    }
                }
            }

            // Inserting at index 0 adds the page beneath existing children.
            container.addView(uriImageView, 0)

            return uriImageView
        }

        /**
         * The key is the view returned by instantiateItem, so it can be removed directly.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
