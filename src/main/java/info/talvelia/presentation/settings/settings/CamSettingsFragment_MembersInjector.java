/*
 * Gives a CamSettingsFragment its CamSettingsPresenter for Dagger. The create method stores the
 * presenter provider, and each injectMembers call takes a presenter from it and writes it into the
 * fragment through injectPresenter.
 */
package info.talvelia.presentation.settings.settings;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CamSettingsFragment_MembersInjector implements MembersInjector<CamSettingsFragment> {
  private final Provider<CamSettingsPresenter> presenterProvider;

  private CamSettingsFragment_MembersInjector(Provider<CamSettingsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CamSettingsFragment instance) {
    // A fresh request to the provider is made on every injection. Sharing depends only on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CamSettingsFragment> create(
      Provider<CamSettingsPresenter> presenterProvider) {
    return new CamSettingsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(CamSettingsFragment instance,
      CamSettingsPresenter presenter) {
    // Writes the field directly, so it must stay non-private.
    instance.presenter = presenter;
  }
}
