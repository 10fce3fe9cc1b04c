/*
 * Binds paged VideoModel items into ImageTextBinding rows. Each row gets its item from getItem,
 * loads the cover with Glide and shows the like count formatted by NumberUtils. A tap on a row
 * goes to the single ItemClickListener, if one is set.
 */
package app.video.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.VideoModel
import app.utils.NumberUtils
import com.bumptech.glide.Glide
import ui.binding.ImageTextBinding

/**
 * Paging adapter that shows each video's cover and formatted like count, and reports taps by
 * adapter position.
 */
class VideoAdapter(private val context: Context) :
    PagingDataAdapter<VideoModel, VideoAdapter.VideoViewHolder>(VideoDiffCallback()) {
    /**
     * Only one listener is held at a time. Passing null stops click reports, but rows keep their
     * click handlers.
     */
    private var listener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    inner class VideoViewHolder(val binding: ImageTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ImageTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet. Such a row is left
        // unbound, so it keeps whatever views its previous item set.
        getItem(position)?.let { item ->
            Log.d(
                "VIDEO",
                "videoId: ${item.videoId}, userInfoId: ${item.userInfo?.uid}, res: ${item.videoUrl}"
            )
            Glide.with(context)
                .load(item.coverUrl)
                .into(holder.binding.image)
            holder.binding.text.text =
                NumberUtils.formatCount(item.likeCount, 1, 1)
            // Each bind sets a new click listener on the row, replacing the one from the item it
            // showed before.
            holder.binding.root.setOnClickListener {
                // The holder's position at click time is reported, so it stays right when items
                // move without a rebind.
                listener?.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }
}
