/*
 * Supplies an ICameraRestApi by fetching an IRestClient from its provider and giving it to the
 * module's cameraRestApi method. Factories come only from create, and the module and provider are
 * fixed once set. Each get goes through the provider and the module again, with nothing kept from
 * earlier calls.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_CameraRestApiFactory implements Factory<ICameraRestApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private RestBindingModule_CameraRestApiFactory(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public ICameraRestApi get() {
    // The client is obtained before cameraRestApi runs, so an exception from the provider stops
    // the call there.
    return cameraRestApi(module, restClientProvider.get());
  }

  public static RestBindingModule_CameraRestApiFactory create(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    return new RestBindingModule_CameraRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link RestBindingModule#cameraRestApi(IRestClient)}. */
  public static ICameraRestApi cameraRestApi(RestBindingModule instance, IRestClient restClient) {
    // A null returned by the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.cameraRestApi(restClient));
  }
}
