package app.net.header

import app.network2.ApiClient
import kl.d0_2
import kl.w_2

class HeaderInterceptor : w_2 {
    override fun intercept(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        // Headers are read from ApiClient's config on every request, not cached here.
        val headers = ApiClient.getConfig().headers
        val builder = request.h()
        headers.entries.forEach {
            builder.j(it.key, it.value)
        }
        return chain.a(builder.b())
    }
}
