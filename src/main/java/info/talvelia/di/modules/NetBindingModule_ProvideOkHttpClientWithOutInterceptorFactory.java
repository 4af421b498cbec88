/*
 * Supplies a second OkHttpClient binding built by
 * NetBindingModule.provideOkHttpClientWithOutInterceptor(), which takes no HeaderInterceptor. The
 * factory has no providers, so building this client pulls in none of the interceptor's
 * dependencies.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory implements Factory<OkHttpClient> {
  private final NetBindingModule module;

  private NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory(NetBindingModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientWithOutInterceptor(module);
  }

  public static NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory create(
      NetBindingModule module) {
    return new NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory(module);
  }

  public static OkHttpClient provideOkHttpClientWithOutInterceptor(NetBindingModule instance) {
    // A null client from the module throws at once instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithOutInterceptor());
  }
}
