package app.analytics

import android.content.Context
import app.logging.RuntimeLog

/**
 * The app's own event tracker: each event is recorded with its params in the runtime log.
 */
class AnalyticsTracker private constructor() {

    fun init(context: Context) {
        RuntimeLog.info(TAG, "init %s", context.packageName)
    }

    fun trackEventWithParams(eventKey: String, params: Map<String, String>) {
        // Params are sorted by key, so one event always logs in the same order: {b=2, a=1} logs as
        // {a=1, b=2}.
        RuntimeLog.info(TAG, "%s", "$eventKey ${params.toSortedMap()}")
    }

    companion object {
        private const val TAG = "Analytics"
        /**
         * One shared tracker for the whole process.
         */
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
