/*
 * Each tap on this layout calls onClick on the most recently set listener; taps before any
 * listener is set do nothing.
 */
package com.rallalia.beautiful.video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Transparent layer over a video page; a tap is reported as onClick.
 */
class LikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Only onClick is abstract, so a lambda can be passed; the other three default to doing
     * nothing.
     */
    fun interface OnPlayPauseListener {
        fun onClick()
        fun onDoubleClick() {}
        fun onPause() {}
        fun onResume() {}
    }

    private var listener: OnPlayPauseListener? = null

    init {
        setOnClickListener { listener?.onClick() }
    }

    fun setOnPlayPauseListener(listener: OnPlayPauseListener) {
        this.listener = listener
    }
}
