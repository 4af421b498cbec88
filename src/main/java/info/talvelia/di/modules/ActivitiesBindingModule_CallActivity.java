package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.call.CallActivity;

/**
 * Declares the subcomponent that injects CallActivity and registers its factory in the injector
 * map.
 */
@Module(
  subcomponents = ActivitiesBindingModule_CallActivity.CallActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_CallActivity {
  private ActivitiesBindingModule_CallActivity() {}

  /**
   * The map key is CallActivity.class. A second binding under the same key fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(CallActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CallActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface CallActivitySubcomponent extends AndroidInjector<CallActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CallActivity> {
    }
  }
}
