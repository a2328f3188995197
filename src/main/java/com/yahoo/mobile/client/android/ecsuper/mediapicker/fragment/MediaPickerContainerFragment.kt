/*
 * Builds its views in code: a FrameLayout holding the three-column media grid, with the album list
 * stacked over it and hidden until showAlbumPickerFragment. onViewCreated loads the all-media
 * album. loadAlbum queries the media store off the main thread, fills the grid and, for the
 * all-media album, derives the album list by grouping the rows by bucket. Tapping an album hides
 * the list, reloads the grid for that bucket and posts an onAlbumClicked fragment result. Tapping
 * a tile toggles it in the settings' selector and redraws the grid.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaAlbum
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The media picker's body: a grid of the device's pictures or videos, newest first, behind a
 * camera cell, and the list of albums that filters it. Picks go through the settings' selector;
 * the parent fragment gives the settings ([SettingDelegate]) and hears about the album list
 * ([EventListener]).
 */
class MediaPickerContainerFragment : Fragment() {

    /**
     * Optional: it is found by a safe cast of the parent fragment, so a parent that does not
     * implement it hears nothing.
     */
    interface EventListener {
        fun onAlbumPickerDisplayed(displayed: Boolean)
        fun onAlbumTitleChanged(title: String?)
        fun onReachedMaximum()
    }

    /**
     * Required: settings casts the parent fragment to this type without a check on every read.
     */
    interface SettingDelegate {
        val mediaPickerSettings: MediaPickerSettings
    }

    companion object {
        private const val ARG_MEDIA_TYPE = "ARG_MEDIA_TYPE"
        /**
         * Also divides the grid's measured width to give each tile's height.
         */
        private const val COLUMN_COUNT = 3

        @JvmStatic
        fun newInstance(mediaType: MediaItem.Type) = MediaPickerContainerFragment().apply {
            // The type is stored by its enum name and read back with valueOf in mediaType.
            arguments = bundleOf(ARG_MEDIA_TYPE to mediaType.name)
        }
    }

    private val mediaType by lazy {
        // Falls back to IMAGE when the argument is absent; a name that is not a Type constant
        // makes valueOf throw.
        MediaItem.Type.valueOf(requireArguments().getString(ARG_MEDIA_TYPE, MediaItem.Type.IMAGE.name))
    }
    private val settings get() = (parentFragment as SettingDelegate).mediaPickerSettings
    private val eventListener get() = parentFragment as? EventListener

    private lateinit var mediaGrid: RecyclerView
    private lateinit var albumList: RecyclerView
    private val mediaAdapter = MediaAdapter()
    private val albumAdapter = AlbumAdapter()
    /**
     * Each loadAlbum cancels the running load, so an earlier, slower query cannot overwrite the
     * newer album's rows.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        mediaGrid = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, COLUMN_COUNT)
            adapter = mediaAdapter
        }
        albumList = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = albumAdapter
            // Opaque because it is added after the grid in the same FrameLayout, so it covers the
            // grid while visible.
            setBackgroundColor(Color.WHITE)
            visibility = View.GONE
        }
        return FrameLayout(context).apply {
            addView(mediaGrid)
            addView(albumList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every view creation, so a recreated view queries the media store again.
        loadAlbum(MediaAlbum.newAllMediasAlbumInstance(getString(R.string.mp_all_media_album)))
    }

    fun showAlbumPickerFragment() {
        albumList.visibility = View.VISIBLE
        eventListener?.onAlbumPickerDisplayed(true)
    }

    fun hideAlbumPickerFragment() {
        albumList.visibility = View.GONE
        eventListener?.onAlbumPickerDisplayed(false)
    }

    /** Shows the album's media; the all-media album also refreshes the album list. */
    private fun loadAlbum(album: MediaAlbum) {
        eventListener?.onAlbumTitleChanged(album.title)
        val resolver = requireContext().contentResolver
        loadJob?.cancel()
        // Launched in the view's lifecycle scope, so the load is cancelled when the view is
        // destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                // The all-media album queries with no selection; any other album filters on its
                // bucket, e.g. id 42 gives selection bucket_id=? with argument "42".
                val bucket = album.id.takeIf { it != MediaAlbum.ALL_MEDIA_ALBUM_ID }
                // A failed query, or a null cursor, yields an empty list, which leaves the grid
                // with only the camera cell.
                runCatching {
                    resolver.query(
                        mediaType.getColumnExternalContentUri(),
                        mediaType.queryColumns + arrayOf("bucket_id", "bucket_display_name"),
                        bucket?.let { "bucket_id=?" }, bucket?.let { arrayOf(it.toString()) }, "datetaken DESC"
                    )?.use { cursor ->
                        val bucketId = cursor.getColumnIndex("bucket_id")
                        val bucketName = cursor.getColumnIndex("bucket_display_name")
                        // generateSequence yields the same cursor each step until moveToNext
                        // returns false. map reads each row as it comes, and toList finishes
                        // inside use, before the cursor is closed.
                        generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                            Triple(MediaItem.createFromCursor(it, mediaType), it.getLong(bucketId), it.getString(bucketName))
                        }.toList()
                    }
                }.getOrNull().orEmpty()
            }
            mediaAdapter.items = rows.map { it.first }
            if (album.id == MediaAlbum.ALL_MEDIA_ALBUM_ID) {
                // The passed all-media album itself is updated and goes first, with the total
                // count and the first row as its cover. Rows come sorted by datetaken DESC, so
                // that row is the newest. One entry per bucket follows in order of first
                // appearance, each with its newest item as cover. E.g. rows in buckets A, B, A
                // give [All (3), A (2), B (1)].
                albumAdapter.albums = listOf(album.apply { count = rows.size.toLong(); lastMedia = rows.firstOrNull()?.first }) +
                    rows.groupBy { it.second }.map { (id, media) ->
                        MediaAlbum(title = media.first().third, id = id, count = media.size.toLong(), lastMedia = media.first().first)
                    }
            }
        }
    }

    private fun onAlbumClicked(album: MediaAlbum) {
        hideAlbumPickerFragment()
        loadAlbum(album)
        // Posts an empty bundle under the key onAlbumClicked to the parent fragment manager, for
        // whatever listener is registered there.
        parentFragmentManager.setFragmentResult("onAlbumClicked", bundleOf())
    }

    private fun onMediaTapped(item: MediaItem, position: Int) {
        val listener = settings.mediaPickerEventListener
        // tapSelection returns true only for a new pick, which is reported as selected. When it
        // returns false and the item is not selected afterwards, the tap is reported as an
        // unselect.
        if (settings.multiMediaSelector.tapSelection(item)) {
            listener?.onMediaItemSelected(item, false)
        } else if (!settings.multiMediaSelector.isSelected(item)) {
            listener?.onMediaItemUnSelected(item)
        }
        // A pick may renumber the others, so the whole grid is redrawn.
        mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.itemCount, position)
    }

    private class Cell(view: View) : RecyclerView.ViewHolder(view)

    /** The camera cell, then one square tile a picture or video, its place in the selection over it. */
    private inner class MediaAdapter : RecyclerView.Adapter<Cell>() {
        /**
         * Any new list redraws the whole grid.
         */
        var items: List<MediaItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * One extra cell for the camera at position 0, so items[i] shows at adapter position i +
         * 1.
         */
        override fun getItemCount() = items.size + 1

        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
            // Tiles are as tall as a third of the grid's width, e.g. a 1080-pixel grid gives
            // 360-pixel tiles. Before the grid is measured the width is 0, and the height falls
            // back to 300 pixels.
            val size = parent.measuredWidth / COLUMN_COUNT
            val tile = FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 300)
                setPadding(2, 2, 2, 2)
            }
            if (viewType == 0) {
                tile.addView(TextView(parent.context).apply {
                    text = getString(R.string.mp_take_photo)
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.DKGRAY)
                    setTextColor(Color.WHITE)
                })
                tile.setOnClickListener { settings.mediaPickerEventListener?.onTakePhotoButtonClicked() }
            } else {
                // The image must be child 0 and the mark child 1, because onBindViewHolder finds
                // them by these indices.
                tile.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
                tile.addView(TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    layoutParams = FrameLayout.LayoutParams(72, 72, Gravity.TOP or Gravity.END)
                })
            }
            return Cell(tile)
        }

        override fun onBindViewHolder(holder: Cell, position: Int) {
            // The camera cell has nothing to bind; its click listener was set when it was created.
            if (position == 0) return
            val item = items[position - 1]
            val tile = holder.itemView as FrameLayout
            val image = tile.getChildAt(0) as ImageView
            val mark = tile.getChildAt(1) as TextView
            // the tile is read out (and found) by its file's name
            tile.contentDescription = item.path?.let { File(it).name }
            Glide.with(image).load(item.getDisplayPath()?.let { File(it) }).into(image)
            // indexOf uses MediaItem's data-class equality, so any item equal in every field to a
            // selected one counts as selected. It gives -1 when the item is not selected.
            val selected = settings.multiMediaSelector.selectedMediaItems.indexOf(item)
            val tick = settings.style.selectedTickDrawableId
            mark.visibility = if (selected >= 0) View.VISIBLE else View.GONE
            // A tick drawable id above 0, which only the tick style sets, shows the drawable.
            // Otherwise the mark shows the 1-based place in the selection, e.g. the third pick
            // shows 3.
            if (tick > 0) {
                mark.text = null
                mark.setBackgroundResource(tick)
            } else {
                mark.text = (selected + 1).toString()
                mark.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5))
            }
            // bindingAdapterPosition is read when the tile is clicked, so it reflects the tile's
            // current position.
            tile.setOnClickListener { onMediaTapped(item, holder.bindingAdapterPosition) }
        }
    }

    /** One row an album: its name and how many items it holds. */
    private inner class AlbumAdapter : RecyclerView.Adapter<Cell>() {
        var albums: List<MediaAlbum> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = albums.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Cell(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(32, 32, 32, 32)
            setTextColor(Color.rgb(0x21, 0x21, 0x21))
        })

        override fun onBindViewHolder(holder: Cell, position: Int) {
            val album = albums[position]
            (holder.itemView as TextView).text = "${album.title.orEmpty()} (${album.count})"
            holder.itemView.setOnClickListener { onAlbumClicked(album) }
        }
    }
}
