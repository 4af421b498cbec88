/*
 * Supplies IFeedbackRepository by resolving the feedback REST API from its provider and handing it
 * to RepoBindingModule.feedbackRepository(...). The static feedbackRepository(...) is the shared
 * path, usable directly by callers that already hold the API.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.feedback.IFeedbackRepository;
import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi;

public final class RepoBindingModule_FeedbackRepositoryFactory implements Factory<IFeedbackRepository> {
  private final RepoBindingModule module;

  private final Provider<IFeedbackRestApi> restApiProvider;

  private RepoBindingModule_FeedbackRepositoryFactory(RepoBindingModule module,
      Provider<IFeedbackRestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public IFeedbackRepository get() {
    // Each call resolves the REST API again and stores nothing, so repeated calls reach the module
    // method anew.
    return feedbackRepository(module, restApiProvider.get());
  }

  public static RepoBindingModule_FeedbackRepositoryFactory create(RepoBindingModule module,
      Provider<IFeedbackRestApi> restApiProvider) {
    return new RepoBindingModule_FeedbackRepositoryFactory(module, restApiProvider);
  }

  public static IFeedbackRepository feedbackRepository(RepoBindingModule instance,
      IFeedbackRestApi restApi) {
    // A null repository from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.feedbackRepository(restApi));
  }
}
