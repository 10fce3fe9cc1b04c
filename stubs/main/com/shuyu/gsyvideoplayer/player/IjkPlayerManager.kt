// Stand-in for the video-player library's IjkPlayerManager: keeps the log level it is given.
package com.shuyu.gsyvideoplayer.player

object IjkPlayerManager {
    var level = 0
        private set

    fun setLogLevel(logLevel: Int) {
        level = logLevel
    }
}
