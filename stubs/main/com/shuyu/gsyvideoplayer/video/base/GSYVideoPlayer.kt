// Stand-in for the video-player library's GSYVideoPlayer: plays the URL given to setUp with
// android.media.MediaPlayer on a SurfaceView in the layout's surface container.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.rallalia.beautiful.video.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

private const val CURRENT_STATE_NORMAL = 0
private const val CURRENT_STATE_PREPARING = 1
private const val CURRENT_STATE_PLAYING = 2
private const val CURRENT_STATE_BUFFERING = 3
private const val CURRENT_STATE_PAUSE = 5
private const val CURRENT_STATE_AUTO_COMPLETE = 6
private const val CURRENT_STATE_ERROR = 7

abstract class GSYVideoPlayer : FrameLayout {

    /** -1 until the first video is prepared. */
    protected var mCurrentState = -1
    protected var mBottomContainer: ViewGroup? = null
    protected var mBottomProgressBar: ProgressBar? = null

    private var url: String? = null
    private var looping = false
    private var pauseBeforePrepared = false
    private var callBack: GSYSampleCallBack? = null
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null

    private val surfaceListener = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surface = holder.surface
            mediaPlayer?.setSurface(surface)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            mediaPlayer?.setSurface(null)
            surface = null
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    private val audioListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_GAIN -> onGankAudio()
            AudioManager.AUDIOFOCUS_LOSS -> onLossAudio()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> onLossTransientAudio()
        }
    }

    /** Moves the bottom progress bar while the video plays. */
    private val progressTask = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (player.duration > 0) mBottomProgressBar?.progress = player.currentPosition * 100 / player.duration
            if (mCurrentState == CURRENT_STATE_PLAYING) postDelayed(this, 300)
        }
    }

    constructor(context: Context, fullFlag: Boolean?) : super(context) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    abstract fun getLayoutId(): Int

    protected abstract fun changeUiToNormal()
    protected abstract fun changeUiToPreparingShow()
    protected abstract fun changeUiToPlayingShow()
    protected abstract fun changeUiToPlayingBufferingShow()
    protected abstract fun changeUiToPauseShow()
    protected abstract fun changeUiToCompleteShow()
    protected abstract fun changeUiToError()

    /** Called for a tap on the player. */
    protected abstract fun onClickUiToggle(e: MotionEvent?)

    // Hooks for controls this stand-in does not have (swipe gestures, the mobile-network prompt,
    // auto-hidden widgets): nothing here calls them.
    protected abstract fun hideAllWidget()
    protected abstract fun showWifiDialog()
    protected abstract fun showVolumeDialog(deltaY: Float, volumePercent: Int)
    protected abstract fun dismissVolumeDialog()
    protected abstract fun showProgressDialog(deltaX: Float, seekTime: String?, seekTimePosition: Long, totalTime: String?, totalTimeDuration: Long)
    protected abstract fun dismissProgressDialog()
    protected abstract fun showBrightnessDialog(percent: Float)
    protected abstract fun dismissBrightnessDialog()

    abstract fun startPlayLogic()

    /** Inflates getLayoutId() and puts the video's SurfaceView into the surface container. */
    protected open fun init(context: Context?) {
        View.inflate(context, getLayoutId(), this)
        setBackgroundColor(Color.BLACK)
        mBottomContainer = findViewById(R.id.layout_bottom)
        mBottomProgressBar = findViewById(R.id.bottom_progressbar)
        val surfaceView = SurfaceView(getContext())
        surfaceView.holder.addCallback(surfaceListener)
        findViewById<ViewGroup>(R.id.surface_container).addView(surfaceView)
    }

    /** The URL goes to MediaPlayer as it is (it is already the cache proxy's); title is not shown. */
    fun setUp(url: String, cacheWithPlay: Boolean, title: String) {
        // cacheWithPlay is ignored as well. Given true, the library plays through its own caching
        // proxy; this stub never caches.
        this.url = url
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun setVideoAllCallBack(callBack: GSYSampleCallBack?) {
        this.callBack = callBack
    }

    fun getGSYVideoManager() = GSYVideoManager.instance()

    protected fun setViewShowState(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    protected fun prepareVideo() {
        startPrepare()
    }

    /** Releases whatever played before, then prepares url asynchronously. */
    protected open fun startPrepare() {
        GSYVideoManager.releaseAllVideos()
        GSYVideoManager.current = this
        mCurrentState = CURRENT_STATE_PREPARING
        pauseBeforePrepared = false
        changeUiToPreparingShow()
        callBack?.onStartPrepared(url)
        // A plain MediaPlayer is made for each video, whatever PlayerFactory, GSYVideoType or
        // IjkPlayerManager were set to. The library builds its player from those settings.
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener { if (it === mediaPlayer) onVideoPrepared() }
        player.setOnInfoListener { mp, what, extra -> if (mp === mediaPlayer) onInfo(what, extra); true }
        player.setOnCompletionListener { if (it === mediaPlayer) onVideoComplete() }
        player.setOnErrorListener { mp, _, _ -> if (mp === mediaPlayer) onVideoError(); true }
        try {
            player.setDataSource(url)
            player.setSurface(surface)
            player.prepareAsync()
        } catch (e: Exception) {
            onVideoError()
        }
    }

    private fun onVideoPrepared() {
        if (pauseBeforePrepared) {
            mCurrentState = CURRENT_STATE_PAUSE
            changeUiToPauseShow()
        } else {
            play()
        }
        callBack?.onPrepared(url)
    }

    private fun onVideoComplete() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE
        changeUiToCompleteShow()
        callBack?.onAutoComplete(url)
        // The callback may already have started another video.
        if (looping && mCurrentState == CURRENT_STATE_AUTO_COMPLETE) play()
    }

    private fun onVideoError() {
        release()
        mCurrentState = CURRENT_STATE_ERROR
        changeUiToError()
        callBack?.onPlayError(url)
    }

    private fun play() {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        mediaPlayer!!.start()
        mCurrentState = CURRENT_STATE_PLAYING
        changeUiToPlayingShow()
        removeCallbacks(progressTask)
        post(progressTask)
    }

    /** Codes 701/702 (buffering start/end) move between the playing and buffering states. */
    open fun onInfo(what: Int, extra: Int) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_BUFFERING
            changeUiToPlayingBufferingShow()
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_BUFFERING) {
            mCurrentState = CURRENT_STATE_PLAYING
            changeUiToPlayingShow()
        }
    }

    fun onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPARING) pauseBeforePrepared = true
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_BUFFERING) return
        mediaPlayer!!.pause()
        mCurrentState = CURRENT_STATE_PAUSE
        changeUiToPauseShow()
    }

    /** MediaPlayer keeps its position while paused, so there is nothing to seek back to. */
    fun onVideoResume(seek: Boolean = true) {
        pauseBeforePrepared = false
        if (mCurrentState == CURRENT_STATE_PAUSE) play()
    }

    internal fun isPlayerPlaying() = mediaPlayer?.isPlaying ?: false

    internal fun release() {
        removeCallbacks(progressTask)
        mediaPlayer?.release()
        mediaPlayer = null
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(audioListener)
        mCurrentState = CURRENT_STATE_NORMAL
        changeUiToNormal()
    }

    protected open fun onGankAudio() {}

    protected open fun onLossAudio() {
        onVideoPause()
    }

    protected open fun onLossTransientAudio() {
        onVideoPause()
    }

    /**
     * Any finger lift counts as a tap here, even at the end of a drag. The library tells taps
     * apart from swipe gestures.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) onClickUiToggle(event)
        return true
    }
}
