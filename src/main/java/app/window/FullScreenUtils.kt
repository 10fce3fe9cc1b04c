/*
 * Extension helpers that make an activity full screen. hideOverlay hides the view with id overlay,
 * then hides the status and navigation bars. It does this through the compat insets controller and
 * also, depending on API level, through the platform controller or the legacy flags. Content is
 * let draw into short-edge display cutouts.
 */
package app.window

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.rallalia.beautiful.video.R

fun AppCompatActivity.hideOverlay() = setOverlayHidden(this, true)

fun AppCompatActivity.hideSystemBarsIf(hide: Boolean) = if (hide) hideSystemBars() else Unit

fun AppCompatActivity.hideSystemBars() {
    window.decorView.let { decorView ->
        WindowInsetsControllerCompat(window, decorView).apply {
            // Hidden bars reappear briefly on a swipe from the screen edge and then hide again on
            // their own.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        // Short-edges cutout mode is applied from Android P, where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        // From Android R the platform insets controller is used; before it, the deprecated
        // systemUiVisibility flags are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Turning off decor fitting lets the window lay out behind where the bars were,
            // instead of leaving blank space for them.
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        // Insets are consumed when there is no cutout, so child views get no padding. When there
        // is a cutout, the insets are passed on so views can avoid it.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
            if (insets.displayCutout == null) WindowInsetsCompat.CONSUMED else insets

        }
    }
}


private fun setOverlayHidden(activity: AppCompatActivity, hidden: Boolean) {
    activity.window.decorView.rootView.findViewById<View?>(R.id.overlay)?.let { v ->
        v.visibility = if (hidden) View.GONE else View.VISIBLE
    }
    // The bars are hidden even when no overlay view is found.
    activity.hideSystemBarsIf(hidden)
}
