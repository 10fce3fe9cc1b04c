package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads and shows app-open ads. Every showAdIfAvailable call ends in onShowComplete: after the ad
 * is dismissed, when it fails to show, or when none could be loaded.
 */
class AppOpenAdManager {
    /**
     * Every method defaults to doing nothing, so a caller overrides only the events it needs.
     */
    interface AdShowCallback {
        fun onAdLoaded() {}
        fun onAdShown() {}
        fun onAdDismissed() {}
        fun onShowComplete() {}
        fun onShowFailed() {}
        fun onShowDismissed() {}
    }

    private var appOpenAd: AppOpenAd? = null
    /**
     * While a load is running, loadAd returns at once. The running load serves the newest waiting
     * call.
     */
    private var loading = false
    /**
     * True from ad.show until the ad is dismissed or fails to show. A call made meanwhile ends at
     * once.
     */
    private var showing = false
    // The activity waiting for the ad being loaded, and the callback of that wait or of the ad on
    // screen.
    private var activity: Activity? = null
    private var callback: AdShowCallback? = null
    /**
     * Taken from the latest showAdIfAvailable call.
     */
    private var preloadNext = false

    fun isShowingAd() = showing

    /**
     * Shows the loaded ad, or loads one and shows it when it arrives. With [preloadNext] the next
     * ad is loaded once this show ends, so the next call can show it at once.
     */
    fun showAdIfAvailable(activity: Activity, callback: AdShowCallback, preloadNext: Boolean = false) {
        // An ad is already on screen, so this call ends without changing the waiting state.
        if (showing) {
            callback.onShowComplete()
            return
        }
        // A newer call takes over the wait; the older one ends without an ad.
        this.callback?.onShowComplete()
        this.activity = activity
        this.callback = callback
        this.preloadNext = preloadNext
        val ad = appOpenAd
        // With no ad held, onAdLoaded shows the new ad only if an activity is still waiting.
        if (ad != null) show(ad) else loadAd(activity.applicationContext)
    }

    /**
     * Stops waiting: an ad that arrives later is kept for the next call, and the callback hears
     * nothing more.
     */
    fun release() {
        activity = null
        callback = null
    }

    private fun loadAd(context: Context) {
        if (loading) return
        loading = true
        AppOpenAd.load(context, AdUnits.appOpenAdUnitId(), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loading = false
                    appOpenAd = ad
                    callback?.onAdLoaded()
                    // After release the activity is null, so the ad stays in appOpenAd for the
                    // next call.
                    if (activity != null) show(ad)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.message)
                    loading = false
                    end()
                }
            })
    }

    private fun show(ad: AppOpenAd) {
        // Non-null here: both callers reach show only with an activity set.
        val host = activity!!
        val context = host.applicationContext
        // Both are cleared before showing, so each ad is shown once and a later load cannot reuse
        // this activity.
        activity = null
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback?.onAdShown()
            }

            override fun onAdDismissedFullScreenContent() {
                showing = false
                callback?.onAdDismissed()
                callback?.onShowDismissed()
                end()
                // Uses the application context kept above, because activity was already cleared.
                if (preloadNext) loadAd(context)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("AppOpenAdManager", "onAdFailedToShow: " + adError.message)
                showing = false
                callback?.onShowFailed()
                end()
            }
        }
        showing = true
        ad.show(host)
    }

    /**
     * The wait is cleared before the callback runs. A callback that calls showAdIfAvailable then
     * starts fresh and is not completed twice.
     */
    private fun end() {
        val done = callback
        activity = null
        callback = null
        done?.onShowComplete()
    }
}
