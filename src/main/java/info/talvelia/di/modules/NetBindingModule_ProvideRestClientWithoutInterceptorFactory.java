/*
 * Builds a second IRestClient through NetBindingModule.provideRestClientWithoutInterceptor(...).
 * It uses the same three inputs as the other rest-client factory: an OkHttpClient, Gson and
 * AppUrls. Nothing in this class selects which OkHttpClient it gets. The client comes entirely
 * from the provider passed to create(), so the wiring of that provider decides whether the
 * interceptor is present.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.common.AppUrls;

import okhttp3.OkHttpClient;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class NetBindingModule_ProvideRestClientWithoutInterceptorFactory implements Factory<IRestClient> {
  private final NetBindingModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppUrls> appUrlsProvider;

  private NetBindingModule_ProvideRestClientWithoutInterceptorFactory(NetBindingModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<AppUrls> appUrlsProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.appUrlsProvider = appUrlsProvider;
  }

  @Override
  public IRestClient get() {
    // Each get() resolves all three providers again and keeps no result, so repeated calls reach
    // the module method again.
    return provideRestClientWithoutInterceptor(module, okHttpClientProvider.get(), gsonProvider.get(), appUrlsProvider.get());
  }

  public static NetBindingModule_ProvideRestClientWithoutInterceptorFactory create(
      NetBindingModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<AppUrls> appUrlsProvider) {
    return new NetBindingModule_ProvideRestClientWithoutInterceptorFactory(module, okHttpClientProvider, gsonProvider, appUrlsProvider);
  }

  public static IRestClient provideRestClientWithoutInterceptor(NetBindingModule instance,
      OkHttpClient okHttpClient, Gson gson, AppUrls appUrls) {
    // A null from the module method fails here rather than at the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideRestClientWithoutInterceptor(okHttpClient, gson, appUrls));
  }
}
