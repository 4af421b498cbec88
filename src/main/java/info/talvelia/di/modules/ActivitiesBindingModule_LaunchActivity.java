package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.launch.LaunchActivity;

/**
 * Declares the subcomponent that injects LaunchActivity and registers its factory under its class
 * key.
 */
@Module(
  subcomponents = ActivitiesBindingModule_LaunchActivity.LaunchActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_LaunchActivity {
  private ActivitiesBindingModule_LaunchActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LaunchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LaunchActivitySubcomponent.Factory builder);

  /**
   * Each LaunchActivity injection creates a new ActivityScope subcomponent through the factory.
   */
  @Subcomponent
  @ActivityScope
  public interface LaunchActivitySubcomponent extends AndroidInjector<LaunchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LaunchActivity> {
    }
  }
}
