/*
 * Creates CameraListPresenter objects that depend on three repositories: cameras, banners and the
 * user. Each get() resolves the three stored providers in that order and passes the results by
 * position to newInstance, which calls the constructor. create is the public entry point and takes
 * the same three providers in the same order.
 */
package info.talvelia.presentation.cameras.list;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.banner.IBannerRepository;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

public final class CameraListPresenter_Factory implements Factory<CameraListPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private final Provider<IBannerRepository> bannerRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private CameraListPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IBannerRepository> bannerRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CameraListPresenter get() {
    // A new presenter is built on every call. If any provider throws, the exception leaves before
    // the constructor runs, so no partly built presenter exists.
    return newInstance(cameraRepositoryProvider.get(), bannerRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CameraListPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IBannerRepository> bannerRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    // The constructor is private, so this is the only route for outside code to get a factory.
    return new CameraListPresenter_Factory(cameraRepositoryProvider, bannerRepositoryProvider, userRepositoryProvider);
  }

  public static CameraListPresenter newInstance(ICameraRepository cameraRepository,
      IBannerRepository bannerRepository, IUserRepository userRepository) {
    return new CameraListPresenter(cameraRepository, bannerRepository, userRepository);
  }
}
