/*
 * Draws the avatar, nickname, counts and the like and save buttons over one VideoModel, and sends
 * taps to a ControllerListener. setVideoData must run before any toggle, because the toggles
 * dereference videoData with !!. A toggle changes the animation and label colour, calls the
 * listener, and then flips the flag in the model object it was given. If no listener is set,
 * onClick returns early, so taps change nothing.
 */
package com.rallalia.beautiful.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import ui.binding.ControllerViewBinding
import app.model.VideoModel
import com.rallalia.beautiful.video.R
import app.utils.ControllerListener
import app.utils.NumberUtils

class ControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Assigned in init before bindClickListeners runs, so the binding is always ready once
     * construction ends.
     */
    private lateinit var binding: ControllerViewBinding

    var listener: ControllerListener? = null
    /**
     * Only setVideoData sets this, and toggleLike and toggleSave throw while it is null.
     */
    private var videoData: VideoModel? = null

    init {
        binding = ControllerViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindClickListeners()
    }

    /**
     * All three views share this object's onClick, which tells them apart by view id.
     */
    fun bindClickListeners() {
        binding.avatar.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.likeButton.setOnClickListener(this)
    }

    /**
     * For example, with isLiked false the animation plays, the label turns liked, onLike fires and
     * isLiked becomes true. The next call reverses every step.
     */
    fun toggleLike() {
        val data = videoData!!

        // When not yet liked, this call likes the video, and then the flag is flipped.
        if (!data.isLiked) {
            binding.likeAnimation.visibility = VISIBLE
            binding.likeAnimation.playAnimation()

            binding.likeLabel.setTextColor(ContextCompat.getColor(context, R.color.liked))
            // The listener is checked again because toggleLike is public and may be called
            // directly, without going through onClick.
            if (listener != null) listener!!.onLike()
        } else {
            binding.likeAnimation.visibility = INVISIBLE
            binding.likeLabel.setTextColor(ContextCompat.getColor(context, R.color.unselected))
            if (listener != null) listener!!.onUnlike()
        }
        data.isLiked = !data.isLiked
    }

    /**
     * Works like toggleLike but with isCollected and onSave or onUnsave. It changes the caller's
     * VideoModel in place.
     */
    fun toggleSave() {
        val data = videoData!!

        // The saved flag is flipped after the listener call.
        if (!data.isCollected) {
            binding.saveAnimation.visibility = VISIBLE
            binding.saveAnimation.playAnimation()

            binding.saveLabel.setTextColor(ContextCompat.getColor(context, R.color.saved))
            if (listener != null) listener!!.onSave()
        } else {
            binding.saveAnimation.visibility = INVISIBLE
            binding.saveLabel.setTextColor(ContextCompat.getColor(context, R.color.unselected))
            if (listener != null) listener!!.onUnsave()
        }
        data.isCollected = (!data.isCollected)
    }

    override fun onClick(v: View) {
        if (listener == null) return

        if (v.id == R.id.avatar) {
            listener!!.onAvatarClick()
        } else if (v.id == R.id.like_button) {
            toggleLike()
        } else if (v.id == R.id.save_button) {
            toggleSave()
        }
    }

    fun setVideoData(videoData: VideoModel) {
        this.videoData = videoData
        // The animation assets are set again on every bind.
        binding.likeAnimation.setAnimation("like.json")
        binding.saveAnimation.setAnimation("save.json")

        // The avatar is loaded from videoData.coverUrl and resized to 50 by 50.
        Glide.with(context)
            .load(videoData.coverUrl)
            .override(50, 50)
            .placeholder(R.drawable.default_avatar)
            .into(binding.avatar)

        // A null userInfo makes the text "@ null".
        binding.nickname.text = "@ ${videoData.userInfo?.nickname}"
        binding.likeCount.text = NumberUtils.formatCount(videoData.likeCount, 1, 1)
        binding.saveCount.text = NumberUtils.formatCount(videoData.saveCount, 1, 1)

        // Sets the label colours from the model so that later toggles start from matching visuals.
        if (videoData.isLiked) {
            binding.likeAnimation.visibility = INVISIBLE
            binding.likeLabel.setTextColor(ContextCompat.getColor(context, R.color.liked))
        } else {
            binding.likeAnimation.visibility = VISIBLE
            binding.likeLabel.setTextColor(ContextCompat.getColor(context, R.color.unselected))
        }

        if (videoData.isCollected) {
            binding.saveAnimation.visibility = INVISIBLE
            binding.saveLabel.setTextColor(ContextCompat.getColor(context, R.color.saved))
        } else {
            binding.saveAnimation.visibility = VISIBLE
            binding.saveLabel.setTextColor(ContextCompat.getColor(context, R.color.unselected))
        }
    }
}
