/*
 * Checks the hideOverlay extension on an activity: it hides the view with id overlay, lets the
 * window extend into the short-edge cutout area, and hides both the status and navigation bars.
 */
package app.window

import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.rallalia.beautiful.video.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenUtilsTest {
    @Test
    fun hideOverlayHidesOverlayViewAndSystemBars() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val overlay = View(activity).apply { id = R.id.overlay }
        // The overlay is the whole content view, so it is in the activity's hierarchy under that
        // id.
        activity.setContentView(overlay)
        activity.hideOverlay()
        // Idling the main looper runs pending main-thread work, so inset changes are applied
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, overlay.visibility)
        val window = activity.window
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.attributes.layoutInDisplayCutoutMode)
        val insets = window.decorView.rootWindowInsets
        // Fails if either bar is still visible.
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()) || insets.isVisible(WindowInsets.Type.navigationBars()))
    }
}
