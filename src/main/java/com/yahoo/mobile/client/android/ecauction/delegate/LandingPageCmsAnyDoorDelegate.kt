/*
 * Shows a horizontally scrolling grid of door items inside a landing page list and loads a large
 * background image for the module. Each bind pushes the config into a shared subject and then
 * updates the holder. Every holder created subscribes to that subject: it reads the image URL on
 * the IO scheduler, decodes it into a Drawable, and sets it as the holder's layout background on
 * the main thread. Inside the holder, a grid layout manager, a diffing list adapter and a spacing
 * decoration lay out the doors, and a one-shot layout listener decides whether a scroll indicator
 * is shown. Horizontal scroll position is saved on detach, restored on attach and reset on
 * refresh.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerListAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsAnyDoorConfigUIModule
import com.yahoo.mobile.client.android.ecauction.util.extension.getHorizontalScrollPosition
import com.yahoo.mobile.client.android.ecauction.util.extension.setHorizontalScrollPosition
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL

/**
 * One subject, one disposable set and one saved scroll position are shared by every holder this
 * delegate creates, so all holders see the same config stream and restore to the same offset.
 */
class LandingPageCmsAnyDoorDelegate(private val onCmsAnyDoorItemClickListener: OnCmsAnyDoorItemClickListener) :
    LandingPageAdapter.LandingPageAdapterDelegate<CmsAnyDoorConfigUIModule> {

    /**
     * Collects one background-image subscription per holder created in onCreateViewHolder.
     */
    private val compositeDisposable = CompositeDisposable()
    // Use PublishSubject to avoid push the new coming config
    private val cmsAnyDoorConfigSubject: PublishSubject<CmsAnyDoorConfig> = PublishSubject.create()

    // retain latest scroll position while the module view is detached
    private var lastScrollPosition: Pair<Int, Int> = Pair(0, 0)

    /**
     * Resetting here makes the next attach after a refresh start the door row at its beginning
     * instead of at the old offset.
     */
    override fun onDataRefreshing() {
        lastScrollPosition = Pair(0, 0)
    }

    /**
     * The safe cast skips holders of other types, which leave the saved position unchanged.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? CmsAnyDoorModuleViewHolder)?.doorRecyclerView?.setHorizontalScrollPosition(lastScrollPosition)
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? CmsAnyDoorModuleViewHolder)?.doorRecyclerView?.apply {
            // The saved pair is what onViewAttachedToWindow passes back to
            // setHorizontalScrollPosition.
            lastScrollPosition = getHorizontalScrollPosition(R.dimen.common_space_16, R.dimen.common_space_4)
        }
    }

    override fun onBindViewHolder(item: CmsAnyDoorConfigUIModule, holder: RecyclerView.ViewHolder) {
        // The emission goes to every holder subscribed so far, not only this one. A new holder
        // already subscribed in onCreateViewHolder, which runs before its first bind.
        cmsAnyDoorConfigSubject.onNext(item.dataModel)
        (holder as? CmsAnyDoorModuleViewHolder)?.updateConfig(item.dataModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup): CmsAnyDoorModuleViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val modelView = layoutInflater.inflate(R.layout.auc_cms_any_door, parent, false)
        val holder = CmsAnyDoorModuleViewHolder(modelView, onCmsAnyDoorItemClickListener)
        // The long-lived subscription holds the holder only weakly. Once the holder is collected,
        // a loaded drawable is dropped.
        val holderRef = WeakReference(holder)
        // hide() keeps subscribers from casting back to the subject. Filtering and the blocking
        // read run on the IO scheduler. distinctUntilChanged skips a URL equal to the previous
        // one, so binding URLs A, A, B loads A once and then B.
        compositeDisposable.add(cmsAnyDoorConfigSubject
            .hide()
            .observeOn(Schedulers.io())
            .filter {
                it.getLargeBackgroundImageUrl() != null
            }
            .map {
                // Non-null because the filter above dropped configs whose getter returned null.
                it.getLargeBackgroundImageUrl()!!
            }
            .distinctUntilChanged()
            .flatMapMaybe { url ->
                Maybe.fromCallable<Drawable> {
                    // load Drawable from url
                    val inputStream: InputStream? = URL(url).openStream()
                    // This is a blocking network read, so it has to stay after
                    // observeOn(Schedulers.io()). A failed load is logged and skipped, and later
                    // URLs are still loaded for this holder.
                    inputStream.use { stream -> Drawable.createFromStream(stream, "CmsAnyDoorBackgroundImage") }
                }.doOnError { error ->
                    Log.e(TAG, "updateBackground failed, reason = [$error]")
                }.onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each holder's subscription decodes its own Drawable, so two holders never share
                // one instance.
                holderRef.get()?.apply {
                    // set up new background drawable
                    doorLayout.background = it
                }
            }, {
                // log loading failures instead of propagating them
                Log.e(TAG, "updateBackground failed, reason = [$it]")
            }))

        return holder
    }

    /**
     * Looks up its views lazily and owns the grid layout manager, door adapter and
     * scroll-indicator state for one module view.
     */
    class CmsAnyDoorModuleViewHolder(
        view: View,
        cmsAnyDoorItemClickListener: OnCmsAnyDoorItemClickListener
    ) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {

        internal val doorLayout: ConstraintLayout by lazy {
            view.findViewById(R.id.cl_cms_any_door)
        }

        internal val doorRecyclerView: RecyclerView by lazy { view.findViewById(R.id.rv_cms_any_door) }

        private val scrollAnchorView: View by lazy { view.findViewById(R.id.v_cms_any_door_scroll_anchor) }

        private val scrollBgView: View by lazy { view.findViewById(R.id.v_cms_any_door_scroll_bg) }

        /**
         * Read once at construction and handed to the adapter as the fallback for an unparsable
         * config color.
         */
        private val defaultDoorTextColor = ContextCompat.getColor(view.context, R.color.text_main)
        /**
         * In a horizontal grid the span count is the number of rows, so with 2 spans the doors
         * fill each column top then bottom.
         */
        private val gridLayoutManager = GridLayoutManager(view.context, MAX_ITEM_COUNT_IN_ONE_COLUMN, RecyclerView.HORIZONTAL, false)
        private val doorAdapter =
            DoorRecyclerViewAdapter(
                object : DiffUtil.ItemCallback<CmsAnyDoorConfig.Door>() {
                    // Identity is full equality of the Door, so a door whose fields change counts
                    // as a different item.
                    override fun areItemsTheSame(oldItem: CmsAnyDoorConfig.Door, newItem: CmsAnyDoorConfig.Door): Boolean {
                        return oldItem == newItem
                    }

                    override fun areContentsTheSame(
                        oldItem: CmsAnyDoorConfig.Door,
                        newItem: CmsAnyDoorConfig.Door
                    ): Boolean {
                        // True only when text, image URL and link are all non-empty and equal. A
                        // door with any of them empty is always rebound.
                        return (!oldItem.iconText.isNullOrEmpty() && (oldItem.iconText == newItem.iconText)) &&
                            (!oldItem.iconImageUrl.isNullOrEmpty() && (oldItem.iconImageUrl == newItem.iconImageUrl)) &&
                            (!oldItem.link.isNullOrEmpty() && (oldItem.link == newItem.link))
                    }
                },
                cmsAnyDoorItemClickListener
            )
        /**
         * How far the anchor can travel inside its background track: the track width minus the
         * anchor width. For example, a 40px track and a 12px anchor give 28px.
         */
        private val scrollAnchorScrollDistance: Int by lazy {
            with(scrollAnchorView.resources) {
                getDimensionPixelOffset(R.dimen.auc_landing_page_any_door_scroll_bg_width) -
                    getDimensionPixelOffset(R.dimen.auc_landing_page_any_door_scroll_anchor_width)
            }
        }
        // the listener temporary reference for delete after use it
        private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        /**
         * The default color is set before any config arrives, so setDoorTextColor can fall back to
         * it.
         */
        init {
            with(doorAdapter) {
                setDefaultTextColor(defaultDoorTextColor)
            }
            with(doorRecyclerView) {
                setHasFixedSize(true)
                // Turned off so this horizontal list does not take part in nested scrolling.
                isNestedScrollingEnabled = false
                layoutManager = gridLayoutManager
                adapter = doorAdapter
                val metric = resources
                val verticalSpace = metric.getDimensionPixelOffset(R.dimen.auc_common_margin_6)
                // The boundary space pads the outer edges of the first and last columns, and
                // margin_6 is used for both the vertical padding and the gap between columns.
                addItemDecoration(
                    SpaceItemDecoration(
                        metric.getDimensionPixelOffset(R.dimen.auc_common_margin),
                        verticalSpace,
                        verticalSpace
                    )
                )
            }
        }

        /**
         * For example, 6 doors give 2 rows and 5 doors give 1 row. 0 doors give 2, since 0 % 2 is
         * 0.
         */
        private fun getSpanCount(doorsCount: Int): Int {
            // two items per column unless the count is odd
            return if (doorsCount % MAX_ITEM_COUNT_IN_ONE_COLUMN != 0) 1 else MAX_ITEM_COUNT_IN_ONE_COLUMN
        }

        /**
         * Moves the anchor in proportion to scroll progress: offset / (range − extent). With a
         * range of 1000, an extent of 400 and an offset of 300, the ratio is 0.5, so the left
         * margin is half of scrollAnchorScrollDistance.
         */
        private fun updateScrollAnchor() {
            val offset = doorRecyclerView.computeHorizontalScrollOffset()
            val ratio = offset /
                    (
                        doorRecyclerView.computeHorizontalScrollRange() -
                            doorRecyclerView.computeHorizontalScrollExtent()
                        ).toFloat()
            (scrollAnchorView.layoutParams as ConstraintLayout.LayoutParams).setMargins((scrollAnchorScrollDistance * ratio).toInt(), 0, 0, 0)
            // Reassigning the params is what makes the view lay out again with the new margin.
            scrollAnchorView.layoutParams = (scrollAnchorView.layoutParams as ConstraintLayout.LayoutParams)
        }

        /**
         * Added only while the doors overflow, and removed again at each re-check.
         */
        private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollAnchor()
            }
        }

        /**
         * Defers the overflow check to the next global layout, because the scroll range and the
         * visible positions of the new list are known only after layout. A listener still pending
         * from an earlier call is removed first, so only the latest item count is checked.
         */
        private fun updateScrollWidgets(itemCount: Int) {
            with(doorRecyclerView) {
                globalLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Runs once per updateScrollWidgets call.
                        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                        globalLayoutListener = null
                        // remove callback for avoiding unnecessary calling
                        removeOnScrollListener(scrollListener)
                        // doors overflow: already scrolled or the last one is not shown completely
                        if (doorRecyclerView.computeHorizontalScrollOffset() > 0 ||
                            (layoutManager as LinearLayoutManager)
                                .findLastCompletelyVisibleItemPosition() + 1 < itemCount
                        ) {
                            // keep moving the scroll anchor along with the scrolling
                            scrollAnchorView.visibility = View.VISIBLE
                            scrollBgView.visibility = View.VISIBLE
                            // It was removed just above, so it is never registered twice.
                            addOnScrollListener(scrollListener)
                            // Places the anchor right away for the current offset, e.g. a restored
                            // one, before any scroll event.
                            updateScrollAnchor()
                            return
                        }

                        // Everything fits, so the indicator is hidden and the scroll listener
                        // stays removed.
                        scrollAnchorView.visibility = View.GONE
                        scrollBgView.visibility = View.GONE
                    }
                }
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }

        /**
         * The span count is set before the new list is submitted, and the overflow check is
         * scheduled after it, so the check measures the layout of the new doors.
         */
        fun updateConfig(config: CmsAnyDoorConfig) {
            gridLayoutManager.spanCount = getSpanCount(ArrayUtils.getLengthSafe(config.getDoors()))
            with(doorAdapter) {
                setDoorTextColor(config.getHexTextColor())
                submitList(config.getDoors())
            }
            updateScrollWidgets(ArrayUtils.getLengthSafe(config.getDoors()))
        }
    }

    /**
     * Binds each door's icon, label and text color, and forwards clicks to the optional listener.
     */
    class DoorRecyclerViewAdapter(
        diffCallback: DiffUtil.ItemCallback<CmsAnyDoorConfig.Door>,
        private val cmsAnyDoorItemClickListener: OnCmsAnyDoorItemClickListener?
    ) : BaseRecyclerListAdapter<CmsAnyDoorConfig.Door, DoorRecyclerViewAdapter.DoorViewHolder>(
        diffCallback
    ) {
        companion object {
            private val TAG = DoorRecyclerViewAdapter::class.java.simpleName
        }
        /**
         * doorItem is kept on the holder so the click handler reports whichever door is bound at
         * click time.
         */
        class DoorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var doorItem: CmsAnyDoorConfig.Door? = null
            // put all references here together for easy access
            var uriImageView: UriImageView = itemView.findViewById(R.id.iv_any_door)
            var textView: TextView = itemView.findViewById(R.id.tv_any_door)
        }

        /**
         * Stays 0 until setDefaultTextColor is called from the holder's init.
         */
        private var defaultTextColor: Int = 0
        // parsed color value from door config
        private var doorTextColor: Int = 0

        internal fun setDefaultTextColor(@ColorInt defaultTextColor: Int) {
            this.defaultTextColor = defaultTextColor
        }

        /**
         * For example, "#FF0000" parses, while a string Color.parseColor rejects falls back to
         * defaultTextColor.
         */
        internal fun setDoorTextColor(hexColor: String) {
            doorTextColor = try {
                Color.parseColor(hexColor)
            } catch (exception: IllegalArgumentException) {
                Log.e(TAG, "customized color parsing failed: reason = [$exception]")
                // use default color as fallback
                defaultTextColor
            }
        }

        override fun onBindViewHolder(holder: DoorViewHolder, position: Int) {
            val item = getItem(position)
            if (item != null) {
                holder.doorItem = item
                holder.uriImageView.loadUri(item.iconImageUrl)
                holder.textView.text = item.iconText
            }
            // Applied even when the item is null, so a recycled view never keeps a previous color.
            holder.textView.setTextColor(doorTextColor)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoorViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.auc_listitem_cms_any_door, parent, false)
            val holder = DoorViewHolder(view)
            // Set once per holder. It reads doorItem and adapterPosition when clicked, so a
            // recycled holder reports its current door. adapterPosition is
            // RecyclerView.NO_POSITION while an update is pending.
            view.setOnClickListener {
                cmsAnyDoorItemClickListener?.onDoorItemClicked(it, holder.doorItem, holder.adapterPosition)
            }
            return holder
        }
    }

    /**
     * Pads each door by column: boundary space on the outer edges, the divider space between
     * columns, and the vertical space above and below every item.
     */
    class SpaceItemDecoration(private val boundarySpace: Int, private val verticalSpace: Int, private val dividerSpace: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // Falls back to 2 rows when the layout manager is not a grid.
            val itemsInColumn = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: MAX_ITEM_COUNT_IN_ONE_COLUMN
            outRect.top = verticalSpace
            outRect.bottom = verticalSpace
            when {
                // Columns follow the span count. With two per column, positions 0 and 1 form the
                // first column, and with 6 items positions 4 and 5 form the last. The first branch
                // wins when there is only one column.
                itemPosition < itemsInColumn -> {
                    // keep left boundary width for the first column
                    outRect.left = boundarySpace
                    outRect.right = dividerSpace
                }
                // Last column. For example, with 5 doors in one row only position 4 gets the right
                // boundary.
                itemPosition >= state.itemCount - itemsInColumn -> {
                    outRect.right = boundarySpace
                }
                else -> {
                    // Middle columns get only the divider on the right, since the previous
                    // column's right space already separates them.
                    outRect.right = dividerSpace
                }
            }
        }
    }

    interface OnCmsAnyDoorItemClickListener {
        /**
         * item is null when the clicked holder was never bound to a door.
         */
        fun onDoorItemClicked(v: View, item: CmsAnyDoorConfig.Door?, position: Int)
    }

    companion object {
        internal val TAG = LandingPageCmsAnyDoorDelegate::class.java.simpleName
        /**
         * Also the grid's row count whenever the number of doors is even.
         */
        private const val MAX_ITEM_COUNT_IN_ONE_COLUMN = 2
    }
}
