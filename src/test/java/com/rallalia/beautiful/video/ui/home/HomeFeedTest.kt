/*
 * Runs the home feed against VideoApiStub's local server while ShadowMediaPlayer records every
 * data source a player opens. Feeds from a fresh HomeViewModel are awaited to check ad slots, URL
 * shapes, ids and the daily limit count stored in PrefsHelper. ProxyCacheManager is paused,
 * resumed and then played from its local copy. A full start from SplashActivity to MainActivity
 * checks that a video plays, counts against the limit, answers taps and swipes, and shows the
 * limit dialog once past it. AppHost.await drives the main looper between polls.
 */
package com.rallalia.beautiful.video.ui.home

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import apistub.VideoApiStub
import app.model.VideoUiEntity
import cache.ProxyCacheManager
import com.rallalia.beautiful.video.AppHost
import com.rallalia.beautiful.video.AppHost.await
import com.rallalia.beautiful.video.MainActivity
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.SplashActivity
import com.rallalia.beautiful.video.VideoApplication
import com.rallalia.beautiful.video.video.VideoPlayerView
import com.rallalia.beautiful.video.view.LikeView
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * The application's homeViewModel holds the config from which the tests read cap, cadence and
     * total.
     */
    private val app = ApplicationProvider.getApplicationContext<VideoApplication>()
    /**
     * Each data source the media shadow is asked about is appended, so the last entry is the most
     * recent one opened.
     */
    private val played = ArrayList<DataSource>()
    private lateinit var server: String

    @Before
    fun setUp() {
        // start returns the server's base URL, which every feed video URL must begin with.
        server = VideoApiStub.start()
        // Every video reports sixty seconds; recording the source is how the tests see which URL a
        // player actually got.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    /**
     * A fresh HomeViewModel loads its own pages; observeForever keeps the list observed while
     * loading runs, and await returns once it holds a value.
     */
    private fun feed(adsAllowed: Boolean): List<VideoUiEntity> {
        val model = HomeViewModel(app)
        model.setAdsAllowed(adsAllowed)
        val list = model.videoList().apply { observeForever {} }
        model.loadPages()
        return await { list.value }
    }

    @Test
    fun feedComesFromTheApiWithAdSlotsAtTheCadence() {
        val config = app.homeViewModel.config.value!!
        val items = feed(true)
        // Each of totalNum videos gives a video slot (0), with an ad slot (1) after every video
        // whose position is a multiple of adCadence; for example, cadence 3 and total 4 give 0, 0,
        // 0, 1, 0.
        val expected = (1..config.totalNum).flatMap { if (it % config.adCadence == 0) listOf(0, 1) else listOf(0) }
        assertEquals(expected, items.map { it.layoutType })
        val videos = items.filter { it.layoutType == 0 }.map { it.videoModel }
        // More than one distinct URL rules out every item pointing at the same file.
        assertTrue(videos.map { it.videoUrl }.distinct().size > 1)
        videos.forEachIndexed { i, v ->
            assertTrue(v.videoUrl, v.videoUrl.startsWith("$server/videos/") && v.videoUrl.endsWith(".mp4"))
            // The cover URL is the video URL with .png in place of .mp4.
            assertEquals(v.videoUrl.removeSuffix(".mp4") + ".png", v.coverUrl)
            // Ids count from 1 in feed order, and each uid matches its position.
            assertEquals("${i + 1}", v.videoId)
            assertTrue(v.likeCount > 0 && v.saveCount > 0 && v.userInfo!!.uid == i + 1)
        }
        // With ads off, no ad slot appears anywhere.
        assertTrue(feed(false).all { it.layoutType == 0 })
    }

    @Test
    fun videosPastTodaysLimitCarryZeroCounts() {
        val cap = app.homeViewModel.config.value!!.dailyCap
        // Presetting the count to one below the cap leaves room for exactly one counted video.
        PrefsHelper.getInstance().putString(HomeViewModel.limitKey(), "${cap - 1}")
        val videos = feed(false).map { it.videoModel }
        // The first id equals the cap, one past the stored count; only this video keeps non-zero
        // counts.
        assertEquals("$cap", videos[0].videoId)
        assertTrue(videos[0].likeCount > 0 && videos[0].saveCount > 0)
        videos.drop(1).forEach { assertEquals(0, it.likeCount); assertEquals(0, it.saveCount) }
    }

    @Test
    fun preloadingPausesResumesAndPlaysTheLocalCopy() {
        val cache = ProxyCacheManager.getInstance(app)
        val url = "$server/videos/2.mp4"
        // Paused preloading means cache only queues the file, and after 300 ms getProxyUrl still
        // returns the remote URL.
        cache.pausePreload(0, false)
        cache.cache(url, 0)
        Thread.sleep(300)
        assertEquals(url, cache.getProxyUrl(url))
        cache.resumePreload(0, false)
        // After resume, the proxy URL switches to a file under cacheDir whose bytes match what the
        // server serves for video 2.
        val local = await { cache.getProxyUrl(url).takeIf { it != url } }
        assertTrue(local.startsWith(app.cacheDir.path))
        assertArrayEquals(VideoApiStub.videoBytes(2), File(local).readBytes())

        val player = VideoPlayerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Playing the proxy URL must open that local file, as the last recorded source shows.
        player.setUp(cache.getProxyUrl(url), true, "")
        player.startPlayLogic()
        await { player.isVideoPlaying().takeIf { it } }
        assertEquals(DataSource.toDataSource(local), played.last())
        // shutdown stops the cache's background work so it does not outlive the test.
        cache.shutdown()
    }

    @Test
    fun splashOpensTheHomeFeedPlayingAVideo() {
        // Today's limit is two below the cap, so only the first two videos may play.
        val cap = app.homeViewModel.config.value!!.dailyCap
        val prefs = PrefsHelper.getInstance()
        // Two below the cap leaves room for two videos today.
        prefs.putString(HomeViewModel.limitKey(), "${cap - 2}")
        // Registers the startup provider so the androidx.startup initializers run before
        // SplashActivity does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.rallalia.beautiful.video.androidx-startup")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The intent is awaited because Splash starts MainActivity only after its own work
        // completes.
        val intent = await { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val home = await {
            AppHost.currentFragment(main) as? HomeFragment
        }
        // The page and its player exist only once the adapter binds and attaches them, so each one
        // is awaited.
        val page = await { home.videoAdapter!!.viewAt(0) as? RelativeLayout }
        val player = await { page.getChildAt(0) as? VideoPlayerView }
        await { player.isVideoPlaying().takeIf { it } }
        val video = home.videos[0].videoModel.videoUrl
        val cached = ProxyCacheManager.getInstance(app).getProxyUrl(video)
        // The player may have opened either the remote URL or the proxy's, depending on what the
        // cache already holds.
        assertTrue(played.last() in listOf(DataSource.toDataSource(video), DataSource.toDataSource(cached)))
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.text).visibility)
        // Starting the first video raised the count from cap-2 to cap-1.
        assertEquals("${cap - 1}", prefs.getString(HomeViewModel.limitKey(), ""))
        // The video's start restarted the watch timer, whose ticks reach ProfileFragment.minute.
        await { (app.homeViewModel.timerEvents().value as? EventTimer.Tick)?.takeIf { it.minuteLimit > 0 && it.minuteLimit == ProfileFragment.minute } }

        // A tap pauses, another resumes.
        val heart = page.findViewById<LikeView>(R.id.heart)
        // The heart takes the tap; the first tap pauses and the second resumes.
        heart.performClick()
        assertFalse(player.isVideoPlaying())
        heart.performClick()
        assertTrue(player.isVideoPlaying())

        // Swiping plays the next video; the one after it is past today's limit, so the dialog shows.
        val pager = main.findViewById<ViewPager2>(R.id.view_pager2)
        // Moving to page 1 should play the second video, raising the count to the cap.
        pager.currentItem = 1
        // The same player object is reattached to page 1's layout and must be playing there.
        val next = await { (home.videoAdapter!!.viewAt(1) as? RelativeLayout)?.takeIf { player.parent === it && player.isVideoPlaying() } }
        assertEquals("$cap", prefs.getString(HomeViewModel.limitKey(), ""))
        // Page 2 would be the third video today, past the cap, so the limit dialog is expected.
        pager.currentItem = 2
        val dialog = await { ShadowAlertDialog.getLatestAlertDialog() }
        assertEquals("Limit Reached", shadowOf(dialog).title)
        // The player stays on page 1 instead of moving to the refused page.
        assertEquals(next, player.parent)
    }
}
