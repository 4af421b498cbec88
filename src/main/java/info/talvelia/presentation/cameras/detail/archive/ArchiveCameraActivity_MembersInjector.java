/*
 * Injects an ArchiveCameraPresenter into the presenter field of an ArchiveCameraActivity built
 * elsewhere. injectMembers takes a presenter from the provider and delegates to injectPresenter.
 * This keeps the field write in one place, whether or not a provider is used.
 */
package info.talvelia.presentation.cameras.detail.archive;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ArchiveCameraActivity_MembersInjector implements MembersInjector<ArchiveCameraActivity> {
  private final Provider<ArchiveCameraPresenter> presenterProvider;

  private ArchiveCameraActivity_MembersInjector(Provider<ArchiveCameraPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ArchiveCameraActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ArchiveCameraActivity> create(
      Provider<ArchiveCameraPresenter> presenterProvider) {
    return new ArchiveCameraActivity_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ArchiveCameraActivity instance,
      ArchiveCameraPresenter presenter) {
    // No null check: whatever the caller passes, null included, replaces the current value.
    instance.presenter = presenter;
  }
}
