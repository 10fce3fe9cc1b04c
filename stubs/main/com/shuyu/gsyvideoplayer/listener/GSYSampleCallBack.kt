// Stand-in for the video-player library's GSYSampleCallBack: the player's events, empty until overridden.
package com.shuyu.gsyvideoplayer.listener

open class GSYSampleCallBack {
    open fun onStartPrepared(url: String?, vararg objects: Any) {}
    open fun onPrepared(url: String?, vararg objects: Any) {}
    open fun onAutoComplete(url: String?, vararg objects: Any) {}
    open fun onPlayError(url: String?, vararg objects: Any) {}
}
