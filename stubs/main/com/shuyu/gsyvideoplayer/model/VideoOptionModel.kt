// Stand-in for the video-player library's VideoOptionModel: one player option, kept as given.
package com.shuyu.gsyvideoplayer.model

class VideoOptionModel(val category: Int, val name: String, val value: Int)
