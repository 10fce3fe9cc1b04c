// Stand-in for the video-player library's GSYVideoManager: holds the player that plays now.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

object GSYVideoManager {
    var options: List<VideoOptionModel> = emptyList()
        private set
    internal var current: GSYVideoPlayer? = null

    fun instance() = this

    fun setOptionModelList(optionModelList: List<VideoOptionModel>) {
        // Only stored here; the library hands these options to its player.
        options = optionModelList
    }

    fun isPlaying() = current?.isPlayerPlaying() ?: false

    fun onPause() {
        current?.onVideoPause()
    }

    fun onResume() = onResume(true)

    fun onResume(seek: Boolean) {
        current?.onVideoResume(seek)
    }

    fun releaseAllVideos() {
        current?.release()
        current = null
    }
}
