package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;

/**
 * Each get() calls screenshotFolderManager(). Any sharing of the instance comes from the module or
 * an outer scope.
 */
public final class AppBindingModule_ScreenshotFolderManagerFactory implements Factory<IScreenshotFolderManager> {
  private final AppBindingModule module;

  private AppBindingModule_ScreenshotFolderManagerFactory(AppBindingModule module) {
    this.module = module;
  }

  @Override
  public IScreenshotFolderManager get() {
    return screenshotFolderManager(module);
  }

  public static AppBindingModule_ScreenshotFolderManagerFactory create(AppBindingModule module) {
    return new AppBindingModule_ScreenshotFolderManagerFactory(module);
  }

  public static IScreenshotFolderManager screenshotFolderManager(AppBindingModule instance) {
    // A null manager from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.screenshotFolderManager());
  }
}
