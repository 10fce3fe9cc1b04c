// Stand-in for the video-player library's PlayerFactory: keeps the chosen player manager class.
package com.shuyu.gsyvideoplayer.player

object PlayerFactory {
    var manager: Class<*>? = null
        private set

    fun setPlayManager(playManager: Class<*>) {
        manager = playManager
    }
}
