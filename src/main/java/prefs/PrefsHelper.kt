package prefs

import android.content.Context
import com.rallalia.beautiful.video.VideoApplication

/**
 * String preferences of the app, read from the application's default file on each call.
 */
class PrefsHelper private constructor() {

    /**
     * The file is looked up on each access, so VideoApplication must already exist.
     */
    private val prefs
        get() = VideoApplication.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    /**
     * apply writes in the background. A read right after still sees the new value.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        private val instance = PrefsHelper()

        fun getInstance() = instance
    }
}
