package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity;

/**
 * Declares the subcomponent that injects LiveCameraActivity and registers its factory under its
 * class key.
 */
@Module(
  subcomponents = ActivitiesBindingModule_LiveCameraActivity.LiveCameraActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_LiveCameraActivity {
  private ActivitiesBindingModule_LiveCameraActivity() {}

  /**
   * The map key is LiveCameraActivity.class. A duplicate key across modules fails the Dagger
   * build.
   */
  @Binds
  @IntoMap
  @ClassKey(LiveCameraActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LiveCameraActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface LiveCameraActivitySubcomponent extends AndroidInjector<LiveCameraActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LiveCameraActivity> {
    }
  }
}
