/*
 * Serializable video record with media addresses, like and save state, counts and an optional
 * uploader profile whose nickname and avatar read as empty when unset.
 */
package app.model

import java.io.Serializable

/**
 * Equality, hashCode and copy use only videoId, the sole constructor property.
 */
data class VideoModel(
    var videoId: String = ""
) : Serializable {

    @Volatile
    var isLiked: Boolean = false

    @Volatile
    var isCollected: Boolean = false

    var coverUrl: String = ""

    var videoUrl: String = ""

    var userInfo: UserInfo? = null

    var likeCount: Int = 15_000

    var saveCount: Int = 5_000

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
