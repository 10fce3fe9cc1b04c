package app.utils

import android.os.Build

object RomUtils {
    /** The display-cutout mode exists from Android P. */
    fun checkRomFlag() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** The window insets controller exists from Android R. */
    fun checkRomVersion() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
