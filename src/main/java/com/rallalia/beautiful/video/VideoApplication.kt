/*
 * Sets up process-wide state at launch: it stores itself in a static slot, then creates the ad and
 * consent managers, device ids, analytics and a shared home view model. An activity-lifecycle
 * callback records the latest started activity, but not while an app-open ad is showing. A
 * process-lifecycle observer uses that activity on each return to the foreground. It shows an
 * app-open ad there if consent allows and the interval since the last shown ad has passed. The
 * ad's shown callback stamps the time used by the next check.
 */
package com.rallalia.beautiful.video

import app.analytics.Analytics
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import ads.AppOpenAdManager
import ads.GoogleMobileAdsConsentManager
import com.rallalia.beautiful.video.ui.home.HomeViewModel
import app.utils.DeviceIds

class VideoApplication : Application() {
    companion object {
        private var instance: VideoApplication? = null

        /**
         * Force-unwraps, so calling this before onCreate has run throws.
         */
        fun getInstance(): VideoApplication {
            return instance!!
        }
    }

    lateinit var homeViewModel: HomeViewModel
    /**
     * Only initAds assigns it; other code can read it but not replace it.
     */
    var appOpenAdManager: AppOpenAdManager? = null
        private set
    var currentActivity: Activity? = null
    /**
     * Zero means no ad has been shown in this process, so the first foreground return skips the
     * interval check.
     */
    private var lastAdShownTime: Long = 0
    // Minimum time between app-open ads: 4 hours
    private var adIntervalMillis: Int = 14400000
    lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager


    fun initAds() {
        appOpenAdManager = AppOpenAdManager()
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.create(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // This must run before the foreground observer is registered, because that observer reads
        // googleMobileAdsConsentManager, which would throw while uninitialised.
        initAds()
        DeviceIds.initIds(this)
        Analytics.init(this)
        // Created straight from the factory rather than through an activity, so this one instance
        // lives with the process and is shared.
        homeViewModel = ViewModelProvider.AndroidViewModelFactory(this).create(HomeViewModel::class.java)

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                Log.i("VideoApplication", "Application onActivityStarted")
                // A null manager counts as not showing, so the activity is still recorded.
                if (appOpenAdManager?.isShowingAd() != true) {
                    currentActivity = activity
                }
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The process-wide ON_START fires when the app returns to the foreground, not for
                // every activity start.
                if (event == Lifecycle.Event.ON_START) {
                    currentActivity?.let {
                        if (googleMobileAdsConsentManager.canRequestAds) {
                            val currentTime = System.currentTimeMillis()
                            // Example: an ad shown at 1,000 ms allows the next one at 14,401,001
                            // ms (a gap of 14,400,001); a gap of exactly 14,400,000 does not.
                            if (lastAdShownTime == 0L || currentTime - lastAdShownTime > adIntervalMillis) {
                                Log.d("VideoApplication", "返回前台，showAppOpenAd $currentActivity")
                                appOpenAdManager?.showAdIfAvailable(
                                    it,
                                    object : AppOpenAdManager.AdShowCallback {
                                        override fun onAdLoaded() {

                                        }

                                        override fun onAdShown() {
                                            // The time is stamped only when an ad actually
                                            // appears, so an unavailable ad does not start the
                                            // wait.
                                            lastAdShownTime = System.currentTimeMillis()
                                        }

                                        override fun onAdDismissed() {

                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        })
    }
}
