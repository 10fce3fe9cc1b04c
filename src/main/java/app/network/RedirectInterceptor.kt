/*
 * Passes every request through unchanged while recording where redirects from one fixed host
 * point.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

class RedirectInterceptor : Interceptor {

    var redirectUrl: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val host = request.url.host
        if (response.isRedirect && host == "api.suyanw.cn") {
            // Overwritten by each matching redirect; null when the header is absent.
            redirectUrl = response.header("Location")
        }
        return response
    }
}
