/*
 * Creates an EventsRepository from an EventsRestApi and an ICameraRepository, each taken from its
 * own provider. Factories come only from create. Every get asks both providers again and runs the
 * constructor again, so each call yields a new repository.
 */
package info.talvelia.domain.repositories.events;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.events.rest.EventsRestApi;

public final class EventsRepository_Factory implements Factory<EventsRepository> {
  private final Provider<EventsRestApi> apiProvider;

  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private EventsRepository_Factory(
      Provider<EventsRestApi> apiProvider, Provider<ICameraRepository> cameraRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public EventsRepository get() {
    // The API is requested before the camera repository, so if either provider fails, no
    // repository is built.
    return newInstance(apiProvider.get(), cameraRepositoryProvider.get());
  }

  public static EventsRepository_Factory create(
      Provider<EventsRestApi> apiProvider, Provider<ICameraRepository> cameraRepositoryProvider) {
    return new EventsRepository_Factory(apiProvider, cameraRepositoryProvider);
  }

  /**
   * Calls the constructor directly, so no null check is needed here, because a constructor cannot
   * yield null.
   */
  public static EventsRepository newInstance(EventsRestApi api, ICameraRepository cameraRepository) {
    return new EventsRepository(api, cameraRepository);
  }
}
