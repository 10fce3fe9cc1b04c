/*
 * Builds a map of device parameters and sends named events with it through the AnalyticsTracker
 * singleton, which init sets up with a context.
 */
package app.analytics

import android.content.Context
import android.text.TextUtils
import app.utils.DeviceIds
import java.util.HashMap

object Analytics {

    /**
     * A new mutable map is built on every call, so callers can add event entries without affecting
     * other events.
     */
    fun getCommonParams(): MutableMap<String, String> {
        val commonParams = HashMap<String, String>()
        commonParams["deviceId"] = DeviceIds.getDeviceIdOrEmpty()
        commonParams["androidId"] = DeviceIds.getAndroidId()
        commonParams["clientLanguage"] = DeviceIds.getLanguage2()
        return commonParams
    }

    fun init(context: Context) {
        AnalyticsTracker.getInstance().init(context)
    }

    fun trackEvent(eventKey: String) {
        if (TextUtils.isEmpty(eventKey)) return
        val commonParams = getCommonParams()
        AnalyticsTracker.getInstance().trackEventWithParams(eventKey, commonParams)
    }

    fun trackEventWithParams(eventKey: String, eventParams: Map<String, String>?) {
        // Unlike trackEvent, a null or empty params map drops the event entirely rather than
        // sending only the common parameters.
        if (TextUtils.isEmpty(eventKey) || eventParams == null || eventParams.isEmpty()) return
        val commonParams = getCommonParams()
        // putAll runs after the common entries, so an event parameter with a key such as
        // "deviceId" replaces the device value.
        commonParams.putAll(eventParams)
        AnalyticsTracker.getInstance().trackEventWithParams(eventKey, commonParams)
    }
}
