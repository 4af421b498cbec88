/*
 * Builds ArchivePlayerPresenter instances for Dagger: create wraps two providers, and each get
 * call pulls a camera repository and a screenshot folder manager from them and passes both to
 * newInstance, which calls the presenter's constructor.
 */
package info.talvelia.presentation.cameras.players.archive;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;

public final class ArchivePlayerPresenter_Factory implements Factory<ArchivePlayerPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private final Provider<IScreenshotFolderManager> screenshotFolderManagerProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private ArchivePlayerPresenter_Factory(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IScreenshotFolderManager> screenshotFolderManagerProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.screenshotFolderManagerProvider = screenshotFolderManagerProvider;
  }

  @Override
  public ArchivePlayerPresenter get() {
    // Both providers are asked again on every call and a new presenter is returned each time, so
    // any sharing of dependencies depends on how the providers are scoped.
    return newInstance(cameraRepositoryProvider.get(), screenshotFolderManagerProvider.get());
  }

  public static ArchivePlayerPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IScreenshotFolderManager> screenshotFolderManagerProvider) {
    return new ArchivePlayerPresenter_Factory(
        cameraRepositoryProvider, screenshotFolderManagerProvider);
  }

  public static ArchivePlayerPresenter newInstance(
      ICameraRepository cameraRepository, IScreenshotFolderManager screenshotFolderManager) {
    return new ArchivePlayerPresenter(cameraRepository, screenshotFolderManager);
  }
}
