/*
 * Produces IAuthRepository by passing a user local storage and an auth REST API to
 * RepoBindingModule.authRepository(...). Both inputs are held as providers and resolved on each
 * get(). Constructing the factory therefore resolves neither dependency.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.auth.rest.IAuthRestApi;
import info.talvelia.domain.repositories.user.local.IUserLocalStorage;

public final class RepoBindingModule_AuthRepositoryFactory implements Factory<IAuthRepository> {
  private final RepoBindingModule module;

  private final Provider<IUserLocalStorage> userLocalStorageProvider;

  private final Provider<IAuthRestApi> restApiProvider;

  private RepoBindingModule_AuthRepositoryFactory(RepoBindingModule module,
      Provider<IUserLocalStorage> userLocalStorageProvider,
      Provider<IAuthRestApi> restApiProvider) {
    this.module = module;
    this.userLocalStorageProvider = userLocalStorageProvider;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public IAuthRepository get() {
    // Local storage is resolved before the REST API. The factory keeps no result, so each call
    // builds through the module method again.
    return authRepository(module, userLocalStorageProvider.get(), restApiProvider.get());
  }

  public static RepoBindingModule_AuthRepositoryFactory create(RepoBindingModule module,
      Provider<IUserLocalStorage> userLocalStorageProvider,
      Provider<IAuthRestApi> restApiProvider) {
    return new RepoBindingModule_AuthRepositoryFactory(module, userLocalStorageProvider, restApiProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; it skips the providers entirely.
   */
  public static IAuthRepository authRepository(RepoBindingModule instance,
      IUserLocalStorage userLocalStorage, IAuthRestApi restApi) {
    // A null repository from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.authRepository(userLocalStorage, restApi));
  }
}
