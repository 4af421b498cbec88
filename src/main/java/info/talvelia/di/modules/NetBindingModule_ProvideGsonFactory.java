/*
 * Provides Gson by calling NetBindingModule.provideGson(). This factory keeps no copy, so each
 * get() calls the module method again, and a null result fails in the check below.
 */
package info.talvelia.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetBindingModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetBindingModule module;

  private NetBindingModule_ProvideGsonFactory(NetBindingModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static NetBindingModule_ProvideGsonFactory create(NetBindingModule module) {
    return new NetBindingModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetBindingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
