package app.model

import java.io.Serializable

data class VideoModel(
    var videoId: String = ""
) : Serializable {

    /**
     * Volatile so flag changes made on one thread are seen by readers on other threads.
     */
    @Volatile
    var isReady: Boolean = false

    @Volatile
    var isDownloaded: Boolean = false

    var url: String = ""

    var title: String = ""

    var userInfo: UserInfo? = null

    /**
     * Timeouts are in milliseconds: 15 seconds to connect, 5 seconds per read.
     */
    var connectTimeout: Int = 15_000

    var readTimeout: Int = 5_000

    data class UserInfo(var uid: Int = 0) : Serializable {

        var nickname: String? = null
            get() = field ?: ""

        var avatarUrl: String? = null
            get() = field ?: ""

        var level: Int = 0

        var isVip: Boolean = false

        var points: Int = 0

        var following: Int = 0

        var followers: Int = 0

        var badges: Int = 0

        var coins: Int = 0

        var rating: Int = 0

    }

}
