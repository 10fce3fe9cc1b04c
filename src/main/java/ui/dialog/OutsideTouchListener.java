package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content to the dialog as an outside touch, so
 * the dialog can react as if the touch were off its window.
 */
public class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int top;
    public final int left;
    public final int touchSlop;

    /**
     * The display frame's left and top offsets are kept so that content bounds, which are relative
     * to the window, can be compared against event coordinates.
     */
    public OutsideTouchListener(final Dialog dialog, final Rect displayFrame) {
        this.dialog = dialog;
        left = displayFrame.left;
        top = displayFrame.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Touches inside the dialog's content are left alone.
        final View content = view.findViewById(android.R.id.content);
        // Content bounds are shifted by the display frame offset into the same coordinate space as
        // the event.
        final RectF contentRect = new RectF(left + content.getLeft(), top + content.getTop(),
                left + content.getLeft() + content.getWidth(),
                top + content.getTop() + content.getHeight());

        // Returning false lets the view handle in-content touches normally.
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        }

        // Otherwise deliver a copy of the event to the dialog.
        final MotionEvent translatedEvent = MotionEvent.obtain(event);

        // On ACTION_UP change action to be ACTION_OUTSIDE.
        if (event.getAction()  == MotionEvent.ACTION_UP) {
            translatedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below Pie, send an ACTION_DOWN placed just beyond the touch slop outside the window instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            translatedEvent.setAction(MotionEvent.ACTION_DOWN);
            // Coordinates of -(touchSlop + 1) on both axes sit one pixel past the slop above and
            // left of the window, so the touch counts as outside.
            translatedEvent.setLocation(-(touchSlop + 1), -(touchSlop + 1));
        }

        view.performClick();
        // The copy is passed to the dialog, and its result becomes this listener's result.
        return dialog.onTouchEvent(translatedEvent);
    }
}
