/*
 * Builds one Retrofit instance over the given OkHttp client, with Gson conversion and the Rx
 * error-mapping call adapter, then creates service proxies from it and cancels requests through
 * that same client.
 */
package info.talvelia.domain.repositories.common.retrofit

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import soft.eac.appmvptemplate.common.net.IRestClient

class RestClient(private val client: OkHttpClient, gson: Gson, baseUrl: String) :
    IRestClient {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
        .client(client)
        .build()

    override fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }

    override fun cancelAllRequests() {
        // The dispatcher belongs to the injected OkHttpClient, so this cancels every queued and
        // running call on that client, including calls made outside these services.
        client.dispatcher.cancelAll()
    }
}
