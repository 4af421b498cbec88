/*
 * Builds TemplateListPresenter objects for Dagger. The create method stores a camera repository
 * provider, and get resolves a repository from it and passes it to newInstance, which calls the
 * presenter constructor.
 */
package info.talvelia.presentation.templates;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateListPresenter_Factory implements Factory<TemplateListPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  private TemplateListPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  @Override
  public TemplateListPresenter get() {
    // Each call yields a new presenter, and the repository it gets follows the provider's scoping.
    return newInstance(cameraRepositoryProvider.get());
  }

  public static TemplateListPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider) {
    return new TemplateListPresenter_Factory(cameraRepositoryProvider);
  }

  // Builds a presenter directly from an existing repository, without going through a provider.
  public static TemplateListPresenter newInstance(ICameraRepository cameraRepository) {
    return new TemplateListPresenter(cameraRepository);
  }
}
