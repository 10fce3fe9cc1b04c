package com.rallalia.beautiful.video.ui.home

/**
 * Events of ProfileFragment's watch timer.
 */
sealed class EventTimer {
    /**
     * Whole minutes left, rounded down.
     */
    data class Tick(val minuteLimit: Int) : EventTimer()
    object Finished : EventTimer()
}
