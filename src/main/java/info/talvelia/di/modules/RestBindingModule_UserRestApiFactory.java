/*
 * Supplies an IUserRestApi by fetching an IRestClient from its provider and passing it to the
 * module's userRestApi method. Only create builds the factory, and the module and provider are
 * fixed from construction on. Each get asks the provider and the module again, because nothing
 * from an earlier call is kept.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.user.rest.IUserRestApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_UserRestApiFactory implements Factory<IUserRestApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private RestBindingModule_UserRestApiFactory(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public IUserRestApi get() {
    // The client is obtained first, so if the provider throws, userRestApi is not called.
    return userRestApi(module, restClientProvider.get());
  }

  public static RestBindingModule_UserRestApiFactory create(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    return new RestBindingModule_UserRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link RestBindingModule#userRestApi(IRestClient)}. */
  public static IUserRestApi userRestApi(RestBindingModule instance, IRestClient restClient) {
    // A null from the module method raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.userRestApi(restClient));
  }
}
