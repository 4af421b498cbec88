/*
 * Supplies an IAuthRestApi by asking the IRestClient provider for a client and handing it to the
 * module's authRestApi method. Only create builds the factory, which holds the module and provider
 * for its whole life. Each get repeats both the provider call and the module call, because it
 * keeps no copy of what it returned.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.rest.IAuthRestApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_AuthRestApiFactory implements Factory<IAuthRestApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private RestBindingModule_AuthRestApiFactory(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public IAuthRestApi get() {
    // The client is fetched before the module method runs, so an exception from the provider means
    // authRestApi is never called.
    return authRestApi(module, restClientProvider.get());
  }

  public static RestBindingModule_AuthRestApiFactory create(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    return new RestBindingModule_AuthRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link RestBindingModule#authRestApi(IRestClient)}. */
  public static IAuthRestApi authRestApi(RestBindingModule instance, IRestClient restClient) {
    // Null from the module method becomes a NullPointerException, so callers of get never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.authRestApi(restClient));
  }
}
