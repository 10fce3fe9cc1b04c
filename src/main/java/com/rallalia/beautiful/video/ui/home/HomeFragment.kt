/*
 * Shows a vertically paged feed that mixes videos with native ad slots, and plays whichever page
 * is selected. The list from the view model flows through observeVideos into videos. The adapter,
 * the page callback and the cover preloader all index that list by the same pager position.
 * Entries with layoutType 1 also fill adPositions, whose native ads are loaded once and matched to
 * slots by arrival order. When a page is selected, playItem either moves the single shared
 * VideoPlayerView into that page and plays it through the proxy cache, or detaches the player and
 * mounts the page's native ad view.
 */
package com.rallalia.beautiful.video.ui.home

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.VideoModel
import app.model.VideoUiEntity
import app.utils.ControllerListener
import prefs.PrefsHelper
import adapter.VideoAdapter
import ads.AdUnits
import com.rallalia.beautiful.video.MainActivity
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.video.VideoPlayerView
import com.rallalia.beautiful.video.view.ControllerView
import com.rallalia.beautiful.video.view.LikeView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import cache.ProxyCacheManager
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ui.binding.NativeAdBinding
import ui.binding.PagerBinding
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader

class HomeFragment : Fragment() {

    private var _binding: PagerBinding? = null
    /**
     * Valid only between onCreateView, which sets _binding, and onDestroyView, which clears it.
     * Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    var videoAdapter: VideoAdapter? = null
    /**
     * Updated in onPageSelected and read by the scroll-state callback to steer preloading and the
     * wrap-around to page 0.
     */
    private var currentPosition = 0

    /**
     * Set in onPrepared to the cover view of the page whose video has just prepared.
     */
    private var coverImage: ImageView? = null
    /**
     * One player instance is shared by all pages. playItem detaches it from the old page and
     * inserts it into the newly selected one.
     */
    private var videoPlayer: VideoPlayerView? = null
    /**
     * Holds the full list, ad slots included, so its indices equal pager positions.
     * onPageSelected, playItem and the preloader index it directly.
     */
    var videos: MutableList<VideoUiEntity> = ArrayList()
    var videoUrls: MutableList<String> = ArrayList()
    var videoItems: MutableList<VideoUiEntity> = ArrayList()

    /**
     * One transition object is reused. playItem assigns it to the root of the page being played,
     * and removeVideoPlayer clears it from the old parent before detaching.
     */
    private val layoutTransition = LayoutTransition()

    /**
     * Evaluated on first use, in observeVideos. The cast fails unless the host activity is a
     * MainActivity.
     */
    private val viewModel: HomeViewModel? by lazy {
        (activity as MainActivity).viewModel
    }

    /**
     * Created on first use. It is shut down in onDestroy.
     */
    private val proxyCache: ProxyCacheManager by lazy {
        ProxyCacheManager.getInstance(requireContext())
    }

    /**
     * Registers both observers. The LiveData one is tied to the view lifecycle. The timer flow is
     * collected in the fragment's lifecycleScope.
     */
    private fun observeVideos() {
        viewModel?.videoList()?.let { liveData ->
            val distinctLiveData = liveData.distinctUntilChanged()

            // Because of distinctUntilChanged, a list equal to the previous emission does not
            // reach this block, so the adapter is not reset for identical data.
            distinctLiveData.observe(viewLifecycleOwner) { videoList ->
                // Ads are requested only once, for the ad slots of the first list
                if (adPositions.isEmpty()) {
                    // A null list throws here. Example: layout types [0, 0, 1, 0, 1] give
                    // adPositions [2, 4], and loadAds then requests 2 ads.
                    videoList!!.forEachIndexed { index, _ ->
                        if (videoList[index].layoutType == 1) {
                            adPositions.add(index)
                        }
                    }
                    // If the first list has no ad slots, adPositions stays empty, so the next
                    // emitted list is scanned again.
                    if (adPositions.isNotEmpty()) {
                        loadAds()
                    }
                }
                // The adapter is given the full list, ads included. videoItems and videoUrls keep
                // only video items, in list order.
                videos.clear()
                videos.addAll(videoList!!)
                videoItems.clear()
                videoItems.addAll(videoList.filter { it.layoutType == 0 })
                videoUrls.clear()
                videoUrls.addAll(videoList.filter { it.layoutType == 0 }.map { it.videoModel.videoUrl })
                videoAdapter?.updateItems(videos)
                // The placeholder text shows only while the list is empty.
                binding.text.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }

        // launchWhenStarted suspends collection while the fragment is below STARTED. A Tick copies
        // its minuteLimit into ProfileFragment.minute; Finished and null do nothing.
        lifecycleScope.launchWhenStarted {
            viewModel?.timerEvents()?.collect { event ->

                when (event) {

                    is EventTimer.Tick -> {
                        ProfileFragment.minute = event.minuteLimit
                    }
                    is EventTimer.Finished -> {
                    }
                    null -> {
                    }
                }
            }
        }
    }

    //ad start
    private val adPositions = ArrayList<Int>()
    /**
     * Built lazily on the first loadAds call. Each delivered ad is destroyed at once if the
     * activity is gone, finishing or changing configuration; otherwise it goes to addNativeAd.
     * Video ads start unmuted. The listener callbacks are empty, so load results take no action
     * here.
     */
    private val adLoader by lazy {
       AdLoader.Builder(requireContext(), AdUnits.nativeAdUnitId()).forNativeAd { nativeAd ->
            val activity = activity
            if (activity == null || activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
                nativeAd.destroy()
                return@forNativeAd
            }
            addNativeAd(nativeAd)
        }
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(
                        VideoOptions.Builder().setStartMuted(false)
                            .build()
                    )
                    .build()
            )
            .withAdListener(
                object : AdListener() {
                    override fun onAdLoaded() {
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                    }
                }
            )
            .build()
    }
    /**
     * nativeAds and nativeAdViews are parallel lists, appended together in arrival order. The n-th
     * ad serves the n-th entry of adPositions. Example: with adPositions [2, 4], page 4 uses index
     * 1, the second ad delivered.
     */
    private val nativeAds = ArrayList<NativeAd>()
    private val nativeAdViews = ArrayList<NativeAdView>()
    /**
     * Last ad page shown, or -1 before any. It is set only in playItem's ad branch and read when a
     * video page plays, to pause that ad's video.
     */
    private var playingPosition = -1

    private fun loadAds() {
        // The ad request, one ad per ad slot, is started from an IO coroutine. Ads delivered
        // through forNativeAd go to addNativeAd.
        lifecycleScope.launch(Dispatchers.IO) {
            // The lazy adLoader is first built here, inside the IO coroutine.
            adLoader.loadAds(AdRequest.Builder().build(), adPositions.size)
        }
    }

    /**
     * Configures the shared transition as 300 ms alpha fades with an accelerate interpolator, then
     * creates the looping player sized to fill a RelativeLayout parent.
     * setAnimateParentHierarchy(false) keeps the fade from also animating the parents' layout
     * changes.
     */
    private fun setupPlayerTransitions() {
        layoutTransition.setDuration(300)
        layoutTransition.setInterpolator(
            LayoutTransition.APPEARING,
            AccelerateInterpolator(1f)
        )
        layoutTransition.setInterpolator(
            LayoutTransition.DISAPPEARING,
            AccelerateInterpolator(1f)
        )
        layoutTransition.setAnimateParentHierarchy(false)
        // The null target is filled in by LayoutTransition for each child that appears or
        // disappears.
        layoutTransition.setAnimator(
            LayoutTransition.APPEARING,
            ObjectAnimator.ofFloat(null, "alpha", 0f, 1f)
        )
        layoutTransition.setAnimator(
            LayoutTransition.DISAPPEARING,
            ObjectAnimator.ofFloat(null, "alpha", 1f, 0f)
        )

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        videoPlayer = VideoPlayerView(requireContext()).apply {
            setLooping(true)
            setLayoutParams(layoutParams)

            onPause = {
                GSYVideoManager.onPause()
            }

            onResume = {
                GSYVideoManager.onResume()
            }
        }
        // The player observes the fragment's lifecycle, not the view's. onDestroyView removes this
        // observer.
        lifecycle.addObserver(videoPlayer!!)
    }

    /**
     * Detaches the shared player from whichever page holds it. Clearing the parent's transition
     * first makes the removal immediate rather than a fade-out. Throws if the player has not been
     * created.
     */
    private fun removeVideoPlayer() {
        val videoPlayerParent = videoPlayer!!.parent
        if (videoPlayerParent is ViewGroup) {
            videoPlayerParent.layoutTransition = null
            videoPlayerParent
                .removeView(videoPlayer)
        }
    }

    /**
     * Inflates one ad layout and fills each asset view. Optional assets hide when absent: the icon
     * becomes GONE, while advertiser, rating, body and call to action become INVISIBLE and keep
     * their space. Price, store and group are always left invisible. The view and ad are stored
     * for playItem to mount later.
     */
    private fun addNativeAd(nativeAd: NativeAd) {
        val b = NativeAdBinding.inflate(layoutInflater)
        val adView = b.root

        adView.iconView = b.icon.also {
            it.setImageDrawable(nativeAd.icon?.drawable)
            it.visibility = if (nativeAd.icon == null) View.GONE else View.VISIBLE
        }
        adView.headlineView = b.headline.also { it.text = nativeAd.headline }
        adView.advertiserView = b.advertiser.also {
            it.text = nativeAd.advertiser
            it.visibility = if (nativeAd.advertiser == null) View.INVISIBLE else View.VISIBLE
        }
        adView.starRatingView = b.rating.also {
            nativeAd.starRating?.let { s ->
                it.rating = s.toFloat()
            }
            it.visibility = if (nativeAd.starRating == null) View.INVISIBLE else View.VISIBLE
        }
        adView.bodyView = b.body.also {
            it.text = nativeAd.body
            it.visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
        }
        b.media.let {
            nativeAd.mediaContent?.let { m ->
                it.setMediaContent(m)
                m.videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {})
            }
        }
        b.group.visibility = View.INVISIBLE
        adView.mediaView = b.media
        adView.callToActionView = b.callToAction.also {
            it.visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
        }
        adView.priceView = b.price.also {
            it.text = nativeAd.price
            it.visibility = View.INVISIBLE
        }
        adView.storeView = b.store.also {
            it.text = nativeAd.store
            it.visibility = View.INVISIBLE
        }

        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.BOTTOM
        adView.layoutParams = lp
        // Called after every asset view is assigned, since the SDK registers the asset views set
        // on the NativeAdView at that point.
        adView.setNativeAd(nativeAd)

        nativeAds.add(nativeAd)
        nativeAdViews.add(adView)
    }

    /**
     * indexOf returns -1 for a page that is not an ad slot, and getOrNull(-1) gives null. The same
     * null comes back for a slot whose ad has not arrived.
     */
    private fun getNativeAdAt(layoutIndex: Int) = nativeAds.getOrNull(adPositions.indexOf(layoutIndex))

    /**
     * Called from onDestroy. Destroys every ad and its view, detaches the views from any page, and
     * clears adPositions.
     */
    private fun destroyNativeAds() {
        adPositions.clear()
        for (ad in nativeAds) ad.destroy()
        nativeAds.clear()
        for (view in nativeAdViews) {
            detachView(view)
            view.destroy()
        }
        nativeAdViews.clear()
    }

    /**
     * Any exception thrown while removing the view is printed and not rethrown.
     */
    private fun detachView(view: View) {
        try {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ad close

    private fun playItem(position: Int) {
        // Posting defers the work until the pager has handled the current change. If viewAt yields
        // null, nothing happens for this selection.
        binding.pager.post {
            val holder = videoAdapter!!.viewAt(position) ?: return@post
            // A RelativeLayout holder is handled as a video page; any other holder as an ad page.
            if (holder is RelativeLayout) {

                // Pauses the video of the last ad page shown, if it had one. playingPosition is
                // not reset, so it still points at that ad page.
                if (playingPosition != -1) {
                    val adView = nativeAdViews.getOrNull(adPositions.indexOf(playingPosition))
                    val nativeAd = getNativeAdAt(playingPosition)
                    if (adView != null && nativeAd != null) {
                        val m = nativeAd.mediaContent
                        if (m != null && m.hasVideoContent()) {
                            m.videoController?.pause()
                        }
                    }
                }

                val root = holder.findViewById<RelativeLayout>(R.id.root)
                // Attaching the shared transition here makes the player fade in when added below.
                root.layoutTransition = this.layoutTransition

                val heart = root.findViewById<LikeView>(R.id.heart)
                val controller = root.findViewById<ControllerView>(R.id.controller)

                val cover = root.findViewById<ImageView>(R.id.coverImage)

                // A single tap toggles play and pause, a double tap does nothing, and pause and
                // resume requests go straight to the player.
                heart.setOnPlayPauseListener(object : LikeView.OnPlayPauseListener {

                    override fun onClick() {
                        if (!videoPlayer!!.isVideoPlaying()) {
                            videoPlayer!!.onVideoResume()
                        } else if (videoPlayer!!.isVideoPlaying()) {
                            videoPlayer!!.onVideoPause()
                        }
                    }

                    override fun onDoubleClick() {
                    }

                    override fun onPause() {
                        videoPlayer!!.onVideoPause()
                    }

                    override fun onResume() {
                        videoPlayer!!.onVideoResume()
                    }
                })

                controller.listener = ControllerListener(this, videos[position].videoModel)

                // The player is removed from its old page first. A view can have only one parent,
                // and addView would throw otherwise.
                removeVideoPlayer()
                // Index 0 puts the player first in drawing order, beneath the page's cover, heart
                // and controller.
                root.addView(videoPlayer, 0)
                videoPlayer?.let { videoPlayer ->

                    val item = videos[position]
                    videoPlayer.loadCover(item.videoModel.coverUrl)

                    // onPrepared hides the cover and moves the player's background onto the root.
                    // onAutoComplete restarts playback. onStartPrepared, for video items only,
                    // records the limit and restarts ProfileFragment's timer with the time left.
                    videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String?, vararg objects: Any) {
                            coverImage = cover
                            root.background = videoPlayer.background
                            videoPlayer.background = null
                            cover.visibility = View.GONE
                        }

                        override fun onPlayError(url: String?, vararg objects: Any) {
                            Log.e("VideoPlayer", "onPlayError: $url")
                        }

                        override fun onAutoComplete(url: String?, vararg objects: Any) {
                            Log.e("TAGG", "completed")

                            videoPlayer.startPlayLogic()
                        }

                        override fun onStartPrepared(url: String?, vararg objects: Any) {

                            if (item.layoutType == 0) {

                                saveVideoLimit(item.videoModel)
                                ProfileFragment.timer?.cancel()
                                ProfileFragment.timer = null
                                // Example: totalTime 600000, lastKnownElapsedTime 100000 and
                                // elapsedRealtime 250000 give elapsed 150000 and remaining 450000
                                // ms.
                                val elapsedMilliseconds = SystemClock.elapsedRealtime() - ProfileFragment.lastKnownElapsedTime
                                val remainingTime = ProfileFragment.totalTime - elapsedMilliseconds
                                ProfileFragment.startTimer(remainingTime)

                            }

                        }
                    })

                    // Playback goes through the proxy cache's URL for the video.
                    val proxyUrl = proxyCache.getProxyUrl(item.videoModel.videoUrl)
                    Log.d("PreloadTask", proxyUrl)
                    Log.d("PreloadTask", "rawUrl: ${item.videoModel.videoUrl}")

                    videoPlayer.setUp(proxyUrl, true, "")
                    videoPlayer.startPlayLogic()

                }


            } else {

                // Ad page: the player is detached and every GSY video released, so no video sound
                // continues behind the ad. The page is then recorded in playingPosition.
                removeVideoPlayer()
                GSYVideoManager.releaseAllVideos()

                playingPosition = position

                val adView = nativeAdViews.getOrNull(adPositions.indexOf(position))
                val nativeAd = getNativeAdAt(position)

                val adsContainer = holder.findViewById<FrameLayout>(R.id.adContainer)

                if (adView != null && nativeAd != null) {
                    adsContainer.visibility = View.VISIBLE

                    // The view is remounted only if this container does not already hold it. It is
                    // first detached from any other page's container, and stale children are
                    // cleared.
                    if (adsContainer.indexOfChild(adView) == -1) {
                        detachView(adView)
                        adsContainer.removeAllViews()
                        adsContainer.addView(adView)
                    }

                    nativeAd.mediaContent?.let { m ->
                        if (m.hasVideoContent()) {
                            m.videoController?.play()
                        }
                    }

                } else {
                    // A slot with no loaded ad is emptied and hidden.
                    adsContainer.removeAllViews()
                    adsContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Stores the larger of the saved value and the video's id, treating an empty saved value as 1.
     * Example: saved "5" with id "3" keeps "5"; saved "" with id "7" stores "7". A non-numeric
     * value or id makes toInt throw.
     */
    private fun saveVideoLimit(videoModel: VideoModel) {
        val shp = PrefsHelper.getInstance()
        val limit = shp.getString(HomeViewModel.limitKey(), "")!!
        val minimumLimit = if (limit.isEmpty()) 1 else limit.toInt()
        val videoStartLimit = videoModel.videoId.toInt()
        shp.putString(HomeViewModel.limitKey(), max(videoStartLimit, minimumLimit).toString())
    }

    /**
     * Shown from onPageSelected instead of playing the item.
     */
    private fun showLimitDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle("Limit Reached")
            .setMessage("Today, you have reached the maximum limit of videos.")
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs at fragment destruction, not view destruction. Ads and adPositions therefore outlive a
     * view recreation, and that recreation does not request ads again.
     */
    override fun onDestroy() {
        super.onDestroy()
        proxyCache.shutdown()
        destroyNativeAds()
    }

    /**
     * The binding is cleared and the adapter released. The player is detached and stops observing
     * the lifecycle; the next onViewCreated creates a fresh one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        videoAdapter?.release()
        videoPlayer?.let {
            removeVideoPlayer()
            lifecycle.removeObserver(it)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeVideos()
        setupPlayerTransitions()
        setupPager()
    }

    private fun setupPager() {
        // ViewPager2's first child is its internal RecyclerView, which the adapter receives
        // directly.
        videoAdapter = VideoAdapter(requireContext(), binding.pager.getChildAt(0) as RecyclerView)
        binding.pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.pager.adapter = videoAdapter
        // Keeps up to 10 pages on each side of the current one laid out.
        binding.pager.offscreenPageLimit = 10
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // lastPosition is the page at the start of a drag. scrollingBackward is the direction
            // passed to the proxy cache's preload calls.
            var lastPosition: Int = 0
            var scrollingBackward: Boolean = false

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e("TAGG", "$currentPosition state: $state")
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    lastPosition = binding.pager.currentItem
                }
                // When the pager is idle on the last page and there is more than one item, it
                // jumps back to page 0.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading resumes when scrolling stops and is paused during dragging and
                    // settling, both keyed by the current page and direction.
                    proxyCache.resumePreload(currentPosition, scrollingBackward)
                    // Example: with 8 items, settling on index 7 jumps to 0, which fires
                    // onPageSelected(0) and plays the first item.
                    if (videoAdapter!!.itemCount > 1 && currentPosition == (videoAdapter!!.itemCount - 1)) {
                        // Wrap around to the first page without animation
                        binding.pager.setCurrentItem(0, false)
                    }
                } else {
                    proxyCache.pausePreload(currentPosition, scrollingBackward)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled reports the page at the top edge. Dragging back from page 5
                // reports 4, so the direction becomes backward. Dragging forward keeps reporting 5
                // until page 6 is reached, so the flag keeps its earlier value until then.
                if (position == lastPosition) {
                    return
                }
                scrollingBackward = position < lastPosition
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.e("TAGG", position.toString())
                currentPosition = position
                // Pager positions index videos directly, ad slots included.
                val item = videos[currentPosition]
                if (item.layoutType == 0) {

                    // A zero like or save count is treated as the limit being reached, so the
                    // video is not played.
                    if (item.videoModel.likeCount == 0 || item.videoModel.saveCount == 0) {
                        showLimitDialog()
                    } else {
                        playItem(position)
                    }

                } else {
                    playItem(position)
                }
            }
        })
        // The adapter receives the same list instance that observeVideos later refills.
        videoAdapter!!.setItems(videos)

        // For a video position, it preloads that item's cover. For an ad slot, it preloads the
        // next item's cover, clamped to the last index. Example: with 5 items and an ad at index
        // 4, min(5, 4) picks the ad's own model. An empty list gives nothing to preload.
        val preloadModelProvider = object : ListPreloader.PreloadModelProvider<VideoModel> {
            override fun getPreloadItems(position: Int): MutableList<VideoModel> {
                if (videos.isNotEmpty()) {

                    val item = videos[position]
                    return if (item.layoutType == 0) {
                        Collections.singletonList(videos[position].videoModel)
                    } else {
                        val nextVideo = videos[min(position + 1, videos.size - 1)].videoModel
                        Collections.singletonList(nextVideo)
                    }

                }
                return arrayListOf()
            }

            override fun getPreloadRequestBuilder(item: VideoModel): RequestBuilder<*> {
                return Glide.with(requireContext())
                    .load(item.coverUrl)
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }
        }

        // Preload sizes are taken from the pager view's measured size.
        val sizeProvider =
            ViewPreloadSizeProvider<VideoModel>(binding.pager)

        val requestManager =
            Glide.with(requireContext())

        // Looks ahead 10 items and is attached as a scroll listener on the pager's RecyclerView,
        // so covers for upcoming pages are fetched into Glide's caches while scrolling.
        val recyclerViewPreloader = RecyclerViewPreloader(
            requestManager,
             preloadModelProvider,
             sizeProvider,
            10
        )

        val recyclerView = binding.pager.getChildAt(0) as RecyclerView
        recyclerView.addOnScrollListener(recyclerViewPreloader)
        recyclerView.scrollToPosition(0)

    }


}
