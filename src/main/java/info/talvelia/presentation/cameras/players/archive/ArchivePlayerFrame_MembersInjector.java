/*
 * Injects an ArchivePlayerPresenter into an ArchivePlayerFrame for Dagger. create wraps a
 * provider, and each injectMembers call asks that provider for a presenter and assigns it through
 * injectPresenter.
 */
package info.talvelia.presentation.cameras.players.archive;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ArchivePlayerFrame_MembersInjector implements MembersInjector<ArchivePlayerFrame> {
  private final Provider<ArchivePlayerPresenter> presenterProvider;

  private ArchivePlayerFrame_MembersInjector(Provider<ArchivePlayerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ArchivePlayerFrame instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ArchivePlayerFrame> create(
      Provider<ArchivePlayerPresenter> presenterProvider) {
    return new ArchivePlayerFrame_MembersInjector(presenterProvider);
  }

  /**
   * Writes the field directly, so presenter must be visible from this package.
   */
  public static void injectPresenter(
      ArchivePlayerFrame instance, ArchivePlayerPresenter presenter) {
    instance.presenter = presenter;
  }
}
