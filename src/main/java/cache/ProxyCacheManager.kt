package cache

import android.content.Context
import android.util.Log
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads the videos around the current position, in the scroll direction, one at a time on a
 * background thread into the app's cache dir. Downloading waits while the pager scrolls.
 */
class ProxyCacheManager private constructor(private val context: Context) {

    private val dir = File(context.cacheDir, "video-cache").apply { mkdirs() }
    private val urls = ConcurrentHashMap<Int, String>()
    private val lock = Object()
    /**
     * Volatile so the worker sees the write from pausePreload. The worker waits on lock while this
     * is true.
     */
    @Volatile private var paused = false
    private var position = 0
    private var executor: ExecutorService? = null

    /** Registers url as the video at index, and downloads it now if it is near the position. */
    fun cache(url: String, index: Int) {
        urls[index] = url
        // Only indexes from position to position + AHEAD download at once. At position 5, indexes
        // 5 to 8 do.
        if (index - position in 0..AHEAD) download(url)
    }

    /** The local copy once it is complete, the remote URL before. */
    fun getProxyUrl(url: String): String = fileFor(url).let { if (it.exists()) it.path else url }

    fun resumePreload(position: Int, backward: Boolean) {
        synchronized(lock) {
            paused = false
            lock.notifyAll()
        }
        this.position = position
        // Scrolling backward queues position, position-1, down to position-AHEAD. Indexes with no
        // registered URL are skipped.
        for (i in 0..AHEAD) urls[if (backward) position - i else position + i]?.let { download(it) }
    }

    fun pausePreload(position: Int, backward: Boolean) {
        paused = true
    }

    /** Stops the downloads; a later call starts a new worker. */
    fun shutdown() {
        executor?.shutdownNow()
        executor = null
    }

    /**
     * The name is the URL's hashCode in hex: a hash of 255 gives "ff.mp4".
     */
    private fun fileFor(url: String) = File(dir, Integer.toHexString(url.hashCode()) + ".mp4")

    private fun download(url: String) {
        // A single worker thread, so downloads run one after another in queue order.
        val worker = executor ?: Executors.newSingleThreadExecutor().also { executor = it }
        worker.execute {
            val file = fileFor(url)
            // A finished file is kept, and a queued repeat of the same URL stops here.
            if (file.exists()) return@execute
            // The download goes to a .part file that is renamed only when complete, so getProxyUrl
            // never returns a partial file.
            val part = File(file.path + ".part")
            try {
                URL(url).openStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (true) {
                            // Blocks between reads while paused. The notifyAll in resumePreload
                            // wakes it.
                            synchronized(lock) { while (paused) lock.wait() }
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                        }
                    }
                }
                part.renameTo(file)
            } catch (e: Exception) {
                Log.w("ProxyCacheManager", "preload failed: $url", e)
                // A failed or interrupted download leaves no partial file behind.
                part.delete()
            }
        }
    }

    companion object {
        /** How many videos after (or before, scrolling backward) the position are downloaded. */
        private const val AHEAD = 3
        private var instance: ProxyCacheManager? = null

        /** One manager per application. */
        fun getInstance(context: Context): ProxyCacheManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: ProxyCacheManager(context.applicationContext).also { instance = it }
    }
}
