package app.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.model.VideoModel
import app.video.VideoViewModel

/**
 * ControllerView's listener: stores the video's like and save state through the shared view model.
 */
class ControllerListener(private val fragment: Fragment, private val video: VideoModel) {

    /**
     * Scoped to the activity, so every page of that activity shares one VideoViewModel.
     */
    private val viewModel by fragment.activityViewModels<VideoViewModel>()

    fun onLike() = store()

    fun onUnlike() = store()

    fun onSave() = store()

    fun onUnsave() = store()

    /**
     * Avatar taps do nothing.
     */
    fun onAvatarClick() {
    }

    /**
     * ControllerView flips the flag after calling the listener, so the save is posted to run after.
     */
    private fun store() {
        // Nothing is saved while the fragment has no view.
        fragment.view?.post { viewModel.saveVideo(video) }
    }
}
