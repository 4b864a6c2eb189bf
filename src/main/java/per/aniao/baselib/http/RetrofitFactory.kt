package per.aniao.baselib.http

import com.dordelio.ttmic.app.BaseApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit service for getServiceClass() at baseUrl(). Every call carries the signed-in
 * user's token in the `token` header. The service is built again if baseUrl() changes.
 */
abstract class RetrofitFactory<T> {
    private var built: Pair<String, T>? = null

    abstract fun getServiceClass(): Class<T>

    abstract fun baseUrl(): String

    val service: T
        @Synchronized get() {
            val url = baseUrl().let { if (it.endsWith("/")) it else "$it/" }
            built?.let { if (it.first == url) return it.second }
            return create(url).also { built = url to it }
        }

    private fun create(url: String): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val token = BaseApplication.token
                val request = if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header(TOKEN_HEADER, token).build()
                chain.proceed(request)
            })
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(getServiceClass())
    }

    companion object {
        const val TOKEN_HEADER = "token"
    }
}
