package app.video.adapter

import androidx.recyclerview.widget.DiffUtil
import app.model.VideoModel

/**
 * Items are the same video when their ids match; their contents are the same when what a row shows
 * (cover, like count) and the video URL and uploader uid match. userInfo must be non-null or diffing throws.
 */
class VideoDiffCallback : DiffUtil.ItemCallback<VideoModel>() {
    override fun areItemsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
        return oldItem.videoId == newItem.videoId
    }

    override fun areContentsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
        return oldItem.videoUrl == newItem.videoUrl && oldItem.coverUrl == newItem.coverUrl &&
            oldItem.likeCount == newItem.likeCount && oldItem.userInfo!!.uid == newItem.userInfo!!.uid
    }
}
