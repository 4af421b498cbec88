/*
 * Builds ScheduleSettingsPresenter objects for Dagger from two dependencies, a camera repository
 * and a user repository. The create method stores one provider for each, and get resolves both and
 * passes them to newInstance, which calls the presenter constructor.
 */
package info.talvelia.presentation.settings.schedule;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.user.IUserRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScheduleSettingsPresenter_Factory implements Factory<ScheduleSettingsPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private final Provider<IUserRepository> userRepositoryProvider;

  private ScheduleSettingsPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ScheduleSettingsPresenter get() {
    // Java evaluates arguments left to right, so the camera provider is queried before the user
    // provider. The argument order must match the parameter order of newInstance.
    return newInstance(cameraRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static ScheduleSettingsPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<IUserRepository> userRepositoryProvider) {
    return new ScheduleSettingsPresenter_Factory(cameraRepositoryProvider,
        userRepositoryProvider);
  }

  // Builds a presenter from repositories the caller already holds. The parameter order here
  // matches the presenter constructor, camera first and then user.
  public static ScheduleSettingsPresenter newInstance(ICameraRepository cameraRepository,
      IUserRepository userRepository) {
    return new ScheduleSettingsPresenter(cameraRepository, userRepository);
  }
}
