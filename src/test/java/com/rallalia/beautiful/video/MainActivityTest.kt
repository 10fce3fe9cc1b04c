/*
 * Drives MainActivity's back handling through four states. A drawer item opens WorkFragment, hides
 * the toolbar and locks the drawer closed. Back then returns to HomeFragment and restores both.
 * With the drawer open, back only starts closing it. On home with the drawer closed, back shows
 * the exit toast and does not finish the activity. The drawer moves without animation, and the
 * main looper is idled after each navigation so the fragment change is done before it is checked.
 */
package com.rallalia.beautiful.video

import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.rallalia.beautiful.video.ui.home.HomeFragment
import com.rallalia.beautiful.video.ui.work.WorkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun drawerItemOpensTheListAndBackClosesTheDrawerGoesUpAndArmsTheExitOnHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = main.binding.drawer
        // Calls the listener directly, as the navigation view would on a tap.
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(R.id.nav_history))
        // Navigation commits the fragment change asynchronously; idling applies it before
        // currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppHost.currentFragment(main) is WorkFragment)
        assertEquals(View.GONE, main.binding.toolbar.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))

        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppHost.currentFragment(main) is HomeFragment)
        assertEquals(View.VISIBLE, main.binding.toolbar.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))

        // Collects drawer state changes so the test can tell whether back started a close.
        val states = ArrayList<Int>()
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                states.add(newState)
            }
        })
        // Opening without animation fires no slide, so any recorded state comes from the back
        // press.
        drawer.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        // The drawer starts sliding closed, and the press neither leaves home nor arms the exit.
        assertEquals(listOf(DrawerLayout.STATE_SETTLING), states)
        assertTrue(AppHost.currentFragment(main) is HomeFragment)
        assertNull(ShadowToast.getLatestToast())
        drawer.closeDrawer(GravityCompat.START, false) // no frames are drawn here to end the slide

        // With the drawer closed and home in front, this press shows the exit message as a toast.
        main.onBackPressed()
        assertEquals(main.getString(R.string.exite_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }
}
