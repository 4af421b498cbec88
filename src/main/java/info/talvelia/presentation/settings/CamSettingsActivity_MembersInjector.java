/*
 * Sets the presenter field of a CamSettingsActivity. Use create to wrap a provider, and each
 * injectMembers call pulls one presenter and passes it to injectPresenter, which writes the field.
 * The activity keeps its old presenter until this runs.
 */
package info.talvelia.presentation.settings;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CamSettingsActivity_MembersInjector implements MembersInjector<CamSettingsActivity> {
  private final Provider<CamSettingsPresenter> presenterProvider;

  private CamSettingsActivity_MembersInjector(
      Provider<CamSettingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CamSettingsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CamSettingsActivity> create(
      Provider<CamSettingsPresenter> presenterProvider) {
    return new CamSettingsActivity_MembersInjector(presenterProvider);
  }

  /**
   * Static, so the field can be assigned without an injector, and each call overwrites the
   * presenter set before.
   */
  public static void injectPresenter(CamSettingsActivity instance,
      CamSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
