package com.rallalia.beautiful.video.ui.home

import android.os.CountDownTimer
import android.os.SystemClock
import androidx.fragment.app.Fragment
import com.rallalia.beautiful.video.VideoApplication

class ProfileFragment : Fragment() {

    companion object {
        /** Minutes left of the watch time, copied from the timer's ticks by HomeFragment. */
        var minute = 0
        var timer: CountDownTimer? = null
        /** When the watch time started counting. */
        var lastKnownElapsedTime = SystemClock.elapsedRealtime()
        /**
         * Thirty minutes in milliseconds.
         */
        var totalTime = 30 * 60_000L

        /** Counts down ms, sending a Tick with the minutes left each second and Finished at the end. */
        fun startTimer(ms: Long) {
            val events = VideoApplication.getInstance().homeViewModel.timerEvents()
            timer = object : CountDownTimer(ms, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Minutes round down: 90 000 ms left sends Tick(1).
                    events.value = EventTimer.Tick((millisUntilFinished / 60_000L).toInt())
                }

                override fun onFinish() {
                    events.value = EventTimer.Finished
                }
            }.start()
        }
    }
}
