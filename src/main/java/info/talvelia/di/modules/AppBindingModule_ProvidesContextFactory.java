package info.talvelia.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns whatever AppBindingModule.providesContext() gives on each get(). This factory does no
 * caching.
 */
public final class AppBindingModule_ProvidesContextFactory implements Factory<Context> {
  private final AppBindingModule module;

  private AppBindingModule_ProvidesContextFactory(AppBindingModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static AppBindingModule_ProvidesContextFactory create(AppBindingModule module) {
    return new AppBindingModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(AppBindingModule instance) {
    // A null Context from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesContext());
  }
}
