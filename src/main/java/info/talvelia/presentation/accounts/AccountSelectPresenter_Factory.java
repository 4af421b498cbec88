/*
 * Supplies AccountSelectPresenter objects. Each get() resolves one user repository and one auth
 * repository from the stored providers and passes them, user first, to the presenter's
 * constructor. create wraps the two providers, and newInstance builds a presenter from
 * repositories a caller already holds.
 */
package info.talvelia.presentation.accounts;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

public final class AccountSelectPresenter_Factory implements Factory<AccountSelectPresenter> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private AccountSelectPresenter_Factory(Provider<IUserRepository> userRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AccountSelectPresenter get() {
    // newInstance always calls the constructor, so every get() yields a distinct presenter; only
    // the repositories can be shared, depending on what their providers return. If either provider
    // throws, no presenter is built.
    return newInstance(userRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static AccountSelectPresenter_Factory create(
      Provider<IUserRepository> userRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    return new AccountSelectPresenter_Factory(userRepositoryProvider, authRepositoryProvider);
  }

  public static AccountSelectPresenter newInstance(IUserRepository userRepository,
      IAuthRepository authRepository) {
    return new AccountSelectPresenter(userRepository, authRepository);
  }
}
