/*
 * Builds an IUserRepository by taking a local storage object and a REST API object from their
 * providers and passing both, with the module, to the module's userRepository method. Only create
 * can build the factory, because the constructor is private. Each call to get asks both providers
 * again and runs the module method again, because nothing here keeps the previous result.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.user.IUserRepository;
import info.talvelia.domain.repositories.user.local.IUserLocalStorage;
import info.talvelia.domain.repositories.user.rest.IUserRestApi;

public final class RepoBindingModule_UserRepositoryFactory implements Factory<IUserRepository> {
  private final RepoBindingModule module;

  private final Provider<IUserLocalStorage> userLocalStorageProvider;

  private final Provider<IUserRestApi> restApiProvider;

  private RepoBindingModule_UserRepositoryFactory(
      RepoBindingModule module,
      Provider<IUserLocalStorage> userLocalStorageProvider,
      Provider<IUserRestApi> restApiProvider) {
    this.module = module;
    this.userLocalStorageProvider = userLocalStorageProvider;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public IUserRepository get() {
    // Java evaluates arguments left to right, so local storage is requested before the REST API,
    // and if either provider throws, the module method never runs.
    return userRepository(module, userLocalStorageProvider.get(), restApiProvider.get());
  }

  public static RepoBindingModule_UserRepositoryFactory create(
      RepoBindingModule module,
      Provider<IUserLocalStorage> userLocalStorageProvider,
      Provider<IUserRestApi> restApiProvider) {
    return new RepoBindingModule_UserRepositoryFactory(
        module, userLocalStorageProvider, restApiProvider);
  }

  /**
   * Proxies {@link RepoBindingModule#userRepository(IUserLocalStorage, IUserRestApi)}.
   */
  public static IUserRepository userRepository(
      RepoBindingModule instance, IUserLocalStorage userLocalStorage, IUserRestApi restApi) {
    // A null from the module method becomes a NullPointerException here, so get never hands null
    // to the class being injected.
    return Preconditions.checkNotNullFromProvides(
        instance.userRepository(userLocalStorage, restApi));
  }
}
