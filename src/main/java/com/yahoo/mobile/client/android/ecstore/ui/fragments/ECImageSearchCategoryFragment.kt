/*
 * Works in two phases. When the view is created, it fetches the category tree while a loading view
 * shows. showCategories then fills fixed layout cells from that tree. Groups are matched to tables
 * by position, and types are matched to cells by position within their group, so the server's
 * order decides what each cell shows. A tap sends the image url, the region of interest and the
 * group's category id to the server, then reports the returned image id. An empty or failed fetch,
 * and any failure of that request, go to the listener's error callback instead.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentImageSearchCategoryBinding
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Image search's category step, after the crop: the categories' groups (man, woman, life) in their
 * tables, each type of a group in its cell (the type's name, then its sub-types' names). A tap on a
 * cell registers the cropped area for the group's model and reports the image id with the type's
 * name, its categories' ids (comma-joined) and the group.
 */
class ECImageSearchCategoryFragment : StoFragment() {

    /**
     * Both callbacks are called from lifecycleScope coroutines, which run on the main thread.
     */
    interface OnCategoryClickEventListener {
        fun onCategoryClicked(imageId: String, categoryName: String?, categoryId: String?, categoryType: String?)
        fun onCategoryUpdateError(throwable: Throwable)
    }

    private var _binding: StoFragmentImageSearchCategoryBinding? = null
    private val binding get() = _binding!!
    private var loadingView: View? = null
    /**
     * Set only by newInstance. Every call through it is null-safe.
     */
    private var listener: OnCategoryClickEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentImageSearchCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view starts visible for the fetch. onTypeClicked shows it again for its own
        // request.
        loadingView = ViewUtils.inflateLoadingView(binding.progress, View.VISIBLE, false)
        viewLifecycleOwner.lifecycleScope.launch {
            val categories = runCatching { ECStoreClient.getImageSearchCategories() }.getOrNull()
            // runCatching also swallows the cancellation from a destroyed view, so execution
            // continues here. This check stops it from touching views that no longer exist.
            if (_binding == null) return@launch
            loadingView?.visibility = View.GONE
            // A null result and a result with no groups both count as failure.
            if (categories?.groups.isNullOrEmpty()) {
                listener?.onCategoryUpdateError(IOException("no image search categories"))
            } else {
                // The !! holds because the isNullOrEmpty check above already ruled out null
                // categories.
                showCategories(categories!!)
            }
        }
    }

    override fun onDestroyView() {
        loadingView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_IMAGE_SEARCH_CATEGORY, ECScreenParams())
    }

    /**
     * line2 is null for cells whose layout has only one line. Those cells show just the type name.
     */
    private class Cell(val cell: RelativeLayout, val line1: TextView, val line2: TextView?)

    private fun showCategories(categories: ImageSearchCategories) = with(binding) {
        /**
         * Each entry pairs a group's table and picture with its cells in type order. Entry i shows
         * group i from the server.
         */
        val tables = listOf(
            listOf(manTable, manPic) to listOf(
                Cell(boyTop, boyTopL1, boyTopL2), Cell(boyBottom, boyBottomL1, boyBottomL2),
                Cell(boyCoat, boyCoatL1, null), Cell(boySuit, boySuitL1, null)
            ),
            listOf(womanTable, womanPic) to listOf(
                Cell(girlTop, girlTopL1, girlTopL2), Cell(girlBottom, girlBottomL1, girlBottomL2),
                Cell(girlCoat, girlCoatL1, null), Cell(girlDress, girlDressL1, null)
            ),
            listOf(lifeTable, lifePic) to listOf(
                Cell(lifeFood, lifeFoodL1, lifeFoodL2), Cell(lifeDailyNeeds, lifeDailyNeedsL1, lifeDailyNeedsL2)
            )
        )
        tables.forEachIndexed { groupIndex, (groupViews, cells) ->
            val group = categories.groups?.getOrNull(groupIndex)
            // For example, if the server sends two groups, the life table and its picture are
            // hidden.
            groupViews.forEach { it.visibility = if (group == null) View.GONE else View.VISIBLE }
            cells.forEachIndexed { typeIndex, cell ->
                val type = group?.types?.getOrNull(typeIndex)
                // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells hold
                // their places in the table.
                cell.cell.visibility = if (type == null) View.INVISIBLE else View.VISIBLE
                if (group != null && type != null) {
                    cell.line1.text = type.name
                    // Subtype names "A", "B" and a null name give "A / B". Null names are skipped.
                    cell.line2?.text = type.subtypes.orEmpty().mapNotNull { it.name }.joinToString(" / ")
                    cell.cell.setOnClickListener { onTypeClicked(group, type) }
                }
            }
        }
    }

    private fun onTypeClicked(group: ImageSearchCategories.Group, type: ImageSearchCategories.Group.Type) {
        val args = requireArguments()
        // Flattens every category id under every subtype, dropping null ids. For example, subtypes
        // holding ids 1, 2 and 3 give "1,2,3".
        val categoryIds = type.subtypes.orEmpty().flatMap { it.categories.orEmpty() }
            .mapNotNull { it.categoryId }.joinToString(",")
        loadingView?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A null response or a null id becomes an IOException, so the catch reports it
                // like any other failure.
                val imageId = ECStoreClient.updateImageSearchCropArea(
                    args.getString(ARG_IMAGE_URL).orEmpty(), args.getString(ARG_ROI).orEmpty(), group.categoryId.orEmpty()
                )?.id ?: throw IOException("image search crop area update failed")
                // On success the loading view stays visible and the listener takes over.
                listener?.onCategoryClicked(imageId, type.name, categoryIds, group.categoryId)
            } catch (t: Throwable) {
                // Hides the loading view only on failure, so the user can tap another cell.
                loadingView?.visibility = View.GONE
                listener?.onCategoryUpdateError(t)
            }
        }
    }

    companion object {
        private const val ARG_IMAGE_URL = "image_url"
        private const val ARG_ROI = "roi"

        @JvmStatic
        fun newInstance(imageUrl: String, roi: String, listener: OnCategoryClickEventListener) =
            ECImageSearchCategoryFragment().apply {
                // Only the url and roi go into the arguments. The listener is a plain field.
                arguments = bundleOf(ARG_IMAGE_URL to imageUrl, ARG_ROI to roi)
                this.listener = listener
            }
    }
}
