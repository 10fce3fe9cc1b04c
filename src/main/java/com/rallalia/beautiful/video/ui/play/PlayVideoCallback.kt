package com.rallalia.beautiful.video.ui.play

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.model.VideoModel
import com.rallalia.beautiful.video.R
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * Player callback for one page of the play screen: the page's cover goes once the video is prepared.
 */
class PlayVideoCallback(
    private val videoLayout: RelativeLayout,
    fragment: Fragment,
    video: VideoModel
) : GSYSampleCallBack() {

    /**
     * The cover is looked up under videoLayout, which must contain cover_image_view. Otherwise the
     * lookup returns null and this line throws.
     */
    override fun onPrepared(url: String?, vararg objects: Any) {
        videoLayout.findViewById<ImageView>(R.id.cover_image_view).visibility = View.GONE
    }
}
