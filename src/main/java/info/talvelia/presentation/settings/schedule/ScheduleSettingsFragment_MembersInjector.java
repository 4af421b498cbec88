/*
 * Assigns a ScheduleSettingsPresenter to a ScheduleSettingsFragment for Dagger. The create method
 * stores the presenter provider, and each injectMembers call takes one presenter from it and
 * writes it through injectPresenter.
 */
package info.talvelia.presentation.settings.schedule;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScheduleSettingsFragment_MembersInjector implements MembersInjector<ScheduleSettingsFragment> {
  private final Provider<ScheduleSettingsPresenter> presenterProvider;

  private ScheduleSettingsFragment_MembersInjector(
      Provider<ScheduleSettingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ScheduleSettingsFragment instance) {
    // A presenter is requested per injection, so injecting the same fragment twice replaces its
    // presenter with whatever the provider returns next.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ScheduleSettingsFragment> create(
      Provider<ScheduleSettingsPresenter> presenterProvider) {
    return new ScheduleSettingsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ScheduleSettingsFragment instance,
      ScheduleSettingsPresenter presenter) {
    // The field is assigned directly, so it must not be private.
    instance.presenter = presenter;
  }
}
