/*
 * Supplies an IFeedbackRestApi by fetching an IRestClient from its provider and passing it to the
 * module's feedbackRestApi method. Only create builds the factory, and the module and provider
 * stay fixed once set. Each get calls the provider and the module again, because this class stores
 * no earlier result.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi;

import soft.eac.appmvptemplate.common.net.IRestClient;

public final class RestBindingModule_FeedbackRestApiFactory implements Factory<IFeedbackRestApi> {
  private final RestBindingModule module;

  private final Provider<IRestClient> restClientProvider;

  private RestBindingModule_FeedbackRestApiFactory(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public IFeedbackRestApi get() {
    // The provider runs before the module method, so if it throws, feedbackRestApi is never
    // invoked.
    return feedbackRestApi(module, restClientProvider.get());
  }

  public static RestBindingModule_FeedbackRestApiFactory create(
      RestBindingModule module, Provider<IRestClient> restClientProvider) {
    return new RestBindingModule_FeedbackRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link RestBindingModule#feedbackRestApi(IRestClient)}. */
  public static IFeedbackRestApi feedbackRestApi(RestBindingModule instance, IRestClient restClient) {
    // A null result is rejected with a NullPointerException, so get always returns an object or
    // throws.
    return Preconditions.checkNotNullFromProvides(instance.feedbackRestApi(restClient));
  }
}
