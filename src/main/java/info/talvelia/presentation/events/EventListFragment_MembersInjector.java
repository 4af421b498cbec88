/*
 * Puts a presenter into an EventListFragment. Use create to wrap a provider, and injectMembers
 * then takes one presenter from it per call and hands it to injectPresenter, which writes the
 * field. The fragment's presenter stays unchanged until one of these runs.
 */
package info.talvelia.presentation.events;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EventListFragment_MembersInjector implements MembersInjector<EventListFragment> {
  private final Provider<EventListPresenter> presenterProvider;

  private EventListFragment_MembersInjector(Provider<EventListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<EventListFragment> create(
      Provider<EventListPresenter> presenterProvider) {
    return new EventListFragment_MembersInjector(presenterProvider);
  }

  /**
   * Static, so the field can be set without an injector instance, and a later call replaces the
   * earlier presenter.
   */
  public static void injectPresenter(EventListFragment instance, EventListPresenter presenter) {
    instance.presenter = presenter;
  }
}
