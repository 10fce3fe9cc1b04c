/*
 * A GSYVideoPlayer subclass that inflates R.layout.video_player and also observes a lifecycle. It
 * drives a pause overlay, a cover image and the bottom controls from the base player's state
 * callbacks and info codes. In init it looks up the pause overlay and cover image, and the state
 * callbacks then show or hide them. Moving into the playing or paused UI fires the onResume or
 * onPause lambdas. Lifecycle pause and resume pause and resume the video, and destroy releases
 * every video in the shared manager. The gesture, dialog and tap-toggle hooks are left empty, so
 * none of those overlays ever appear.
 */
package com.rallalia.beautiful.video.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rallalia.beautiful.video.R

class VideoPlayerView : GSYVideoPlayer, DefaultLifecycleObserver {

    /**
     * Runs from changeUiToPauseShow each time the UI enters the paused state. It is separate from
     * the lifecycle onPause(owner) override below.
     */
    var onPause: () -> Unit = {}
    /**
     * Runs from changeUiToPlayingShow each time the UI enters the playing state. It is separate
     * from the lifecycle onResume(owner) override.
     */
    var onResume: () -> Unit = {}

    /**
     * Stays null until init finds it, and setViewShowState receives it as it is.
     */
    var mVideoPause: View? = null
    var mImageCover: ImageView? = null

    constructor(context: Context, fullFlag: Boolean?): super(context, fullFlag)
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    /**
     * A null manager counts as not playing.
     */
    fun isVideoPlaying(): Boolean {
        return (getGSYVideoManager()?.isPlaying() ?: false)
    }

    /**
     * Does nothing if init found no cover view. The placeholder shows until the image arrives, and
     * DiskCacheStrategy.ALL caches it on disk.
     */
    fun loadCover(url: String) {
        mImageCover?.let {
            Glide.with(it.context)
                .load(url)
                .placeholder(R.drawable.video_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }
    }

    override fun getLayoutId() = R.layout.video_player

    /**
     * Left empty so the base class never hides any widgets.
     */
    override fun hideAllWidget() {

    }

    override fun changeUiToPlayingShow() {
        Log.e("VideoPlayerView", "changeUiToPlayingShow")
        setViewShowState(mVideoPause, View.GONE)
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        onResume.invoke()
    }

    override fun changeUiToCompleteShow() {
        Log.d("VideoPlayerView", "changeUiToCompleteShow")
        setViewShowState(mBottomContainer, View.VISIBLE)
    }

    override fun changeUiToError() {
        Log.e("VideoPlayerView", "changeUiToError")
        setViewShowState(mVideoPause, View.VISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
    }

    override fun changeUiToPauseShow() {
        Log.e("VideoPlayerView", "changeUiToPauseShow")
        setViewShowState(mVideoPause, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        onPause.invoke()
    }

    override fun changeUiToPlayingBufferingShow() {
        setViewShowState(mVideoPause, View.GONE)
        setViewShowState(mBottomContainer, View.VISIBLE)
    }

    override fun changeUiToPreparingShow() {
        setViewShowState(mVideoPause, View.GONE)
        setViewShowState(mBottomContainer, View.VISIBLE)
    }

    override fun showWifiDialog() {

    }

    /**
     * Goes straight to prepareVideo and runs no other start steps from the base class.
     */
    override fun startPlayLogic() {
        prepareVideo()
    }

    override fun changeUiToNormal() {
        setViewShowState(mBottomContainer, View.VISIBLE)
    }

    override fun startPrepare() {
        super.startPrepare()

    }

    /**
     * super.init must run first, because it inflates the layout that findViewById searches.
     */
    override fun init(context: Context?) {
        super.init(context)

        mVideoPause = findViewById(R.id.video_pause)
        mImageCover = findViewById(R.id.image_cover)
        // For state values -1, 0 or 7 the cover is forced visible. Any other state leaves the
        // cover as the layout defines it.
        if (mCurrentState == -1 ||
            mCurrentState == 0 ||
            mCurrentState == 7) {
            // Throws if the layout has no view with R.id.image_cover.
            mImageCover!!.visibility = View.VISIBLE
        }
    }

    /**
     * Left empty, so tapping the video does not toggle any controls.
     */
    override fun onClickUiToggle(e: MotionEvent?) {

    }

    /**
     * 滑动的dialog
     */
    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
    }

    override fun dismissVolumeDialog() {
    }

    /**
     * This hook and the other dialog hooks here are empty, so swipe gestures show no overlay.
     */
    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Long,
        totalTime: String?,
        totalTimeDuration: Long
    ) {

    }

    override fun dismissProgressDialog() {

    }


    override fun showBrightnessDialog(percent: Float) {
    }

    override fun dismissBrightnessDialog() {
    }

    override fun onGankAudio() {
        super.onGankAudio()
        Log.d("VideoPlayerView", "onGankAudio")
    }

    override fun onLossAudio() {
        super.onLossAudio()
        Log.d("VideoPlayerView", "onLossAudio")
    }

    override fun onLossTransientAudio() {
        super.onLossTransientAudio()
        Log.d("VideoPlayerView", "onLossTransientAudio")
    }

    /**
     * Only the numeric code is logged, and extra is not.
     */
    override fun onInfo(what: Int, extra: Int) {
        Log.d("VideoPlayerView", what.toString())
        // Hide or show the cover image depending on the player info code
        when (what) {
            // The cover is hidden when rendering starts or buffering ends, and shown for 10005 and
            // when buffering starts; every code is still passed to the superclass.
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                mImageCover?.visibility = View.GONE
                super.onInfo(what, extra)
            }
            10005, MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                mImageCover?.visibility = View.VISIBLE
                super.onInfo(what, extra)
            }
            else -> super.onInfo(what, extra)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // A lifecycle pause pauses playback. The UI pause callback and the onPause lambda may then
        // follow.
        onVideoPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resumes playback with true passed to the base class.
        onVideoResume(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases every video held by the shared manager, not only this view's.
        GSYVideoManager.releaseAllVideos()
    }

    companion object
}
