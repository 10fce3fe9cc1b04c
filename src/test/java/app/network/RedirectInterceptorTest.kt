/*
 * Checks RedirectInterceptor by sending OkHttp requests through a MockWebServer set as the JVM's
 * HTTP proxy, so any host name reaches the server. The client does not follow redirects, so the
 * interceptor sees each 302. The interceptor keeps the Location of the API host's redirects and
 * ignores other hosts and non-redirect replies. A 302 with no Location clears the saved value.
 */
package app.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class RedirectInterceptorTest {
    private val server = MockWebServer()
    /**
     * The proxy properties are read at construction, before routeThroughServer overwrites them, so
     * restore can put each one back or clear it.
     */
    private val saved = listOf("http.proxyHost", "http.proxyPort").associateWith { System.getProperty(it) }

    @Before
    fun routeThroughServer() {
        server.start()
        // Plain-HTTP requests then go to the mock server whatever their URL's host, and the Host
        // header still names that host.
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
    }

    @After
    fun restore() {
        saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
        server.shutdown()
    }

    @Test
    fun recordsLocationOnlyForApiHostRedirects() {
        val interceptor = RedirectInterceptor()
        // followRedirects(false) makes the call return the 302 itself instead of chasing its
        // Location.
        val client = OkHttpClient.Builder().followRedirects(false).addInterceptor(interceptor).build()
        fun get(url: String, response: MockResponse): Int {
            server.enqueue(response)
            return client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
        }
        fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)

        assertEquals(302, get("http://api.suyanw.cn/api/video", redirect("http://cdn.test/a.mp4")))
        assertEquals("http://cdn.test/a.mp4", interceptor.redirectUrl)
        // The recorded request carried the API host, which confirms the proxy routing.
        assertEquals("api.suyanw.cn", server.takeRequest().getHeader("Host"))

        get("http://other.test/api/video", redirect("http://cdn.test/b.mp4"))
        get("http://api.suyanw.cn/api/video", MockResponse().setBody("not a redirect"))
        // Neither another host's redirect nor a plain reply from the API host replaces the saved
        // location.
        assertEquals("http://cdn.test/a.mp4", interceptor.redirectUrl)

        get("http://api.suyanw.cn/api/video", MockResponse().setResponseCode(302))
        // A 302 with no Location header sets the value to null.
        assertNull(interceptor.redirectUrl)
    }
}
