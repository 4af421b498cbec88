/*
 * Supplies an ILoadUserApi, built by the module's loadUserApi method from an IRestClient and a
 * Gson instance that each come from their own provider. Only create builds the factory. Each get
 * asks both providers again and calls the module again, with nothing kept between calls. Whether
 * the client or Gson is shared across calls therefore depends on how those providers were set up.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.user.ILoadUserApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_LoadUserApiFactory implements Factory<ILoadUserApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private final Provider<Gson> gsonProvider;

  private RestBindingModule_LoadUserApiFactory(
      RestBindingModule module,
      Provider<IRestClient> restClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ILoadUserApi get() {
    // The rest client is requested before Gson because arguments are evaluated left to right, and
    // if either provider throws, loadUserApi is not reached.
    return loadUserApi(module, restClientProvider.get(), gsonProvider.get());
  }

  public static RestBindingModule_LoadUserApiFactory create(
      RestBindingModule module,
      Provider<IRestClient> restClientProvider,
      Provider<Gson> gsonProvider) {
    return new RestBindingModule_LoadUserApiFactory(module, restClientProvider, gsonProvider);
  }

  /**
   * Proxies {@link RestBindingModule#loadUserApi(IRestClient, Gson)}.
   */
  public static ILoadUserApi loadUserApi(
      RestBindingModule instance, IRestClient restClient, Gson gson) {
    // Rejects a null from the module method with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.loadUserApi(restClient, gson));
  }
}
