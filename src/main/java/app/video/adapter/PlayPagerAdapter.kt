package app.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.VideoModel
import com.bumptech.glide.Glide
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.view.ControllerView

/**
 * Pages of the play screen: each shows the video's cover and controller until the shared player
 * is added to its video_layout.
 */
class PlayPagerAdapter(private val context: Context, private val recyclerView: RecyclerView) :
    PagingDataAdapter<VideoModel, PlayPagerAdapter.PageViewHolder>(VideoDiffCallback()) {

    /**
     * Views are looked up once per holder, not on each bind.
     */
    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover_image_view)
        val controller: ControllerView = itemView.findViewById(R.id.controller_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play, parent, false))
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // getItem is null for a placeholder, and such a page is left as it was.
        getItem(position)?.let { video ->
            // A recycled page may have had its cover hidden by the player callback.
            holder.cover.visibility = View.VISIBLE
            Glide.with(context)
                .load(video.coverUrl)
                .placeholder(R.drawable.video_cover)
                .into(holder.cover)
            holder.controller.setVideoData(video)
        }
    }

    /** The bound page at position, or null when it is not laid out. */
    fun viewAt(position: Int): View? =
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView

    /**
     * Null for a placeholder. Like getItem, this can make paging load more items.
     */
    fun videoAt(position: Int): VideoModel? = getItem(position)

    /** Stops the cover loads of the pages the pager still holds. */
    fun release() {
        // Only the children attached right now are cleared.
        for (i in 0 until recyclerView.childCount) {
            Glide.with(context.applicationContext)
                .clear(recyclerView.getChildAt(i).findViewById<View>(R.id.cover_image_view))
        }
    }
}
