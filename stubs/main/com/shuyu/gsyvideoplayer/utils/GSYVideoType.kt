// Stand-in for the video-player library's GSYVideoType: keeps the decoding and display choices.
package com.shuyu.gsyvideoplayer.utils

object GSYVideoType {
    var mediaCodec = false
        private set
    var mediaCodecTexture = false
        private set
    var type = 0
        private set

    fun enableMediaCodec() {
        mediaCodec = true
    }

    fun enableMediaCodecTexture() {
        mediaCodecTexture = true
    }

    fun setShowType(showType: Int) {
        type = showType
    }
}
