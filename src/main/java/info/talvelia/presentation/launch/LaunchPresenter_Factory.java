/*
 * Makes LaunchPresenter objects around a user repository. Each get() pulls one repository from the
 * stored provider and passes it through newInstance to the constructor.
 */
package info.talvelia.presentation.launch;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.user.IUserRepository;

public final class LaunchPresenter_Factory implements Factory<LaunchPresenter> {
  private final Provider<IUserRepository> repositoryProvider;

  private LaunchPresenter_Factory(Provider<IUserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LaunchPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static LaunchPresenter_Factory create(
      Provider<IUserRepository> repositoryProvider) {
    return new LaunchPresenter_Factory(repositoryProvider);
  }

  /**
   * Lets a caller that already has a repository build a presenter without going through a
   * provider.
   */
  public static LaunchPresenter newInstance(IUserRepository repository) {
    return new LaunchPresenter(repository);
  }
}
