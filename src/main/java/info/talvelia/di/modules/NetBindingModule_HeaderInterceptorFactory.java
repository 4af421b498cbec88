/*
 * Builds a HeaderInterceptor from five dependencies by handing them to
 * NetBindingModule.headerInterceptor(...). The factory holds providers, not instances, so nothing
 * is resolved until get() runs. Each get() then pulls values from all five providers and passes
 * them through the static headerInterceptor(...), which null-checks the module's result. This
 * factory caches neither the inputs nor the interceptor, so every call reaches the module method
 * again.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.domain.repositories.auth.token.ITokenAPI;
import info.talvelia.domain.repositories.auth.user.ILoadUserApi;
import info.talvelia.domain.repositories.common.interceptors.HeaderInterceptor;
import info.talvelia.domain.repositories.user.local.IUserLocalStorage;
import info.talvelia.presentation.common.ILogoutRouter;

public final class NetBindingModule_HeaderInterceptorFactory implements Factory<HeaderInterceptor> {
  private final NetBindingModule module;

  private final Provider<ITokenAPI> refreshTokenAPIProvider;

  private final Provider<ILoadUserApi> loadUserApiProvider;

  private final Provider<IUserLocalStorage> userLocalStorageProvider;

  private final Provider<ILogoutRouter> routerProvider;

  private final Provider<Gson> gsonProvider;

  private NetBindingModule_HeaderInterceptorFactory(NetBindingModule module,
      Provider<ITokenAPI> refreshTokenAPIProvider, Provider<ILoadUserApi> loadUserApiProvider,
      Provider<IUserLocalStorage> userLocalStorageProvider, Provider<ILogoutRouter> routerProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.refreshTokenAPIProvider = refreshTokenAPIProvider;
    this.loadUserApiProvider = loadUserApiProvider;
    this.userLocalStorageProvider = userLocalStorageProvider;
    this.routerProvider = routerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // Providers are called left to right in argument order. A provider that throws stops
    // construction before later providers run and before the module method is reached.
    return headerInterceptor(module, refreshTokenAPIProvider.get(), loadUserApiProvider.get(), userLocalStorageProvider.get(), routerProvider.get(), gsonProvider.get());
  }

  public static NetBindingModule_HeaderInterceptorFactory create(NetBindingModule module,
      Provider<ITokenAPI> refreshTokenAPIProvider, Provider<ILoadUserApi> loadUserApiProvider,
      Provider<IUserLocalStorage> userLocalStorageProvider, Provider<ILogoutRouter> routerProvider,
      Provider<Gson> gsonProvider) {
    return new NetBindingModule_HeaderInterceptorFactory(module, refreshTokenAPIProvider, loadUserApiProvider, userLocalStorageProvider, routerProvider, gsonProvider);
  }

  /**
   * Static entry point taking already-resolved dependencies, usable without a factory instance;
   * the module method receives them unchanged.
   */
  public static HeaderInterceptor headerInterceptor(NetBindingModule instance,
      ITokenAPI refreshTokenAPI, ILoadUserApi loadUserApi, IUserLocalStorage userLocalStorage,
      ILogoutRouter router, Gson gson) {
    // A null interceptor from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.headerInterceptor(refreshTokenAPI, loadUserApi, userLocalStorage, router, gson));
  }
}
