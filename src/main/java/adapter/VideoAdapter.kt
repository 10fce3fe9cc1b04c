package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.VideoUiEntity
import com.bumptech.glide.Glide
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.view.ControllerView

/**
 * Pages of the home feed: video pages (layoutType 0) show the cover and the controller, ad pages
 * (layoutType 1) an empty ad container that HomeFragment fills.
 */
class VideoAdapter(private val context: Context, private val recyclerView: RecyclerView) :
    RecyclerView.Adapter<VideoAdapter.PageHolder>() {

    /**
     * Page items in feed order. Only setItems and release replace or clear them.
     */
    private val items = ArrayList<VideoUiEntity>()

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the items without telling the RecyclerView. updateItems also notifies it.
     */
    fun setItems(list: List<VideoUiEntity>) {
        items.clear()
        items.addAll(list)
    }

    fun updateItems(list: List<VideoUiEntity>) {
        setItems(list)
        notifyDataSetChanged()
    }

    /** The page view at position, or null while it is not laid out. */
    fun viewAt(position: Int): View? = recyclerView.layoutManager?.findViewByPosition(position)

    fun release() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * 0 marks a video page. Any other value is handled as an ad page in onCreateViewHolder and
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].layoutType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // Every viewType other than 0 inflates the ad layout.
        val layout = if (viewType == 0) R.layout.item_video else R.layout.item_ad
        return PageHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Ad pages bind nothing here. HomeFragment fills their container, so binding leaves it as
        // it is.
        if (items[position].layoutType != 0) return
        val video = items[position].videoModel
        val cover = holder.itemView.findViewById<ImageView>(R.id.coverImage)
        // The cover shows until the player on this page is prepared.
        cover.visibility = View.VISIBLE
        Glide.with(context).load(video.coverUrl).placeholder(R.drawable.placeholder).into(cover)
        holder.itemView.findViewById<ControllerView>(R.id.controller).setVideoData(video)
    }
}
