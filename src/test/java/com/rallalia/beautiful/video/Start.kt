package com.rallalia.beautiful.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's start: the app in its host, Robolectric, launched as the launcher does it, shown
 * once the home feed plays its first video. Prints the screenshot's path and what is in front.
 */
fun main() {
    // Runs the class through JUnit, so Robolectric's runner sets up its sandbox even when started
    // from main.
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    // The exit code is 0 only when every test passed.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = AppHost.launch()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2)
        AppHost.await {
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView
            // The first page's cover view is gone once its video has started.
            page?.findViewById<View>(R.id.coverImage)?.takeIf { it.visibility == View.GONE }
        }
        // The output path can be set with the start.screenshot system property.
        val shot = AppHost.screenshot(activity.window.decorView, File(System.getProperty("start.screenshot", "target/start/home.png")))
        println("Screenshot: ${shot.absolutePath}")
        println("Activity in front: ${activity.javaClass.name}")
        println("Fragment in front: ${AppHost.currentFragment(activity)?.javaClass?.name}")
    }
}
