/*
 * Pairs a video with an id and a layout type for list display.
 */
package app.model

data class VideoUiEntity(
    val id: String,
    val videoModel: VideoModel,
    val layoutType: Int
)
