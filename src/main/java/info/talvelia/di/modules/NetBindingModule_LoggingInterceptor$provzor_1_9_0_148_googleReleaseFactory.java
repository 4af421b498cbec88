/*
 * Exposes the module's logging interceptor as an okhttp3 Interceptor binding. get() forwards
 * straight to the module method with no arguments and no caching, so each call yields whatever
 * that module method returns.
 */
package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetBindingModule_LoggingInterceptor$provzor_1_9_0_148_googleReleaseFactory implements Factory<Interceptor> {
  private final NetBindingModule module;

  private NetBindingModule_LoggingInterceptor$provzor_1_9_0_148_googleReleaseFactory(
      NetBindingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return loggingInterceptor$provzor_1_9_0_148_googleRelease(module);
  }

  public static NetBindingModule_LoggingInterceptor$provzor_1_9_0_148_googleReleaseFactory create(
      NetBindingModule module) {
    return new NetBindingModule_LoggingInterceptor$provzor_1_9_0_148_googleReleaseFactory(module);
  }

  public static Interceptor loggingInterceptor$provzor_1_9_0_148_googleRelease(
      NetBindingModule instance) {
    // The null check turns a null interceptor into an immediate failure at provision time.
    return Preconditions.checkNotNullFromProvides(instance.loggingInterceptor$provzor_1_9_0_148_googleRelease());
  }
}
