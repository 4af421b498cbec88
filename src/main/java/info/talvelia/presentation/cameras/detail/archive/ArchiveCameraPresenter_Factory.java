/*
 * Builds ArchiveCameraPresenter objects. The factory holds only a provider for the camera
 * repository, resolves it on each get(), and hands the result to the constructor through
 * newInstance. The constructor is private, so create is the way for outside code to get a factory.
 */
package info.talvelia.presentation.cameras.detail.archive;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

public final class ArchiveCameraPresenter_Factory implements Factory<ArchiveCameraPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private ArchiveCameraPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public ArchiveCameraPresenter get() {
    // Each call yields a distinct presenter, even if the provider returns the same repository
    // every time.
    return newInstance(cameraRepositoryProvider.get());
  }

  public static ArchiveCameraPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new ArchiveCameraPresenter_Factory(cameraRepositoryProvider);
  }

  public static ArchiveCameraPresenter newInstance(ICameraRepository cameraRepository) {
    return new ArchiveCameraPresenter(cameraRepository);
  }
}
