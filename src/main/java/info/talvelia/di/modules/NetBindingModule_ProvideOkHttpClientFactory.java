/*
 * Builds the OkHttpClient that carries a HeaderInterceptor. get() first resolves the interceptor
 * from its provider, then passes it to NetBindingModule.provideOkHttpClient(...). Because of this,
 * the HeaderInterceptor binding's own dependencies are resolved whenever this client is built.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.common.interceptors.HeaderInterceptor;

import okhttp3.OkHttpClient;

public final class NetBindingModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetBindingModule module;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private NetBindingModule_ProvideOkHttpClientFactory(NetBindingModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched on every call; this factory caches neither it nor the resulting
    // client.
    return provideOkHttpClient(module, headerInterceptorProvider.get());
  }

  public static NetBindingModule_ProvideOkHttpClientFactory create(NetBindingModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new NetBindingModule_ProvideOkHttpClientFactory(module, headerInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetBindingModule instance,
      HeaderInterceptor headerInterceptor) {
    // A null client from the module method fails here.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(headerInterceptor));
  }
}
