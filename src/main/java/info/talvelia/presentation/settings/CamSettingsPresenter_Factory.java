/*
 * Makes CamSettingsPresenter objects around a camera repository. Use create to keep the provider.
 * Each get() asks it for one repository and hands it through newInstance to the constructor.
 */
package info.talvelia.presentation.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

public final class CamSettingsPresenter_Factory implements Factory<CamSettingsPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private CamSettingsPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public CamSettingsPresenter get() {
    return newInstance(cameraRepositoryProvider.get());
  }

  public static CamSettingsPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new CamSettingsPresenter_Factory(cameraRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a camera repository build a presenter without a provider, so
   * nothing is requested from one.
   */
  public static CamSettingsPresenter newInstance(ICameraRepository cameraRepository) {
    return new CamSettingsPresenter(cameraRepository);
  }
}
