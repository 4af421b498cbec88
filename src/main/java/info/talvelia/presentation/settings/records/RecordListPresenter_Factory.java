/*
 * Builds RecordListPresenter objects for Dagger. The create method stores a camera repository
 * provider, and get takes a repository from it and hands it to newInstance, which calls the
 * presenter constructor.
 */
package info.talvelia.presentation.settings.records;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecordListPresenter_Factory implements Factory<RecordListPresenter> {
  private final Provider<ICameraRepository> repositoryProvider;

  private RecordListPresenter_Factory(Provider<ICameraRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RecordListPresenter get() {
    // Each get builds a new presenter, while the repository it receives follows the provider's
    // scoping.
    return newInstance(repositoryProvider.get());
  }

  public static RecordListPresenter_Factory create(
      Provider<ICameraRepository> repositoryProvider) {
    return new RecordListPresenter_Factory(repositoryProvider);
  }

  // Builds a presenter straight from a repository the caller already holds, with no provider
  // involved.
  public static RecordListPresenter newInstance(ICameraRepository repository) {
    return new RecordListPresenter(repository);
  }
}
