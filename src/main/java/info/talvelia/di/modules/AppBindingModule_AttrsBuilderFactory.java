package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.common.statistics.AttrsGenerator;

/**
 * Calls AppBindingModule.attrsBuilder() on every get(). This factory does no caching.
 */
public final class AppBindingModule_AttrsBuilderFactory implements Factory<AttrsGenerator> {
  private final AppBindingModule module;

  private AppBindingModule_AttrsBuilderFactory(AppBindingModule module) {
    this.module = module;
  }

  @Override
  public AttrsGenerator get() {
    return attrsBuilder(module);
  }

  public static AppBindingModule_AttrsBuilderFactory create(AppBindingModule module) {
    return new AppBindingModule_AttrsBuilderFactory(module);
  }

  public static AttrsGenerator attrsBuilder(AppBindingModule instance) {
    // A null from attrsBuilder() throws NullPointerException here rather than at the injection
    // site.
    return Preconditions.checkNotNullFromProvides(instance.attrsBuilder());
  }
}
