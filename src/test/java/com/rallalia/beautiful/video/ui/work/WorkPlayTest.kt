/*
 * Drives MainActivity under Robolectric through the drawer's Like, Favorite and History lists, the
 * play screen opened from a list cell, and the back arrows, with a stub video server and a fresh
 * database for each test. setUp starts the server, resets the database and makes the shadow media
 * player record every data source it is given. store writes videos straight to the database and
 * may run before or after launch, but open and play read main, so launch must come first. open
 * returns the grid it waited for, and play taps that grid to reach and check the play page.
 */
package com.rallalia.beautiful.video.ui.work

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import apistub.VideoApiStub
import app.database.DatabaseProvider
import app.model.VideoModel
import app.model2.HistoryLikeSaveVideo
import app.utils.NumberUtils
import app.video.VideoViewModel
import app.video.adapter.VideoAdapter
import app.video.adapter.VideoDiffCallback
import cache.ProxyCacheManager
import com.rallalia.beautiful.video.AppHost
import com.rallalia.beautiful.video.AppHost.await
import com.rallalia.beautiful.video.MainActivity
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.ui.home.HomeFragment
import com.rallalia.beautiful.video.ui.play.PlayFragment
import com.rallalia.beautiful.video.video.VideoPlayerView
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class WorkPlayTest {
    /**
     * URL prefix from VideoApiStub.start(); store builds each video's mp4 and png addresses under
     * it, and play compares the played source with it.
     */
    private lateinit var server: String
    private lateinit var main: MainActivity
    private val played = ArrayList<DataSource>()

    @Before
    fun setUp() {
        server = VideoApiStub.start()
        AppHost.freshDatabase()
        // Every source is appended to played and reported as 60 000 ms long with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    /** Stores video n (1, 2, …) per pair of (liked, saved) flags; later ones are newer. */
    private fun store(vararg flags: Pair<Boolean, Boolean>) = runBlocking(Dispatchers.IO) {
        // For store(true to false, true to true), video 1 is liked only, with 1500 likes, 10 saves
        // and a time of 1000 ms, and video 2 is liked and saved, with 3000 likes, 20 saves and
        // 2000 ms.
        flags.forEachIndexed { i, (liked, saved) ->
            val n = i + 1
            val video = VideoModel("$n").apply {
                videoUrl = "$server/videos/$n.mp4"
                coverUrl = "$server/videos/$n.png"
                likeCount = 1500 * n
                saveCount = 10 * n
                userInfo = VideoModel.UserInfo(n).apply { nickname = "user$n" }
                isLiked = liked
                isCollected = saved
            }
            // The flags go both on the stored record and inside its VideoModel; the time of 1000
            // ms × n puts higher ids first in the newest-first grids.
            DatabaseProvider.saveVideo(HistoryLikeSaveVideo(n, liked, saved, Date(1_000L * n), video))
        }
    }

    /**
     * The !! makes a missing record fail the test at once.
     */
    private fun stored(n: Int) = runBlocking(Dispatchers.IO) { DatabaseProvider.getVideoDetail(n)!! }

    private fun current() = AppHost.currentFragment(main)

    private fun launch() {
        // setup() moves the activity through create, start and resume before get() returns it.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens a drawer item and waits until its grid shows the videos ids, newest first. */
    private fun open(item: Int, subtitle: String, vararg ids: Int): RecyclerView {
        // Kept so that reopening the list already shown waits for the replacing WorkFragment
        // rather than returning the old one.
        val before = current()
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(item))
        val work = await { (current() as? WorkFragment)?.takeIf { it !== before } }
        val recycler = work.requireView().findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as VideoAdapter
        // Waits until the adapter's items are exactly ids in order and as many cells are laid out,
        // so callers can read cells by child index or adapter position.
        await { recycler.takeIf { adapter.snapshot().items.map { it.videoId.toInt() } == ids.toList() && it.childCount == ids.size } }
        assertEquals(subtitle, work.requireView().findViewById<TextView>(R.id.subtitle).text)
        // The view with id title serves as the empty message: it must become visible for an empty
        // list and gone otherwise.
        val empty = work.requireView().findViewById<View>(R.id.title)
        await { empty.takeIf { it.visibility == if (ids.isEmpty()) View.VISIBLE else View.GONE } }
        return recycler
    }

    /** Taps grid cell position and waits until the play screen plays that page's video. */
    private fun play(recycler: RecyclerView, position: Int, id: Int): RelativeLayout {
        // The cell must already be laid out, which the childCount wait in open ensures; otherwise
        // !! fails.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val play = await { current() as? PlayFragment }
        // The tapped position reaches the play screen as its "position" argument, and the pager
        // must land on that same page.
        assertEquals(position, play.requireArguments().getInt("position"))
        val page = await { play.adapter!!.viewAt(position) as? RelativeLayout }
        // The page's first child must be the player, and the wait lasts until it reports playing.
        val player = await { (page.getChildAt(0) as? VideoPlayerView)?.takeIf { it.isVideoPlaying() } }
        assertEquals(position, play.binding.pager.currentItem)
        assertEquals("$id", play.adapter!!.videoAt(position)!!.videoId)
        assertEquals("@ user$id", page.findViewById<TextView>(R.id.nickname).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.cover_image_view).visibility)
        val url = "$server/videos/$id.mp4"
        // The media player may have been given the server URL or the address ProxyCacheManager
        // maps it to, so either passes.
        val cached = ProxyCacheManager.getInstance(main).getProxyUrl(url)
        assertTrue(played.last() in listOf(DataSource.toDataSource(url), DataSource.toDataSource(cached)))
        assertEquals(page, player.parent)
        return page
    }

    @Test
    fun listsFilterByTitleAndShowTheEmptyView() {
        launch()
        // With an empty database both lists show only the empty view.
        open(R.id.nav_like, "Like")
        open(R.id.nav_history, "History")
        // Stored after launch: video 1 liked, 2 liked and saved, 3 saved only, so Like lists 2, 1,
        // Favorite 3, 2 and History all three.
        store(true to false, true to true, false to true)
        open(R.id.nav_like, "Like", 2, 1)
        open(R.id.nav_favorite, "Favorite", 3, 2)
        val all = open(R.id.nav_history, "History", 3, 2, 1)
        // Cell 0 holds video 3, so its caption is 1500 × 3 = 4500 likes as formatted by
        // NumberUtils.formatCount.
        val counts = (0 until 3).map { (all.getChildAt(it).findViewById<TextView>(R.id.caption)).text.toString() }
        assertEquals(listOf(3, 2, 1).map { NumberUtils.formatCount(1500 * it, 1, 1) }, counts)
    }

    /** Coroutines running in the fragment's own scope, which outlives its views. */
    private fun jobs(fragment: Fragment) = fragment.lifecycleScope.coroutineContext.job.children.count()

    @Test
    fun tapOpensThePlayScreenAtThatPositionAndBackArrowsReturn() {
        store(true to false, true to false, true to false)
        launch()
        val grid = open(R.id.nav_like, "Like", 3, 2, 1)
        val listed = current() as WorkFragment
        // Counted before leaving the list, to compare once the test returns to it.
        val listJobs = jobs(listed)
        // Grid order is 3, 2, 1, so position 1 holds video 2.
        play(grid, 1, 2)
        // The drawer's Like over the play screen, then back: the play screen's view is made anew.
        val play = current() as PlayFragment
        val playJobs = jobs(play)
        open(R.id.nav_like, "Like", 3, 2, 1)
        // Back removes the Like list laid over the play screen; the next wait is for the play
        // screen's recreated view and its toolbar_image back arrow.
        main.onBackPressed()
        await { play.view?.findViewById<View>(R.id.toolbar_image) }.performClick()
        val work = await { (current() as? WorkFragment)?.takeIf { it.view != null } }
        // The back arrow returns to the same WorkFragment instance, not a new one.
        assertEquals(listed, work)
        // The number of child jobs in each fragment's lifecycleScope must equal the count taken
        // before leaving it.
        assertEquals(playJobs, jobs(play))
        assertEquals(listJobs, jobs(work))
        work.requireView().findViewById<View>(R.id.toolbar_image).performClick()
        // The list's own back arrow goes on to HomeFragment.
        await { current() as? HomeFragment }
    }

    @Test
    fun aRefreshedGridRebindsChangedRowsAndTapsPlayTheTappedVideo() {
        val byOneUser = { id: String -> VideoModel(id).apply { userInfo = VideoModel.UserInfo(7) } }
        // Same user, different ids: the diff callback must still treat them as different items.
        assertFalse(VideoDiffCallback().areItemsTheSame(byOneUser("1"), byOneUser("2")))
        store(false to false, false to false)
        launch()
        val grid = open(R.id.nav_history, "History", 2, 1)
        // Video 3 comes in above the others and video 2's count changes; the same grid refreshes.
        store(false to false, false to false, false to false)
        // Video 2 keeps its id but now has 9000 likes, so its row's content differs.
        val two = stored(2).apply { video.likeCount = 9_000 }
        runBlocking(Dispatchers.IO) { DatabaseProvider.updateVideo(two) }
        // The existing grid reloads after refresh() on the VideoViewModel scoped to the activity;
        // no list is reopened.
        ViewModelProvider(main)[VideoViewModel::class.java].refresh()
        // Waits for three items and a laid-out cell at position 2.
        await { grid.findViewHolderForAdapterPosition(2)?.takeIf { (grid.adapter as VideoAdapter).snapshot().size == 3 } }
        val caption = grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.caption)
        assertEquals(NumberUtils.formatCount(9_000, 1, 1), caption.text.toString())
        // Position 2 now holds video 1, which must be the one played.
        play(grid, 2, 1)
    }

    @Test
    fun likeUnlikeAndSaveOnThePlayScreenAreStoredAsShown() {
        store(false to false, false to false)
        launch()
        // History shows 2, 1, so position 1 plays video 1.
        val page = play(open(R.id.nav_history, "History", 2, 1), 1, 1)
        val label = page.findViewById<TextView>(R.id.like_label)
        val colour = { c: Int -> ContextCompat.getColor(main, c) }
        val like = page.findViewById<View>(R.id.like_button)
        like.performClick()
        // Each tap must reach both the record's flag and the flag inside its VideoModel, with the
        // label recoloured.
        await { stored(1).takeIf { it.isLiked && it.video.isLiked } }
        assertEquals(colour(R.color.liked), label.currentTextColor)
        like.performClick()
        await { stored(1).takeIf { !it.isLiked && !it.video.isLiked } }
        assertEquals(colour(R.color.unselected), label.currentTextColor)
        page.findViewById<View>(R.id.save_button).performClick()
        // Saving keeps the like that the second tap cleared.
        await { stored(1).takeIf { it.isCollected && !it.isLiked } }
        assertEquals(colour(R.color.saved), page.findViewById<TextView>(R.id.save_label).currentTextColor)
        // Like and save changes keep the original insertion time of 1000 ms.
        assertEquals(Date(1_000), stored(1).insertedTime)
        // Video 1 ends up saved only, so Like is empty and Favorite lists it.
        open(R.id.nav_like, "Like")
        open(R.id.nav_favorite, "Favorite", 1)
    }
}
