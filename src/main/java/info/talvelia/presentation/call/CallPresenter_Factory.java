/*
 * Creates CallPresenter objects around a camera repository. get() resolves the repository from the
 * stored provider at call time rather than when the factory is built, then passes it to
 * newInstance, which callers that already hold a repository can also use.
 */
package info.talvelia.presentation.call;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

public final class CallPresenter_Factory implements Factory<CallPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private CallPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider) {
    // Only the provider is kept; no repository is fetched until get() runs.
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public CallPresenter get() {
    return newInstance(cameraRepositoryProvider.get());
  }

  public static CallPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new CallPresenter_Factory(cameraRepositoryProvider);
  }

  public static CallPresenter newInstance(ICameraRepository cameraRepository) {
    return new CallPresenter(cameraRepository);
  }
}
