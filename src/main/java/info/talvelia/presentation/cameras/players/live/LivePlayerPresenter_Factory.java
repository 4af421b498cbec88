package info.talvelia.presentation.cameras.players.live;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;

/**
 * Dagger factory for LivePlayerPresenter. Each get() asks both providers again, so any scoping
 * comes from the providers, not from this class.
 */
public final class LivePlayerPresenter_Factory implements Factory<LivePlayerPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private final Provider<IScreenshotFolderManager> screenshotFolderManagerProvider;

  private LivePlayerPresenter_Factory(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IScreenshotFolderManager> screenshotFolderManagerProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.screenshotFolderManagerProvider = screenshotFolderManagerProvider;
  }

  @Override
  public LivePlayerPresenter get() {
    // A new presenter is built on every call; nothing is cached here.
    return newInstance(cameraRepositoryProvider.get(), screenshotFolderManagerProvider.get());
  }

  public static LivePlayerPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IScreenshotFolderManager> screenshotFolderManagerProvider) {
    return new LivePlayerPresenter_Factory(cameraRepositoryProvider, screenshotFolderManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the presenter without providers.
   */
  public static LivePlayerPresenter newInstance(
      ICameraRepository cameraRepository, IScreenshotFolderManager screenshotFolderManager) {
    return new LivePlayerPresenter(cameraRepository, screenshotFolderManager);
  }
}
