/*
 * Builds a plain-text share intent that holds the app name and a store link made from the package
 * name, then opens the system chooser from the given activity. The click is recorded before the
 * intent is built. Any exception along the way is swallowed, so a failed share ends silently.
 */
package app.utils

import android.app.Activity
import android.content.Intent
import app.analytics.Analytics
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.VideoApplication

/**
 * Description: 分享工具
 */
object ShareHelper {
    /**
     * 分享应用
     */
    fun shareApp(activity: Activity) {
        try {
            // Because this is logged first, the click is counted even if the chooser later fails
            // to open.
            Analytics.trackEvent("click_share_app")
            val packageName = VideoApplication.getInstance().packageName
            val applicationName = VideoApplication.getInstance().getString(R.string.appName)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val shareContent =
                "Download $applicationName From: https://play.google.com/store/apps/details?id=$packageName"
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, applicationName)
            // 启动分享的Chooser (选择器)
            activity.startActivity(Intent.createChooser(shareIntent, "Share $applicationName"))
        } catch (ignore: Exception) {
        }
    }
}
