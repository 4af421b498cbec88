/*
 * Supplies an IBannerRestApi by taking an IRestClient from its provider and passing it to the
 * module's bannerRestApi method. Only the static create method builds the factory, and both
 * references stay fixed after construction. Every get repeats the provider lookup and the module
 * call, because no result is stored.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.banner.rest.IBannerRestApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_BannerRestApiFactory implements Factory<IBannerRestApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private RestBindingModule_BannerRestApiFactory(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public IBannerRestApi get() {
    // The provider is asked first, so if it fails, bannerRestApi is not reached.
    return bannerRestApi(module, restClientProvider.get());
  }

  public static RestBindingModule_BannerRestApiFactory create(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    return new RestBindingModule_BannerRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link RestBindingModule#bannerRestApi(IRestClient)}. */
  public static IBannerRestApi bannerRestApi(RestBindingModule instance, IRestClient restClient) {
    // Turns a null from the module into a NullPointerException rather than letting it reach
    // injected code.
    return Preconditions.checkNotNullFromProvides(instance.bannerRestApi(restClient));
  }
}
