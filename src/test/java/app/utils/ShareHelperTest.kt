/*
 * Checks ShareHelper.shareApp. It starts a chooser that wraps a plain-text SEND intent whose text
 * names the app and gives its store link. It also logs one Analytics event, click_share_app, under
 * the Analytics tag.
 */
package app.utils

import android.app.Activity
import android.content.Intent
import app.logging.RuntimeLog
import com.rallalia.beautiful.video.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {
    @Test
    fun shareOpensChooserWithStoreLinkAndTracksClick() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clearing the log after activity setup leaves only what the share logs.
        ShadowLog.clear()
        ShareHelper.shareApp(activity)

        // nextStartedActivity takes the intent the activity started, here the chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs SDK level 33 or higher.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val name = activity.getString(R.string.appName)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(
            "Download $name From: https://play.google.com/store/apps/details?id=com.rallalia.beautiful.video",
            send.getStringExtra(Intent.EXTRA_TEXT))
        val events = ShadowLog.getLogsForTag(RuntimeLog.tagFor("Analytics")).map { it.msg }
        // Only the text before the first space is compared, so the event's parameters go
        // unchecked.
        assertEquals(listOf("click_share_app"), events.map { it.substringBefore(' ') })
    }
}
