/*
 * Shows a horizontal strip of sub-category items in a RecyclerView and forwards taps on them to a
 * single external OnSubCategoriesClickListener. setCategories builds the adapter list, putting a
 * flat button first when the displayFlatButton XML attribute is set. Tapping that button opens a
 * popup listing every category, shown just below the action and status bars. A popup selection
 * reaches the listener only after a delay on a Handler whose pending callbacks are dropped when
 * the view detaches. Scroll position survives through getSavedState and restoreState, which share
 * one Bundle key.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoSubCategoriesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.listener.OnSubCategoriesClickListener
import com.yahoo.mobile.client.android.ecstore.ui.adapters.SubCategoriesAdapter
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECFlattenCategoryPopupWindow
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FlatSubCategoriesButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SubCategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class StoSubCategoriesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private val binding = StoSubCategoriesLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only from the XML attribute in init and read by setCategories.
     */
    private var displayFlatButton = false
    /**
     * Single receiver for every callback in this view; while it is null, taps and popup events are
     * dropped.
     */
    private var subCategoriesClickListener: OnSubCategoriesClickListener? = null

    private val categoryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val categoryAdapter = SubCategoriesAdapter()

    private val onFlatButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Both casts must succeed or the tap is ignored; item.categories is the full list last
            // passed to setCategories.
            val item = event.holder.getConfiguration().data as? SubCategoriesAdapter.Item.FlatButton ?: return
            val holder = event.holder as? FlatSubCategoriesButtonViewHolder ?: return
            // A new popup is built on each tap and placed at the top centre of this view's window,
            // pushed down by the action bar plus status bar height.
            ECFlattenCategoryPopupWindow(
                context = context,
                categoryList = item.categories
            ).apply {
                setEnterAnimation(R.anim.sto_enter_slidedown_message)
                setExitAnimation(R.anim.sto_exit_slidedown_message)
                // These listener fields are declared further down but are read only when a tap
                // happens, after construction has finished.
                setOnFlattenCategoryClickListener(onFlattenCategoryClicked)
                setOnFlattenCategoryListDisplayListener(onFlattenCategoryDisplayed)
            }.showAtLocation(this@StoSubCategoriesLayout, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, ViewUtils.getActionBarHeight() + ViewUtils.getStatusBarHeight())
            // The external listener is told only after the popup is already showing.
            subCategoriesClickListener?.onFlattenCategoryButtonClicked(holder)
        }
    }

    private val onSubCategoryClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? SubCategoryViewHolder ?: return
            subCategoriesClickListener?.onProductCategoryClicked(holder)
        }
    }

    private val onFlattenCategoryDisplayed = object : ECFlattenCategoryPopupWindow.OnFlattenCategoryListDisplayListener {
        override fun onFlattenCategoryListDisplay() {
            subCategoriesClickListener?.onFlattenCategoryListDisplay()
        }
    }

    private val onFlattenCategoryClicked = object : ECFlattenCategoryPopupWindow.OnFlattenCategoryClickListener {
        override fun onFlattenCategoryClicked(position: Int, category: IProductListCategory) {
            // Delayed so the popup's exit animation can run first
            animHandler.postDelayed(
                { subCategoriesClickListener?.onFlattenCategoryClicked(position, category) },
                200L
            )
        }
    }

    /**
     * Created on the constructing thread's looper, so delayed callbacks run on that thread; it is
     * read only inside click callbacks, after construction.
     */
    private val animHandler = Handler()

    init {
        // The default style arguments are both 0, so defStyleAttr plays no part in reading this
        // attribute.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StoSubCategoriesLayout, 0, 0)
        displayFlatButton = typedArray.getBoolean(R.styleable.StoSubCategoriesLayout_displayFlatButton, false)
        typedArray.recycle()

        binding.categoryList.apply {
            adapter = categoryAdapter
            layoutManager = categoryLayoutManager
            addItemDecoration(SubCategoriesItemDecoration())
        }
    }

    /**
     * Only the layout manager's scroll state is saved; the category list is not, so the caller
     * must supply it again through setCategories.
     */
    fun getSavedState() = Bundle().apply {
        putParcelable(LIST_LAYOUT_MANAGER_STATE, categoryLayoutManager.onSaveInstanceState())
    }

    override fun onDetachedFromWindow() {
        // Drops pending delayed selections, so the listener is not called after the view has left
        // the window.
        animHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Handlers are keyed by view holder class, so each tap is routed by holder type.
        // onFinishInflate runs only for XML inflation, so a view built in code gets no click
        // handling.
        categoryAdapter.eventHub {
            setOnClickListener(FlatSubCategoriesButtonViewHolder::class.java, onFlatButtonClicked)
            setOnClickListener(SubCategoryViewHolder::class.java, onSubCategoryClicked)
        }
    }

    /**
     * Expects a bundle produced by getSavedState.
     */
    fun restoreState(bundle: Bundle) {
        categoryLayoutManager.onRestoreInstanceState(bundle.getParcelable(LIST_LAYOUT_MANAGER_STATE))
    }

    /**
     * Example: with displayFlatButton true and three categories, the adapter receives four items:
     * a FlatButton holding all three, then three SubCategory items. Null or empty input submits an
     * empty list with no flat button.
     */
    fun setCategories(categories: List<IProductListCategory>?) {
        val list = mutableListOf<SubCategoriesAdapter.Item>()

        if (displayFlatButton && categories != null && categories.isNotEmpty()) {
            list.add(SubCategoriesAdapter.Item.FlatButton(categories))
        }

        list.addAll((categories ?: emptyList()).map { SubCategoriesAdapter.Item.SubCategory(it) })

        categoryAdapter.submitList(list)
    }

    fun setOnClickListener(listener: OnSubCategoriesClickListener?) {
        this.subCategoriesClickListener = listener
    }

    /**
     * Adds a 15 dp outer margin at both ends and a 10 dp gap between items. For three items the
     * left offsets are 15, 10 and 10 dp, and the last item also gets 15 dp on its right. A single
     * item gets 15 dp on both sides.
     */
    private class SubCategoriesItemDecoration: RecyclerView.ItemDecoration() {

        private val cardMargin = getDpInt(15)
        private val spaceBetweenCategories = getDpInt(10)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val holder = parent.findContainingViewHolder(view) ?: return
            // A pending position is NO_POSITION (-1), which takes the 10 dp left-gap branch.
            val position = holder.bindingAdapterPosition
            val itemCount = parent.adapter?.itemCount ?: 0

            if (position == 0) {
                outRect.left = cardMargin
            } else {
                outRect.left = spaceBetweenCategories
            }

            if (position == itemCount - 1) {
                outRect.right = cardMargin
            }
        }
    }

    private companion object {
        const val LIST_LAYOUT_MANAGER_STATE = "layout_manager_state"
    }
}
