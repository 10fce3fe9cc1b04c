/*
 * Checks that Analytics writes each tracked event as one log line under its tag, with the common
 * device parameters placed before the event's own parameters. Events with an empty map, null
 * parameters or an empty name add no line, so the log holds only the init line and then the play
 * event.
 */
package app.analytics

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.logging.RuntimeLog
import app.utils.DeviceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun addsCommonParamsLetsEventParamsOverrideAndDropsEmptyEvents() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Clearing the shadow log first keeps lines from earlier setup out of the exact list
        // comparison.
        ShadowLog.clear()
        Analytics.init(context)
        Analytics.trackEventWithParams("play", mapOf("deviceId" to "event-id", "video" to "7"))
        Analytics.trackEventWithParams("no_params", emptyMap())
        Analytics.trackEventWithParams("null_params", null)
        Analytics.trackEvent("")
        // The expected line lists the common keys first and then the event's keys in the order the
        // map gave them.
        val common = "androidId=${DeviceIds.getAndroidId()}, clientLanguage=${DeviceIds.getLanguage2()}"
        assertEquals(
            listOf("init ${context.packageName}", "play {$common, deviceId=event-id, video=7}"),
            ShadowLog.getLogsForTag(RuntimeLog.tagFor("Analytics")).map { it.msg })
    }
}
