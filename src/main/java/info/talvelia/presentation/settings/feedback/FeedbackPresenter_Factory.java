/*
 * Makes FeedbackPresenter objects around a feedback repository. Use create to store the provider.
 * Each get() asks it for one repository and passes that through newInstance to the constructor.
 */
package info.talvelia.presentation.settings.feedback;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.feedback.IFeedbackRepository;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final Provider<IFeedbackRepository> feedbackRepositoryProvider;

  private FeedbackPresenter_Factory(Provider<IFeedbackRepository> feedbackRepositoryProvider) {
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
  }

  @Override
  public FeedbackPresenter get() {
    return newInstance(feedbackRepositoryProvider.get());
  }

  public static FeedbackPresenter_Factory create(
      Provider<IFeedbackRepository> feedbackRepositoryProvider) {
    return new FeedbackPresenter_Factory(feedbackRepositoryProvider);
  }

  /**
   * Lets a caller holding a feedback repository build a presenter without any provider.
   */
  public static FeedbackPresenter newInstance(IFeedbackRepository feedbackRepository) {
    return new FeedbackPresenter(feedbackRepository);
  }
}
