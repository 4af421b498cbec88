package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.presentation.common.ILogoutRouter;

/**
 * Calls AppBindingModule.logoutRouter() on every get(). This factory does no caching.
 */
public final class AppBindingModule_LogoutRouterFactory implements Factory<ILogoutRouter> {
  private final AppBindingModule module;

  private AppBindingModule_LogoutRouterFactory(AppBindingModule module) {
    this.module = module;
  }

  @Override
  public ILogoutRouter get() {
    return logoutRouter(module);
  }

  public static AppBindingModule_LogoutRouterFactory create(AppBindingModule module) {
    return new AppBindingModule_LogoutRouterFactory(module);
  }

  public static ILogoutRouter logoutRouter(AppBindingModule instance) {
    // A null from logoutRouter() throws NullPointerException here rather than at the injection
    // site.
    return Preconditions.checkNotNullFromProvides(instance.logoutRouter());
  }
}
