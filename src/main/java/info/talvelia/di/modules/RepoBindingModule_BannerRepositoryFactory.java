/*
 * Supplies IBannerRepository by resolving the banner REST API from its provider and passing it to
 * RepoBindingModule.bannerRepository(...). get() and the static bannerRepository(...) end at the
 * same null-checked module call.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.banner.IBannerRepository;
import info.talvelia.domain.repositories.banner.rest.IBannerRestApi;

public final class RepoBindingModule_BannerRepositoryFactory implements Factory<IBannerRepository> {
  private final RepoBindingModule module;

  private final Provider<IBannerRestApi> restApiProvider;

  private RepoBindingModule_BannerRepositoryFactory(RepoBindingModule module,
      Provider<IBannerRestApi> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public IBannerRepository get() {
    // The REST API is resolved on each call and nothing is cached here, so repeated calls reach
    // the module method again.
    return bannerRepository(module, restApiProvider.get());
  }

  public static RepoBindingModule_BannerRepositoryFactory create(RepoBindingModule module,
      Provider<IBannerRestApi> restApiProvider) {
    return new RepoBindingModule_BannerRepositoryFactory(module, restApiProvider);
  }

  public static IBannerRepository bannerRepository(RepoBindingModule instance,
      IBannerRestApi restApi) {
    // A null repository from the module method fails here.
    return Preconditions.checkNotNullFromProvides(instance.bannerRepository(restApi));
  }
}
