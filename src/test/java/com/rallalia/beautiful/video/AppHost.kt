package com.rallalia.beautiful.video

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import apistub.VideoApiStub
import app.database.DatabaseProvider
import com.rallalia.beautiful.video.database.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The host's part of running the app under Robolectric, as a phone's system would do it: the
 * video API stand-in behind the JVM's proxy properties, media info for the player, the startup
 * provider that the manifest declares, and the launcher's start of SplashActivity.
 */
object AppHost {

    fun prepare() {
        // Started first, so the API is reachable for the startup work that follows.
        VideoApiStub.start()
        // Every video plays for a minute and starts rendering at once, as a device reports it.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(60_000, 0).apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
        }
        // Runs the androidx startup initializers, as the manifest's provider would on a device.
        // The authority must match the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.rallalia.beautiful.video.androidx-startup")
    }

    /**
     * Runs what is due on the main looper, moving its clock by [step] ms at a time and letting
     * background work go on, until [value] gives non-null; fails after [timeoutMs] of real time.
     */
    fun <T> await(step: Long = 20, timeoutMs: Long = 30_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock, so each pass runs posted work with delays of
            // up to step ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            value()?.let { return it }
            // The real sleep gives background threads time to progress between passes.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Launches SplashActivity and follows its start of MainActivity; returns MainActivity. */
    fun launch(): MainActivity {
        prepare()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = await { shadowOf(splash.get()).peekNextStartedActivity() }
        check(intent.component?.className == MainActivity::class.java.name) { "started $intent" }
        // The splash is torn down as the system would do once it has started MainActivity.
        splash.pause().stop().destroy()
        // The splash's own intent is reused, so MainActivity receives whatever the splash put in
        // it.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Closes and forgets the database that an earlier test's application opened, as a new process has none. */
    fun freshDatabase() {
        // The field is private, so it is reached by reflection. Its name must match the field in
        // DatabaseProvider.
        val field = DatabaseProvider::class.java.getDeclaredField("database").apply { isAccessible = true }
        (field.get(DatabaseProvider) as AppDatabase?)?.close()
        field.set(DatabaseProvider, null)
    }

    fun currentFragment(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavigation) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    fun screenshot(view: View, file: File): File {
        // The view must be laid out first, because createBitmap throws when the width or height is
        // 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
