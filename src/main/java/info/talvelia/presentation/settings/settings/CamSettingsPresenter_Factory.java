/*
 * Builds CamSettingsPresenter objects for Dagger. The create method keeps a camera repository
 * provider, and get pulls a repository from it and hands it to newInstance, which calls the
 * presenter constructor.
 */
package info.talvelia.presentation.settings.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CamSettingsPresenter_Factory implements Factory<CamSettingsPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private CamSettingsPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public CamSettingsPresenter get() {
    // Returns a new presenter on each call. The repository it receives is shared or not according
    // to the provider's scope.
    return newInstance(cameraRepositoryProvider.get());
  }

  public static CamSettingsPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new CamSettingsPresenter_Factory(cameraRepositoryProvider);
  }

  // Builds a presenter from a repository the caller already has, with no provider involved.
  public static CamSettingsPresenter newInstance(ICameraRepository cameraRepository) {
    return new CamSettingsPresenter(cameraRepository);
  }
}
