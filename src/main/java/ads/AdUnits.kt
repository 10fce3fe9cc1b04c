package ads

import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.VideoApplication

/**
 * The ad unit ids, read from the settings (res/values/settings.xml).
 */
object AdUnits {
    /**
     * Read from the application's resources on each call, so VideoApplication must already exist.
     */
    fun nativeAdUnitId(): String = VideoApplication.getInstance().getString(R.string.native_ad_unit_id)

    fun appOpenAdUnitId(): String = VideoApplication.getInstance().getString(R.string.app_open_ad_unit_id)
}
