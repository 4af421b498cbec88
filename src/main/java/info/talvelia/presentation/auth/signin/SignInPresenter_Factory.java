/*
 * Produces SignInPresenter objects. Each get() pulls an auth repository and a user repository from
 * the stored providers and forwards them to the constructor, auth first. create builds the factory
 * around the two providers, and newInstance builds a presenter from instances a caller already
 * has.
 */
package info.talvelia.presentation.auth.signin;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private SignInPresenter_Factory(Provider<IAuthRepository> authRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SignInPresenter get() {
    // Every call constructs a new presenter; the repositories are shared between presenters only
    // if their providers return the same instances.
    return newInstance(authRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static SignInPresenter_Factory create(Provider<IAuthRepository> authRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    return new SignInPresenter_Factory(authRepositoryProvider, userRepositoryProvider);
  }

  public static SignInPresenter newInstance(IAuthRepository authRepository,
      IUserRepository userRepository) {
    return new SignInPresenter(authRepository, userRepository);
  }
}
