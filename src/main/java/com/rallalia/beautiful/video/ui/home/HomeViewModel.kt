package com.rallalia.beautiful.video.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.model.VideoModel
import app.model.VideoUiEntity
import app.network.RedirectInterceptor
import app.utils.NumberUtils
import com.rallalia.beautiful.video.R
import com.rallalia.beautiful.video.model.ConfigData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PrefsHelper

/**
 * The home feed: config from res/values/settings.xml, the video pages from the video API and the
 * watch timer's events.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from resources once per view model. Only canRequestAd changes later, through
     * setAdsAllowed.
     */
    private val _config = MutableLiveData(
        application.resources.run {
            ConfigData(
                getInteger(R.integer.total_num),
                getInteger(R.integer.daily_cap),
                getInteger(R.integer.ad_cadence),
                getBoolean(R.bool.splash_ad_enable)
            )
        }
    )
    val config: LiveData<ConfigData> = _config

    private val _pages = MutableLiveData<List<VideoModel>>()
    val pages: LiveData<List<VideoModel>> = _pages

    /**
     * Null until the first event. It holds only the latest event, and an equal Tick is not emitted
     * again.
     */
    private val timerEvents = MutableStateFlow<EventTimer?>(null)

    fun setAdsAllowed(allowed: Boolean) {
        // Never null, since _config starts with a value.
        _config.value = _config.value!!.copy(canRequestAd = allowed)
    }

    fun timerEvents() = timerEvents

    /** Asks the API totalNum times; each redirect's target is one video. */
    fun loadPages() {
        val config = _config.value!!
        val apiUrl = getApplication<Application>().getString(R.string.video_api_url)
        viewModelScope.launch(Dispatchers.IO) {
            val redirects = RedirectInterceptor()
            // Redirects are not followed, so each call stops at the API's own response. The target
            // is then read from redirectUrl.
            val client = OkHttpClient.Builder().followRedirects(false).addInterceptor(redirects).build()
            // Ids go on from the highest one started today.
            val limit = PrefsHelper.getInstance().getString(limitKey(), "")!!.toIntOrNull() ?: 0
            val videos = ArrayList<VideoModel>()
            repeat(config.totalNum) {
                // Reset before each call, so a call without a redirect does not add the previous
                // target again.
                redirects.redirectUrl = null
                // Failures are ignored. A call that yields no redirect adds no video, so fewer
                // than totalNum videos can result.
                runCatching { client.newCall(Request.Builder().url(apiUrl).build()).execute().close() }
                // Ids follow on without gaps. With limit 20, the first two videos found get ids 21
                // and 22.
                redirects.redirectUrl?.let { videos.add(video(limit + videos.size + 1, it, config.dailyCap)) }
            }
            _pages.postValue(videos)
        }
    }

    /** A video past dailyCap gets zero like and save counts, which HomeFragment reads as the limit. */
    private fun video(id: Int, videoUrl: String, dailyCap: Int) = VideoModel(id.toString()).apply {
        this.videoUrl = videoUrl
        // The cover sits beside the video: ".../a.mp4" gives ".../a.png".
        coverUrl = videoUrl.substringBeforeLast('.') + ".png"
        userInfo = VideoModel.UserInfo(id).apply { nickname = "user$id" }
        // With dailyCap 50, id 50 keeps random counts and id 51 gets 0.
        likeCount = if (id > dailyCap) 0 else NumberUtils.randomInt(100, 999_999)
        saveCount = if (id > dailyCap) 0 else NumberUtils.randomInt(10, 99_999)
    }

    /** The pages as feed items, with an ad slot after every adCadence videos when ads are allowed. */
    fun videoList(): LiveData<List<VideoUiEntity>> = pages.map { videos ->
        val config = _config.value!!
        // A cadence of 0 means no ad slots.
        val cadence = if (config.canRequestAd) config.adCadence else 0
        videos.flatMapIndexed { i, video ->
            val item = VideoUiEntity(video.videoId, video, 0)
            // With cadence 4, ads follow the 4th and 8th videos, at list positions 4 and 9. "ad$i"
            // keeps each slot's id unique.
            if (cadence > 0 && (i + 1) % cadence == 0) listOf(item, VideoUiEntity("ad$i", VideoModel(), 1)) else listOf(item)
        }
    }

    companion object {
        /** Preference key of today's limit. */
        fun limitKey() = "video_limit_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }
}
