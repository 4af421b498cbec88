/*
 * Builds EventsRestApi objects for Dagger: get() takes an IRestClient from the stored provider and
 * passes it to the constructor, while newInstance lets a caller that already holds a client build
 * one directly.
 */
package info.talvelia.domain.repositories.events.rest;

import dagger.internal.Factory;
import dagger.internal.Provider;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class EventsRestApi_Factory implements Factory<EventsRestApi> {
  private final Provider<IRestClient> clientProvider;

  private EventsRestApi_Factory(Provider<IRestClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public EventsRestApi get() {
    // The provider is asked again on every call, so whether instances share one client depends on
    // what the provider returns.
    return newInstance(clientProvider.get());
  }

  public static EventsRestApi_Factory create(Provider<IRestClient> clientProvider) {
    return new EventsRestApi_Factory(clientProvider);
  }

  public static EventsRestApi newInstance(IRestClient client) {
    return new EventsRestApi(client);
  }
}
