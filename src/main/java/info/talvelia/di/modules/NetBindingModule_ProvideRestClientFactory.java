/*
 * Assembles an IRestClient from an OkHttpClient, a Gson and AppUrls by passing them to
 * NetBindingModule.provideRestClient(...). All three arrive as providers and are resolved only in
 * get(), so the client's dependency chain is built on demand. The OkHttpClient used is decided by
 * the provider handed to create(). This class and the rest-client factory without the interceptor
 * both take a plain Provider<OkHttpClient>.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.common.AppUrls;

import okhttp3.OkHttpClient;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class NetBindingModule_ProvideRestClientFactory implements Factory<IRestClient> {
  private final NetBindingModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppUrls> appUrlsProvider;

  private NetBindingModule_ProvideRestClientFactory(NetBindingModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<AppUrls> appUrlsProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.appUrlsProvider = appUrlsProvider;
  }

  @Override
  public IRestClient get() {
    // Resolution order is client, then Gson, then URLs. A failure in any provider stops the build
    // before the module method runs.
    return provideRestClient(module, okHttpClientProvider.get(), gsonProvider.get(), appUrlsProvider.get());
  }

  public static NetBindingModule_ProvideRestClientFactory create(NetBindingModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<AppUrls> appUrlsProvider) {
    return new NetBindingModule_ProvideRestClientFactory(module, okHttpClientProvider, gsonProvider, appUrlsProvider);
  }

  public static IRestClient provideRestClient(NetBindingModule instance,
      OkHttpClient okHttpClient, Gson gson, AppUrls appUrls) {
    // A null result fails here rather than at the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideRestClient(okHttpClient, gson, appUrls));
  }
}
