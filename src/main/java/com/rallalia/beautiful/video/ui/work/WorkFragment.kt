/*
 * Shows a three-column grid of videos from the activity-shared VideoViewModel, narrowed by the
 * title argument to liked items, collected items, or all of them. When the view is created, setup
 * asks the view model to refresh, wires the adapter, then observes the videos stream. Each paging
 * snapshot is filtered, the filtered list is written back to videoState, and then it is submitted
 * to the adapter. Tapping an item opens the play screen with the title and position, and a
 * separate collector watches load state to toggle an empty-state view.
 */
package com.rallalia.beautiful.video.ui.work

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.filter
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import utils.ScreenUtils
import app.video.VideoViewModel
import app.video.adapter.VideoAdapter
import kotlinx.coroutines.launch
import com.rallalia.beautiful.video.R
import ui.binding.ListScreenBinding

class WorkFragment : Fragment(), View.OnClickListener {
    private var _binding: ListScreenBinding? = null
    private val viewModel by activityViewModels<VideoViewModel>()
    private lateinit var workAdapter: VideoAdapter
    /**
     * Read once on first access; with no arguments bundle at all it falls back to "Like", and any
     * value other than "Like" or "Favorite" takes the all-videos branches below.
     */
    private val title by lazy {
        arguments?.getString(
            TITLE_ARGS, ""
        ) ?: "Like"
    }
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, so it must
     * only be read while the view exists.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = ListScreenBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view on the back stack, does not keep the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUi()
    }

    /**
     * Uses the same three cases as the observer in setUpUi: "Like", "Favorite", and everything
     * else shown as work.
     */
    private fun getSubtitleText(): String {
        return when (title) {
            "Like" -> {
                getString(R.string.like)
            }

            "Favorite" -> {
                getString(R.string.favorite)
            }

            else -> {
                getString(R.string.work)
            }
        }
    }

    private fun setUpUi() {
        // Every new view asks the shared view model to refresh before observing, so coming back to
        // this screen reloads the list.
        viewModel.refresh()
        workAdapter = VideoAdapter(requireContext())
        binding.apply {
            // Top padding equal to the status bar height keeps the content below the status bar.
            frame.setPadding(0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0)
            subtitle.text = getSubtitleText()
            toolbar.apply {
                setContentInsetsAbsolute(0, 0)
                image.setOnClickListener(this@WorkFragment)
            }
            recycler.apply {
                layoutManager = GridLayoutManager(activity, 3)
                adapter = workAdapter
            }
            workAdapter.setListener(object : VideoAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // position indexes the submitted, filtered list, and title tells the play
                    // screen which filter produced that list.
                    val args = bundleOf(
                        TITLE_ARGS to this@WorkFragment.title, POSITION_ARGS to position
                    )
                    findNavController().navigate(R.id.playFragment, args)
                }
            })
            recycler.setHasFixedSize(true)

            viewModel.videos.observe(viewLifecycleOwner) { it ->
                viewLifecycleOwner.lifecycleScope.launch {
                    it?.let { videos ->
                        when (this@WorkFragment.title) {
                            "Like" -> {
                                // Filtering runs on the wrapper, which carries isLiked, before
                                // mapping to the bare video; both keep item order, so adapter
                                // positions match videoState.
                                val likeVideos = videos.filter { it.isLiked }
                                val result = likeVideos.map { it.video }
                                // videoState gets the filtered wrappers rather than the mapped
                                // videos, so other readers of the shared view model see the same
                                // subset in the same order.
                                viewModel.videoState.value = likeVideos
                                workAdapter.submitData(result)
                            }

                            "Favorite" -> {
                                val favoriteVideos = videos.filter { it.isCollected }
                                val result = favoriteVideos.map { it.video }
                                viewModel.videoState.value = favoriteVideos
                                workAdapter.submitData(result)
                            }

                            else -> {
                                val result = videos.map { it.video }
                                viewModel.videoState.value = videos
                                workAdapter.submitData(result)
                            }
                        }
                    }
                }
            }
          // This collects only while the view is at least started, and ends with the view.
          viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                workAdapter.loadStateFlow.collect { loadState ->
                    when (loadState.refresh) {
                        is LoadState.Loading -> {

                        }

                        is LoadState.Error -> {

                        }

                        is LoadState.NotLoading -> {
                            // Inside binding.apply this title is the binding's view, not the
                            // fragment's title string. It is shown only when a finished refresh
                            // leaves the adapter empty, for example with zero liked videos.
                            title.isVisible =
                                workAdapter.itemCount == 0
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the toolbar image registers this listener, so any other id falls through with no
        // action.
        when (v!!.id) {
            R.id.toolbar_image -> {
                Navigation.findNavController(v).navigateUp()
            }
        }
    }

    companion object {
        private const val TITLE_ARGS = "title"
        private const val POSITION_ARGS = "position"

        /**
         * Stores title under the same key the lazy title reads, so passing "Favorite" here selects
         * the collected filter.
         */
        fun newInstance(title: String) =
            WorkFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_ARGS, title)
                }
            }
    }
}
