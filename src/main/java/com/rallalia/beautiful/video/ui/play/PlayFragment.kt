package com.rallalia.beautiful.video.ui.play

import app.video.adapter.PlayPagerAdapter
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.paging.LoadState
import androidx.paging.map
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cache.ProxyCacheManager
import com.rallalia.beautiful.video.video.VideoPlayerView
import com.rallalia.beautiful.video.view.ControllerView
import com.rallalia.beautiful.video.view.LikeView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import ui.binding.ToolbarPagerBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.model.VideoModel
import com.rallalia.beautiful.video.R
import utils.ScreenUtils
import app.video.VideoViewModel
import app.utils.ControllerListener

/**
 * Vertical pager that plays the videos of a list with one shared player.
 */
class PlayFragment : Fragment(), View.OnClickListener {

  // This variable is a viewBinding approach, replacing the traditional findViewById.
  private var _binding: ToolbarPagerBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView. Outside that window it throws.
   */
  val binding get() = _binding!!

  // Pager adapter holding the video pages.
  var adapter: PlayPagerAdapter? = null
    private set

  private var currentPosition = 0

  // Shared player that is moved between the pages.
  private var videoPlayerView: VideoPlayerView? = null

  // Position to scroll to once the list has loaded.
  var initialPosition = 0
    private set

  // Layout transition animator.
  private val layoutTransition = LayoutTransition()

  // Shared with the hosting activity.
  val viewModel by activityViewModels<VideoViewModel>()

  /**
   * pendingScroll stays true until the list has been scrolled to the initial position.
   */
  private var pendingScroll = true

  /**
   * With no arguments the title is "Like". With arguments but no "title" key it is "", which
   * listType maps to "like".
   */
  val titleArg by lazy { arguments?.getString("title", "") ?: "Like" }

  val listType by lazy {
    when (titleArg) {
      "History" -> {
        "history"
      }
      "Favorite" -> {
        "favorite"
      }
      else -> {
        "like"
      }
    }
  }

  private val proxyCache: ProxyCacheManager by lazy {
    ProxyCacheManager.getInstance(requireContext())
  }

  @Suppress("unused")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Bind and assemble your widgets through ViewBinding.
    _binding = ToolbarPagerBinding.inflate(inflater, container, false)
    return binding.root
  }

  @Suppress("unused")
  override fun onDestroy() {
    super.onDestroy()
    // The cache is shut down in onDestroy rather than onDestroyView, so it survives when the view
    // is recreated while the fragment lives on.
    proxyCache.shutdown()
  }

  /**
   * Releases the players, the binding and the adapter once the view is gone.
   */
  @Suppress("unused")
  override fun onDestroyView() {
    super.onDestroyView()
    // Playback is released before the binding is dropped and the adapter is released.
    GSYVideoManager.releaseAllVideos()

    _binding = null
    adapter?.release()

    if (videoPlayerView != null) {
      // Detach the player from its parent container.
      detachPlayer()

      // Remove the video player from the lifecycle observer.
      lifecycle.removeObserver(videoPlayerView!!)
    }
  }

  override fun onPause() {
    super.onPause()
    GSYVideoManager.onPause()
  }

  override fun onResume() {
    super.onResume()
    GSYVideoManager.onResume(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar()
    setupPager()
    setupPlayer()
    observeData()
  }

  override fun onClick(v: View?) {
    if (v!!.id == R.id.toolbar_image) {
      Navigation.findNavController(v).navigateUp()
    }
  }

  private fun detachPlayer() {
    val parent = videoPlayerView!!.parent
    if (parent is ViewGroup) {
      // The transition is cleared first so that the removal happens at once. With the fade-out
      // transition still set, the removed player would go on being drawn in the old page during
      // the disappearing animation.
      parent.layoutTransition = null
      parent.removeView(videoPlayerView)
    }
  }

  fun setupToolbar() {
    binding.toolbar.run {
      (layoutParams as ConstraintLayout.LayoutParams).apply {
        // Pushes the toolbar below the status bar.
        topMargin = ScreenUtils.getStatusBarHeight(requireContext())
        layoutParams = this
      }

      setContentInsetsAbsolute(0, 0)
    }

    binding.image.setOnClickListener(this)
  }

  private fun setupPager() {
    // ViewPager2 holds its RecyclerView as its first child. The adapter and the initial scroll
    // both work on it directly.
    val recyclerView = binding.pager.getChildAt(0) as RecyclerView
    adapter = PlayPagerAdapter(requireContext(), recyclerView)

    // Pages are switched vertically.
    binding.pager.orientation = ViewPager2.ORIENTATION_VERTICAL
    binding.pager.adapter = adapter
    // Keeps up to four pages on each side of the current one bound, so neighbouring pages are
    // ready before they are swiped in.
    binding.pager.offscreenPageLimit = 4

    binding.pager.registerOnPageChangeCallback(
      object : ViewPager2.OnPageChangeCallback() {
        /**
         * lastPage:Save the current page number so that it can be used as a comparative direction
         * with the previous page number when scrolling pages.
         */
        private var lastPage = 0
        private var scrollingBackward = false

        override fun onPageScrollStateChanged(state: Int) {
          super.onPageScrollStateChanged(state)
          if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            // The page where a drag starts is the reference point that onPageScrolled compares
            // against to tell the direction.
            lastPage = binding.pager.currentItem
          }
          // Preloading is paused while the pager drags or settles, and resumes only once it is
          // idle, around the current page and in the last scroll direction.
          if (state == ViewPager2.SCROLL_STATE_IDLE) {
            proxyCache.resumePreload(currentPosition, scrollingBackward)
          } else {
            proxyCache.pausePreload(currentPosition, scrollingBackward)
          }
        }

        override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
        ) {
          super.onPageScrolled(position, positionOffset, positionOffsetPixels)
          // While the position still equals the starting page, the last known direction is kept.
          // For example, dragging from page 5, position 4 means backward and position 5 changes
          // nothing.
          if (position == lastPage) return

          scrollingBackward = position < lastPage
        }

        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          playAt(position)
        }
      }
    )
  }

  private fun setupPlayer() {
    layoutTransition.run {
      setDuration(300)
      setInterpolator(LayoutTransition.APPEARING, AccelerateInterpolator(1f))
      setInterpolator(LayoutTransition.DISAPPEARING, AccelerateInterpolator(1f))
      setAnimateParentHierarchy(false)
      setAnimator(
        LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f)
      )
      setAnimator(
        LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0.0f)
      )
    }

    val layoutParams =
      RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
      )

    videoPlayerView = VideoPlayerView(requireContext()).apply {
      setLooping(true)
      this.layoutParams = layoutParams
    }

    // Lets the player follow the fragment's lifecycle. The observer is removed again in
    // onDestroyView.
    lifecycle.addObserver(videoPlayerView!!)
  }

  private fun observeData() {
    // A missing argument or key gives 0, which means the first item.
    initialPosition = arguments?.getInt("position") ?: 0

    // Collect the paging data from the view model while the view lives.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.videoState.collectLatest { pagingData ->
        pagingData?.let {
          // Null emissions are skipped. collectLatest cancels a pending submit when newer paging
          // data arrives.
          adapter!!.submitData(pagingData.map { it.video })
        }
      }
    }

    // Scroll to the initial position once the first page has loaded.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      adapter!!.loadStateFlow.collect { loadStates ->
        if (loadStates.refresh is LoadState.NotLoading &&
          adapter!!.itemCount > 0 && adapter!!.itemCount > initialPosition && pendingScroll
        ) {
          binding.pager.setCurrentItem(initialPosition, false)
          pendingScroll = false
        }
      }
    }
  }

  private fun playAt(position: Int) {
    // Deferred to the next message loop pass so that the page just selected has been laid out and
    // bound. Otherwise viewAt may not find its view yet, and nothing would play.
    binding.pager.post {
      val holder = adapter!!.viewAt(position)
      val video: VideoModel? = adapter!!.videoAt(position)
      if (video != null && holder != null) {
        val videoLayout = holder.findViewById<RelativeLayout>(R.id.video_layout)
        videoLayout.layoutTransition = layoutTransition

        val likeView = videoLayout.findViewById<LikeView>(R.id.like_view)
        val controllerView = videoLayout.findViewById<ControllerView>(R.id.controller_view)
        val coverImageView = videoLayout.findViewById<ImageView>(R.id.cover_image_view)

        // Toggle playback.
        likeView.setOnPlayPauseListener {
          if (videoPlayerView!!.isVideoPlaying()) {
            videoPlayerView!!.onVideoPause()
          } else {
            videoPlayerView!!.onVideoResume()
          }
        }

        controllerView.listener = ControllerListener(this, video)

        // Detach the shared player from the previous page before playing this one.
        this.currentPosition = position
        // The single player may still sit in the previous page's layout. It must leave that parent
        // before it is set up for this page, because a view can have only one parent.
        detachPlayer()
        videoLayout.addView(videoPlayerView, 0)

        videoPlayerView?.let {
          it.loadCover(video.coverUrl)
          it.setVideoAllCallBack(PlayVideoCallback(videoLayout, this@PlayFragment, video))
          // Playback goes through the proxy cache's URL for the video.
          val realUrl = proxyCache.getProxyUrl(video.videoUrl)
          Log.d("PreloadTask", realUrl)
          it.setUp(realUrl, true, "")
          it.startPlayLogic()
        }
      }
    }
  }

  /** Marks the video as liked and saves it through the view model. */
  fun saveLike(video: VideoModel) {
    lifecycleScope.launch {
      // The flag is set before the save so that the stored video carries it.
      video.isLiked = true
      viewModel.saveVideo(video)
    }
  }
}
