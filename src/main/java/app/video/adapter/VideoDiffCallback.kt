package app.video.adapter

import androidx.recyclerview.widget.DiffUtil
import app.model.VideoModel

/**
 * Item identity and content are both keyed on the uploader uid; userInfo must be non-null or
 * diffing throws.
 */
class VideoDiffCallback : DiffUtil.ItemCallback<VideoModel>() {
    override fun areItemsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
        return oldItem.userInfo!!.uid == newItem.userInfo!!.uid
    }

    override fun areContentsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
        return oldItem.title == newItem.title && oldItem.userInfo!!.uid == newItem.userInfo!!.uid
    }
}
