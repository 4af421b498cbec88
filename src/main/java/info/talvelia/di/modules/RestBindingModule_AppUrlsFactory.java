/*
 * Supplies AppUrls by calling the module's appUrls method on every get; only create builds the
 * factory, and no result is kept between calls.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.common.AppUrls;

public final class RestBindingModule_AppUrlsFactory implements Factory<AppUrls> {
  private final RestBindingModule module;

  private RestBindingModule_AppUrlsFactory(RestBindingModule module) {
    this.module = module;
  }

  @Override
  public AppUrls get() {
    return appUrls(module);
  }

  public static RestBindingModule_AppUrlsFactory create(RestBindingModule module) {
    return new RestBindingModule_AppUrlsFactory(module);
  }

  /** Proxies {@link RestBindingModule#appUrls()}. */
  public static AppUrls appUrls(RestBindingModule instance) {
    // A null from the module method raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.appUrls());
  }
}
