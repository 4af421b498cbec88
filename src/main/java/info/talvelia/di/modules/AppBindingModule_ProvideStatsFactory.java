package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.common.statistics.AttrsGenerator;
import info.talvelia.common.statistics.StatService;

/**
 * Builds a StatService through AppBindingModule.provideStats. Each get() asks
 * attrsGeneratorProvider first, and whether that returns a new AttrsGenerator depends on that
 * provider.
 */
public final class AppBindingModule_ProvideStatsFactory implements Factory<StatService> {
  private final AppBindingModule module;

  private final Provider<AttrsGenerator> attrsGeneratorProvider;

  private AppBindingModule_ProvideStatsFactory(AppBindingModule module,
      Provider<AttrsGenerator> attrsGeneratorProvider) {
    this.module = module;
    this.attrsGeneratorProvider = attrsGeneratorProvider;
  }

  @Override
  public StatService get() {
    return provideStats(module, attrsGeneratorProvider.get());
  }

  public static AppBindingModule_ProvideStatsFactory create(AppBindingModule module,
      Provider<AttrsGenerator> attrsGeneratorProvider) {
    return new AppBindingModule_ProvideStatsFactory(module, attrsGeneratorProvider);
  }

  public static StatService provideStats(AppBindingModule instance,
      AttrsGenerator attrsGenerator) {
    // A null from provideStats throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideStats(attrsGenerator));
  }
}
