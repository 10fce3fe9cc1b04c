package ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import apistub.VideoApiStub
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.rallalia.beautiful.video.AppHost
import com.rallalia.beautiful.video.AppHost.await
import com.rallalia.beautiful.video.MainActivity
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.SplashActivity
import com.rallalia.beautiful.video.VideoApplication
import com.rallalia.beautiful.video.ui.home.HomeFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The application under test, shared by every test in this class.
     */
    private val app = ApplicationProvider.getApplicationContext<VideoApplication>()

    @Before
    fun setUp() {
        // Every test runs with VideoApiStub started.
        VideoApiStub.start()
    }

    @After
    fun tearDown() {
        // Resets the ad stubs, so a fill set by one test does not carry into the next.
        AdLoader.testAd = null
        AppOpenAd.testFill = false
    }

    @Test
    fun splashGoesOnWhenNoAppOpenAdIsFilled() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main clock stays still, so the 3-second timeout cannot be what ends the wait.
        val intent = await(0) { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(app.googleMobileAdsConsentManager.canRequestAds)
        // onAdFailedToLoad logs the load failure under this tag.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").any { it.msg.contains("No fill") })
        // The splash went on with no ad on screen.
        assertTrue(!app.appOpenAdManager!!.isShowingAd())
    }

    /**
     * Opens the home feed with ads allowed once its pages are loaded, as after the splash; it has
     * ad slots at pages 4 and 9, and asks for their ads as it starts.
     */
    private fun openFeed(): ActivityController<MainActivity> {
        // Set before loadPages, so videoList puts ad slots into the feed.
        app.homeViewModel.setAdsAllowed(true)
        app.homeViewModel.loadPages()
        // Waits until loadPages posts its list.
        await { app.homeViewModel.pages.value }
        // Created and started only. Each test decides how far the activity goes from here.
        return Robolectric.buildActivity(MainActivity::class.java).create().start()
    }

    /** The ad page's container once that page is selected. */
    private fun adSlot(main: MainActivity, page: Int): FrameLayout {
        // Lets the native ad request (started on an IO thread) come back.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        main.findViewById<ViewPager2>(R.id.view_pager2).currentItem = page
        val home = AppHost.currentFragment(main) as HomeFragment
        // Waits until the ad page is laid out and its container is either collapsed or filled.
        return await { home.videoAdapter!!.viewAt(page)?.findViewById<FrameLayout>(R.id.adContainer)?.takeIf { it.visibility == View.GONE || it.childCount > 0 } }
    }

    @Test
    fun filledNativeAdsShowInEverySlot() {
        AdLoader.testAd = NativeAd("Ad headline")
        val main = openFeed().postCreate(null).resume().visible().get()
        // The two ad slots of the feed built by openFeed.
        for (page in listOf(4, 9)) {
            val slot = adSlot(main, page)
            assertEquals(View.VISIBLE, slot.visibility)
            val adView = slot.getChildAt(0) as NativeAdView
            assertEquals("Ad headline", (adView.headlineView as TextView).text.toString())
            // isShown is true only when the headline and all its ancestors are visible.
            assertTrue(adView.findViewById<View>(R.id.headline).isShown)
        }
    }

    @Test
    fun unfilledNativeAdSlotCollapses() {
        // No testAd is set, so the native ad request gets no fill.
        val slot = adSlot(openFeed().postCreate(null).resume().visible().get(), 4)
        assertEquals(View.GONE, slot.visibility)
        assertEquals(0, slot.childCount)
    }

    @Test
    fun nativeAdArrivingAfterTheFeedIsGoneIsDropped() {
        AdLoader.testAd = NativeAd("Ad headline")
        val main = openFeed()
        // The request (on an IO thread) answers on the main looper, which is not run until the
        // activity and its fragments are gone; running it then must not throw.
        assertEquals(1, (AppHost.currentFragment(main.get()) as HomeFragment).videos[9].layoutType)
        // Gives the request on the IO thread time to post its answer before the activity goes.
        Thread.sleep(300)
        main.stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.get().isDestroyed)
    }

    @Test
    fun aConfigChangeWhileTheSplashWaitsOpensTheMainScreenOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Changes the config while the splash is still waiting.
        app.homeViewModel.setAdsAllowed(false)
        assertEquals(MainActivity::class.java.name, await { shadowOf(splash).nextStartedActivity }.component!!.className)
        // About a second of looper time, enough for a second start to appear if one were queued.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        // nextStartedActivity removes what it returns, so null means the main screen was started
        // only once.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** How often the app offered an app-open ad on [activity] over two returns to the foreground. */
    private fun offersOverTwoReturns(): Int {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        app.googleMobileAdsConsentManager.gatherConsent(activity) {}
        shadowOf(Looper.getMainLooper()).idle()
        // Process-level stop/start, as ProcessLifecycleOwner sends them when the app leaves and
        // comes back (its startup wiring is process-wide and done once, so it is driven here).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Leaves and returns twice.
        repeat(2) {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Counts the offers that VideoApplication logged for this activity.
        return ShadowLog.getLogsForTag("VideoApplication").count { it.msg.contains("showAppOpenAd $activity") }
    }

    @Test
    fun appOpenAdOnFirstReturnThenNotWithinFourHours() {
        AppOpenAd.testFill = true
        // With a fill, only the first return offers an ad.
        assertEquals(1, offersOverTwoReturns())
    }

    @Test
    fun unfilledAppOpenAdDoesNotStartTheWait() {
        // Without a fill, no show starts, so both returns offer an ad.
        assertEquals(2, offersOverTwoReturns())
    }
}
