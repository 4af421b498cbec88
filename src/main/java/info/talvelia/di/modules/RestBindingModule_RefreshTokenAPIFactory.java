/*
 * Supplies an ITokenAPI, made by the module's refreshTokenAPI method from an IRestClient and a
 * Gson instance, each taken from its own provider. The factory comes only from create and holds
 * the module and both providers for its whole life. Every get repeats both provider lookups and
 * the module call, because no result is cached here.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.token.ITokenAPI;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_RefreshTokenAPIFactory implements Factory<ITokenAPI> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private final Provider<Gson> gsonProvider;

  private RestBindingModule_RefreshTokenAPIFactory(
      RestBindingModule module,
      Provider<IRestClient> restClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ITokenAPI get() {
    // The client is fetched before Gson, and an exception from either provider means
    // refreshTokenAPI never runs.
    return refreshTokenAPI(module, restClientProvider.get(), gsonProvider.get());
  }

  public static RestBindingModule_RefreshTokenAPIFactory create(
      RestBindingModule module,
      Provider<IRestClient> restClientProvider,
      Provider<Gson> gsonProvider) {
    return new RestBindingModule_RefreshTokenAPIFactory(module, restClientProvider, gsonProvider);
  }

  /**
   * Proxies {@link RestBindingModule#refreshTokenAPI(IRestClient, Gson)}.
   */
  public static ITokenAPI refreshTokenAPI(
      RestBindingModule instance, IRestClient restClient, Gson gson) {
    // A null from refreshTokenAPI becomes a NullPointerException, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.refreshTokenAPI(restClient, gson));
  }
}
