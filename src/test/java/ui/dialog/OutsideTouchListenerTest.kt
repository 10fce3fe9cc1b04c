/*
 * Shows a real dialog that cancels on outside touch, then feeds ACTION_UP events to an
 * OutsideTouchListener built from that dialog and a window frame rect. A tap inside the content
 * must return false and leave the dialog showing; one outside must return true and close it.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutsideTouchListenerTest {
    @Test
    fun forwardsOutsideTapToDialogAndLeavesInsideOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = Dialog(activity).apply {
            setContentView(View(activity))
            setCanceledOnTouchOutside(true)
            show()
        }
        // Content at (0, 0, 100, 100) in a window whose frame starts at (20, 30).
        val root = FrameLayout(activity).apply { addView(View(activity).apply { id = android.R.id.content }) }
        root.getChildAt(0).layout(0, 0, 100, 100)
        val listener = OutsideTouchListener(dialog, Rect(20, 30, 400, 800))
        fun tapUp(x: Float, y: Float) = listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))

        // Relative to the frame's corner (20, 30), (110, 120) falls at (90, 90) inside the 100 ×
        // 100 content, and (10, 120) at (−10, 90) left of it.
        assertFalse(tapUp(110f, 120f))
        assertTrue(dialog.isShowing)
        assertTrue(tapUp(10f, 120f))
        assertFalse(dialog.isShowing)
    }
}
