/*
 * Resolves string resources and formats them with arguments. It prefers the current activity as
 * context and falls back to the application. Formatting failures return the unformatted template.
 */
package app.utils

import android.content.Context
import com.rallalia.beautiful.video.VideoApplication

/**
 * Description: 字符串格式化工具类
 */
object StringFormatter {
    fun formatString(str: String?, vararg args: Any?): String {
        if (str == null) return ""
        var formattedStr = str
        try {
            // If the arguments don't match the template, such as "%d" given a String, the
            // exception is swallowed and the raw template is returned.
            formattedStr = String.format(formattedStr, *args)
        } catch (ignore: Exception) {
        }
        return formattedStr
    }

    fun getAppString(res: Int, vararg params: Any?): String {
        // When no activity is current, the application context is used instead.
        val activity: Context? = VideoApplication.getInstance().currentActivity
        return if (activity != null) getContextString(activity, res, *params) else getContextString(
            VideoApplication.getInstance(),
            res,
            *params
        )
    }

    fun getContextString(context: Context?, res: Int, vararg params: Any?): String {
        if (context == null) return ""
        return formatString(context.getString(res), *params)
    }
}
