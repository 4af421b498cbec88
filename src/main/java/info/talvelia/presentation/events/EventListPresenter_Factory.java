/*
 * Builds EventListPresenter objects from an events repository and a camera repository. Use create
 * to store both providers. Each get() asks them for one value apiece, events first and cameras
 * second, since Java evaluates arguments left to right, and passes both to newInstance, which
 * calls the constructor.
 */
package info.talvelia.presentation.events;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.events.EventsRepository;

public final class EventListPresenter_Factory implements Factory<EventListPresenter> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private EventListPresenter_Factory(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<ICameraRepository> cameraRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public EventListPresenter get() {
    // Every call makes fresh provider requests, so whether presenters share repositories depends
    // on the providers.
    return newInstance(eventsRepositoryProvider.get(), cameraRepositoryProvider.get());
  }

  public static EventListPresenter_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new EventListPresenter_Factory(eventsRepositoryProvider, cameraRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both repositories build a presenter without any provider, in
   * the constructor's parameter order.
   */
  public static EventListPresenter newInstance(EventsRepository eventsRepository,
      ICameraRepository cameraRepository) {
    return new EventListPresenter(eventsRepository, cameraRepository);
  }
}
