/*
 * Fills a LivePlayerFrame's presenter field: injectMembers takes a LivePlayerPresenter from the
 * provider and assigns it through injectPresenter, which callers can also use directly with a
 * presenter they already hold.
 */
package info.talvelia.presentation.cameras.players.live;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LivePlayerFrame_MembersInjector
    implements MembersInjector<LivePlayerFrame> {
  private final Provider<LivePlayerPresenter> presenterProvider;

  private LivePlayerFrame_MembersInjector(Provider<LivePlayerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LivePlayerFrame instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<LivePlayerFrame> create(
      Provider<LivePlayerPresenter> presenterProvider) {
    return new LivePlayerFrame_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(
      LivePlayerFrame instance, LivePlayerPresenter presenter) {
    // Assigns the field directly from another class, so the field cannot be private.
    instance.presenter = presenter;
  }
}
