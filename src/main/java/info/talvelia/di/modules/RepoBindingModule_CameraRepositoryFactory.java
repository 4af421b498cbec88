/*
 * Supplies ICameraRepository by resolving the camera REST API from its provider and passing it to
 * RepoBindingModule.cameraRepository(...). get() and the static cameraRepository(...) share that
 * one null-checked module call.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi;

public final class RepoBindingModule_CameraRepositoryFactory implements Factory<ICameraRepository> {
  private final RepoBindingModule module;

  private final Provider<ICameraRestApi> restApiProvider;

  private RepoBindingModule_CameraRepositoryFactory(RepoBindingModule module,
      Provider<ICameraRestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ICameraRepository get() {
    // The REST API is pulled from its provider on every call, and no repository is kept, so each
    // call invokes the module method again.
    return cameraRepository(module, restApiProvider.get());
  }

  public static RepoBindingModule_CameraRepositoryFactory create(RepoBindingModule module,
      Provider<ICameraRestApi> restApiProvider) {
    return new RepoBindingModule_CameraRepositoryFactory(module, restApiProvider);
  }

  public static ICameraRepository cameraRepository(RepoBindingModule instance,
      ICameraRestApi restApi) {
    // A null repository from the module method fails here.
    return Preconditions.checkNotNullFromProvides(instance.cameraRepository(restApi));
  }
}
