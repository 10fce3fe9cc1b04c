package app.window

import android.view.WindowManager

object WindowUtils {
    fun applyCutoutMode(attributes: WindowManager.LayoutParams, mode: Int) {
        attributes.layoutInDisplayCutoutMode = mode
    }
}
