package utils

import android.content.Context

object ScreenUtils {
    /**
     * Height of the system status bar in pixels, or 0 when the system does not define one.
     */
    fun getStatusBarHeight(context: Context): Int {
        // The platform's own dimen, looked up by name in the "android" package. A result of 0
        // means it was not found.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
