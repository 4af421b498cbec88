/*
 * Supplies IUserLocalStorage by delegating to LocalStorageModule.userLocalStorage(). get() and the
 * static userLocalStorage(...) share one path, and the factory keeps no result between calls.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.domain.repositories.user.local.IUserLocalStorage;

public final class LocalStorageModule_UserLocalStorageFactory implements Factory<IUserLocalStorage> {
  private final LocalStorageModule module;

  private LocalStorageModule_UserLocalStorageFactory(LocalStorageModule module) {
    this.module = module;
  }

  @Override
  public IUserLocalStorage get() {
    return userLocalStorage(module);
  }

  public static LocalStorageModule_UserLocalStorageFactory create(LocalStorageModule module) {
    return new LocalStorageModule_UserLocalStorageFactory(module);
  }

  public static IUserLocalStorage userLocalStorage(LocalStorageModule instance) {
    // A null from the module method fails here at once rather than later at an injection site.
    return Preconditions.checkNotNullFromProvides(instance.userLocalStorage());
  }
}
