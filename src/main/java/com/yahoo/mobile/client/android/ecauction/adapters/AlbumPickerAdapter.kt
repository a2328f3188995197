/*
 * Lists media albums as rows and reports which album the user taps. Each row shows a thumbnail of
 * the album's last media item, its title and item count, and a tick when the album is selected.
 * The tick image can come from the picker settings. A ViewHolder finds its views once, and
 * bindData later points it at an album. Its click listener skips taps that come too fast and
 * passes the bound album to the EventListener.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.MediaAlbum
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings

class AlbumPickerAdapter(
    val albums: List<MediaAlbum>,
    private val mediaPickerSettings: MediaPickerSettings,
    private val eventListener: EventListener
) : BaseRecyclerViewAdapter<AlbumPickerAdapter.ViewHolder>() {

    interface EventListener {
        fun onAlbumClicked(album: MediaAlbum)
    }

    /**
     * Can be reused for different albums, so its click handler reads the album field at click time
     * instead of capturing one.
     */
    class ViewHolder(
        itemView: View,
        mediaPickerSetting: MediaPickerSettings,
        eventListener: EventListener?
    ) : RecyclerView.ViewHolder(itemView) {

        lateinit var imageIv: UriImageView
        lateinit var titleTv: TextView
        lateinit var countTv: TextView
        lateinit var selectedIv: ImageView
        /**
         * Set by bindData. While it is null, before the first bind, clicks are ignored.
         */
        var album: MediaAlbum? = null

        init {
            imageIv = itemView.findViewById(R.id.iv_album_picker_image)
            titleTv = itemView.findViewById(R.id.tv_album_picker_title)
            countTv = itemView.findViewById(R.id.tv_album_picker_count)
            selectedIv = itemView.findViewById(R.id.iv_album_picker_selected)

            // A custom tick drawable is used only when its id is positive; otherwise the layout's
            // image stays.
            if (mediaPickerSetting.style.selectedTickDrawableId > 0) {
                selectedIv.setImageResource(mediaPickerSetting.style.selectedTickDrawableId)
            }

            itemView.setOnClickListener {
                if (FastClickUtils.isFastClick()) return@setOnClickListener
                album?.let {
                    eventListener?.onAlbumClicked(it)
                }
            }
        }

        fun bindData(album: MediaAlbum) {
            this.album = album
            val lastMedia = album.lastMedia
            val lastMediaPath = lastMedia?.let { "file://${it.getDisplayPath()}" } ?: ""
            imageIv.loadUri(lastMediaPath)
            titleTv.text = album.title
            countTv.text = album.count.toString()
            // INVISIBLE rather than GONE keeps the tick's space, so rows stay aligned.
            selectedIv.visibility = if (album.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return ArrayUtils.getLengthSafe(albums)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.auc_listitem_album_picker, parent, false)
        return ViewHolder(
            itemView = view,
            mediaPickerSetting = mediaPickerSettings,
            eventListener = eventListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the list directly, so position must be within albums.
        holder.bindData(albums[position])
    }

}
