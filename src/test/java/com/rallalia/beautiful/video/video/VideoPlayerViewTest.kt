/*
 * Checks VideoPlayerView on its own, under Robolectric with a plain Application, through the
 * GSYVideoPlayer callbacks it fires: preparing, playing, pausing by call and by lifecycle, looping
 * and a failing URL. setUp registers a shadow media entry for url, builds a looping player and
 * gives it a callback that logs each event to events and hides pageCover once prepared. play()
 * sets up a URL and starts playback, and idle advances the main looper's clock so the shadow's
 * scheduled preparation and completion fire. tearDown releases every video held by GSYVideoManager
 * after each test.
 */
package com.rallalia.beautiful.video.video

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.rallalia.beautiful.video.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import java.io.IOException
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerViewTest {
    private val url = "http://media.test/a.mp4"
    private val events = mutableListOf<String>()
    private lateinit var player: VideoPlayerView
    private lateinit var pageCover: ImageView

    @Before
    fun setUp() {
        // The host's part: a 3 s video, prepared in 100 ms, that reports its first frame at 1 ms
        // (the shadow fires only events after the start position).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 100)
            .apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) })
        val context = ApplicationProvider.getApplicationContext<Application>()
        pageCover = ImageView(context)
        // Looping is what makes the player restart after each completion in the loop test.
        player = VideoPlayerView(context).apply { setLooping(true) }
        // As HomeFragment's callback: the page's cover goes once the video is prepared.
        player.setVideoAllCallBack(object : GSYSampleCallBack() {
            // Each callback appends to events, so tests check both which callbacks fired and in
            // what order.
            override fun onStartPrepared(url: String?, vararg objects: Any) { events += "start" }
            override fun onPrepared(url: String?, vararg objects: Any) {
                events += "prepared"
                pageCover.visibility = View.GONE
            }
            override fun onAutoComplete(url: String?, vararg objects: Any) { events += "complete" }
            override fun onPlayError(url: String?, vararg objects: Any) { events += "error:$url" }
        })
    }

    @After
    fun tearDown() = GSYVideoManager.releaseAllVideos()

    /**
     * Runs main-looper tasks due within ms of fake time; the shadow's preparation and playback
     * events fire only as this clock moves.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun shown(id: Int) = player.findViewById<View>(id).visibility

    private fun play(videoUrl: String = url) {
        player.setUp(videoUrl, true, "")
        player.startPlayLogic()
    }

    @Test
    fun preparesThenPlaysWithCoverHidden() {
        play()
        // Right after start only onStartPrepared has fired: preparation takes 100 ms of looper
        // time, so the player is not yet playing and its own cover still shows.
        assertEquals(listOf("start"), events)
        assertFalse(player.isVideoPlaying())
        assertEquals(View.VISIBLE, shown(R.id.image_cover))
        // 150 ms passes the 100 ms preparation, after which the callback hides pageCover and the
        // player hides its cover and pause view.
        idle(150)
        assertEquals(listOf("start", "prepared"), events)
        assertTrue(player.isVideoPlaying())
        assertEquals(View.GONE, pageCover.visibility)
        assertEquals(View.GONE, shown(R.id.image_cover))
        assertEquals(View.GONE, shown(R.id.video_pause))
    }

    @Test
    fun pausesAndResumesOnCallAndWithLifecycle() {
        var pauses = 0
        // Counts pauses so the test can see the explicit pause and the lifecycle pause each report
        // once.
        player.onPause = { pauses++ }
        play()
        idle(150)
        player.onVideoPause()
        assertFalse(player.isVideoPlaying())
        assertEquals(View.VISIBLE, shown(R.id.video_pause))
        player.onVideoResume()
        assertTrue(player.isVideoPlaying())
        assertEquals(View.GONE, shown(R.id.video_pause))

        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.addObserver(player)
        // Moving straight to RESUMED delivers ON_CREATE, ON_START and ON_RESUME to the player
        // before the pause under test.
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertFalse(player.isVideoPlaying())
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertTrue(player.isVideoPlaying())
        assertEquals(2, pauses)
        // Moving to DESTROYED delivers ON_PAUSE, ON_STOP and ON_DESTROY, leaving the player
        // stopped.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertFalse(player.isVideoPlaying())
    }

    @Test
    fun loopingVideoStartsAgainAtItsEnd() {
        play()
        idle(150)
        // Playback starts after the 100 ms preparation and the 3000 ms video ends within the 3150
        // ms idled so far, giving one complete; looping keeps it playing.
        idle(3000)
        assertEquals(listOf("start", "prepared", "complete"), events)
        assertTrue(player.isVideoPlaying())
        // Another 3000 ms covers the second pass, so a second complete follows.
        idle(3000)
        assertEquals(listOf("start", "prepared", "complete", "complete"), events)
    }

    @Test
    fun failingUrlReachesOnPlayErrorAndTheErrorState() {
        val bad = "http://media.test/missing.mp4"
        // The shadow throws this IOException when the player sets the bad source as its data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), IOException("not found"))
        play(bad)
        // onPlayError gets the bad URL and onPrepared never fires.
        assertEquals(listOf("start", "error:$bad"), events)
        assertFalse(player.isVideoPlaying())
        // In the error state the pause view shows and the bottom bar is made invisible, not gone.
        assertEquals(View.VISIBLE, shown(R.id.video_pause))
        assertEquals(View.INVISIBLE, shown(R.id.layout_bottom))
    }
}
