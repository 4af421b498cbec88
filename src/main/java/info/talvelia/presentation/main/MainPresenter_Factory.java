/*
 * Builds MainPresenter objects from auth, user and camera repositories. Use create to keep the
 * three providers. Every get() reads each one once, auth then user then camera, because Java
 * evaluates arguments left to right, and hands the results to newInstance, which calls the
 * constructor.
 */
package info.talvelia.presentation.main;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private MainPresenter_Factory(Provider<IAuthRepository> authRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICameraRepository> cameraRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public MainPresenter get() {
    // One get() therefore makes three provider requests, and whether those return fresh or shared
    // repositories is decided by the providers, not here.
    return newInstance(authRepositoryProvider.get(), userRepositoryProvider.get(), cameraRepositoryProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider,
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new MainPresenter_Factory(authRepositoryProvider, userRepositoryProvider, cameraRepositoryProvider);
  }

  /**
   * The parameter order here must match the constructor's order of auth, user, camera, since the
   * values are passed positionally and a swap of two same-typed slots would not be caught.
   */
  public static MainPresenter newInstance(IAuthRepository authRepository,
      IUserRepository userRepository, ICameraRepository cameraRepository) {
    return new MainPresenter(authRepository, userRepository, cameraRepository);
  }
}
