/*
 * Shows the splash screen until consent, remote config and the first page of content are ready,
 * optionally showing an app-open ad meanwhile, then opens MainActivity. Consent is checked first,
 * and both consent paths end in observeConfig. For each non-null config, a coroutine either only
 * preloads content or also shows the ad, and waits for both before goToMain. The ad wait goes
 * through adDeferred: the ad callbacks or a 3 s handler timeout complete it, and adFinished stops
 * the timeout from acting after the ad has already ended.
 */
package com.rallalia.beautiful.video

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.distinctUntilChanged
import com.rallalia.beautiful.video.ui.home.HomeViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.engine.GlideException
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.FormError
import cache.ProxyCacheManager
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CompletableDeferred
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import com.bumptech.glide.load.DataSource
import ads.AppOpenAdManager
import ads.GoogleMobileAdsConsentManager
import app.window.hideOverlay
import ui.binding.TwoImageBinding
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class SplashActivity : AppCompatActivity() {
    private var binding: TwoImageBinding? = null
    private val bindingLazy by lazy { binding!! }
    private var homeViewModel: HomeViewModel? = null
    /**
     * Set by the first initMobileAds call. observeConfig also reads it, so the ad path is taken
     * only when the SDK initialization was started.
     */
    private val mobileAdsInitCalled = AtomicBoolean(false)

    /**
     * showAppOpenAd replaces it on each call; onShowComplete or onSplashTimeout completes it.
     */
    private var adDeferred : CompletableDeferred<Unit>? = null
    private var configRun: Job? = null
    /**
     * Written from ad callbacks and the timeout runnable, and marked volatile so each of them sees
     * the other's write.
     */
    @Volatile private var adFinished = false // 广告是否已展示结束
    /**
     * onCreate runs on the main thread, so the timeout normally runs on the main looper too.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private lateinit var consentManager: GoogleMobileAdsConsentManager

    private var startTime:Long = 0
    private var adCloseTime: Long = 0

    private val timeoutRunnable = Runnable {
        onSplashTimeout()
    }
    /**
     * If the ad has not finished 3 s after showAppOpenAd posted this, the ad manager is released
     * and the wait is ended so the splash can move on.
     */
    private fun onSplashTimeout() {
        if(adFinished) {
            return
        }
        (application as VideoApplication).appOpenAdManager?.release()
        adFinished = true
        adDeferred?.complete(Unit)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideOverlay()
        binding = TwoImageBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        homeViewModel = (application as VideoApplication).homeViewModel
        consentManager = (application as VideoApplication).googleMobileAdsConsentManager
        startTime = System.currentTimeMillis()
        // Consent already allows ads: initialize right away, otherwise gather consent first
        if(consentManager.canRequestAds) {
            initMobileAds()
            homeViewModel?.setAdsAllowed(true)
            observeConfig()
        } else {
            consentManager.gatherConsent(this) { consentError ->
                onConsentResult(consentError)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout so onSplashTimeout cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        (application as VideoApplication).appOpenAdManager?.release()
    }
    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing keeps Back from returning to the splash.
        finish()
    }

    /**
     * The error is not inspected; requestAds re-reads canRequestAds, so a failed or dismissed form
     * simply leads to the no-ads path.
     */
    private fun onConsentResult(consentError: FormError?)  {
        requestAds()
    }

    private fun requestAds() {
        val canRequestAds =  consentManager.canRequestAds;
        Log.d("googleMobileAdsConsentManager", "canRequestAds: " + canRequestAds)
        if(canRequestAds) {
            initMobileAds()
        }
        // The flag is passed even when false, and config is observed in both cases, so the splash
        // can still reach MainActivity without ads.
        homeViewModel?.setAdsAllowed(canRequestAds)
        observeConfig()
    }

    /**
     * Suspends until the pages observer has handled one list. If pages already holds a value, it
     * is delivered to the new observer and no load is started; otherwise loadPages fills it.
     */
    private suspend fun preloadImages() {
        val preloadDeferred = CompletableDeferred<Unit>()
        homeViewModel?.pages?.observe(this)
        {
            if(it.isNotEmpty()) {
                // This caches at most 20 videos, so with 5 pages it caches 0 to 4.
                val maxCache =  min(it.size, 20)
                for (i in 0 until maxCache) {
                    ProxyCacheManager.getInstance(this).cache(it[i].videoUrl, i)
                }
                // Only the first cover is preloaded. Success and failure both complete the
                // deferred, so a broken image cannot hold the splash, and returning false leaves
                // Glide's normal handling in place.
                Glide.with(this).load(it[0].coverUrl)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            preloadDeferred.complete(Unit)
                            return false
                        }
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            preloadDeferred.complete(Unit)
                            return false
                        }
                    })
                    .preload()
            } else {
                // An empty list ends the wait immediately. Later observer calls complete an
                // already completed deferred, which has no effect.
                preloadDeferred.complete(Unit)
            }
        }
        val value = homeViewModel?.pages?.value
        if(value == null) {
            homeViewModel?.loadPages()
        }
        preloadDeferred.await()
    }

    private fun initMobileAds() {
        // getAndSet returns the previous value, so a second call returns without initializing
        // again.
        if (mobileAdsInitCalled.getAndSet(true)) {
            return
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {
            initializationStatus: InitializationStatus ->
            onInitComplete(initializationStatus)
        }
    }

    /**
     * Returns when adDeferred completes, either when the ad finishes or after the 3 s timeout.
     */
    private suspend fun showAppOpenAd() {
        adDeferred = CompletableDeferred()
        (application as VideoApplication).appOpenAdManager?.showAdIfAvailable(this,
            object :AppOpenAdManager.AdShowCallback{
                override fun onShowComplete() {
                    Log.d("googleMobileAdsConsentManager", "onAppOpenAdShowComplete:")
                    adFinished = true
                    adDeferred?.complete(Unit)
                }

                override fun onShowFailed() {
                    adFinished = true
                    Log.d("googleMobileAdsConsentManager", "removeCallbacks:")
                    handler.removeCallbacksAndMessages(null)
                    adCloseTime = System.currentTimeMillis()
                }

                override fun onShowDismissed() {}
            }, true
        )
        // Stop waiting for the app-open ad after 3 seconds
        handler.postDelayed(timeoutRunnable, 3000L)
        // Waits until the timeout or onShowComplete completes adDeferred; onShowFailed only
        // cancels the timeout, and the manager follows it with onShowComplete.
        adDeferred?.await()
    }

    private fun onInitComplete(initializationStatus: InitializationStatus) {
    }
    private fun observeConfig() {
        homeViewModel?.config?.distinctUntilChanged()?.observe(this) { config ->
            if(config != null) {
                // The run ends with the activity, and a newer config value that
                // distinctUntilChanged lets through replaces the run before it reaches goToMain.
                configRun?.cancel()
                configRun = lifecycleScope.launch {
                    // The comparisons are with false, so a null canRequestAd or splashAdEnable
                    // does not rule out the ad; for example, splashAdEnable null with the SDK
                    // initialized takes the ad branch.
                    if( config.canRequestAd == false || config.splashAdEnable == false || (mobileAdsInitCalled.get() == false) ) {
                        // Runs on Main because LiveData observers must be registered on the main
                        // thread.
                        val coldPreloadDeferred = async(Dispatchers.Main) { preloadImages() } // 预先拉数据
                        Log.d("SplashActivity", "关闭开屏广告:")
                        awaitAll(coldPreloadDeferred)
                        adCloseTime = System.currentTimeMillis()
                    } else {
                        val coldPreloadDeferred = async(Dispatchers.Main) { preloadImages() } // 预先拉数据
                        val splashAdDeferred = async(Dispatchers.Main) { showAppOpenAd() } // 预先拉广告
                        Log.d("SplashActivity", "启用开屏广告: config: " + config.splashAdEnable + " mobileInitCalled: " + mobileAdsInitCalled.get());
                        // Preload and ad run concurrently, and the wait lasts for the slower one.
                        // When onShowFailed cancels the timeout, the ad side waits for the
                        // manager's onShowComplete.
                        awaitAll(coldPreloadDeferred, splashAdDeferred)
                    }
                    // Reached only if this run was not cancelled by a newer config or by the end
                    // of the lifecycle scope.
                    goToMain()
                }
            }
        }
    }
}
