package info.talvelia.presentation.menu;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

/**
 * Builds MenuPresenter objects from a user repository and an auth repository. Use create to store
 * both providers. Each get() pulls one value from each and passes them to newInstance, which calls
 * the constructor.
 */
public final class MenuPresenter_Factory implements Factory<MenuPresenter> {
  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private MenuPresenter_Factory(Provider<IUserRepository> userRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MenuPresenter get() {
    // The user repository is requested first and auth second, the reverse of the order
    // MainPresenter_Factory uses, so each factory follows its own constructor's parameter order.
    return newInstance(userRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static MenuPresenter_Factory create(Provider<IUserRepository> userRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    return new MenuPresenter_Factory(userRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Builds a presenter from repositories already in hand, taking them user first, then auth.
   */
  public static MenuPresenter newInstance(IUserRepository userRepository,
      IAuthRepository authRepository) {
    return new MenuPresenter(userRepository, authRepository);
  }
}
