package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity;

/**
 * Declares the subcomponent that injects ArchiveCameraActivity and adds its factory to the
 * injector map.
 */
@Module(
  subcomponents = ActivitiesBindingModule_ArchiveCameraActivity.ArchiveCameraActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_ArchiveCameraActivity {
  /**
   * The module is read only through its annotations and is never instantiated.
   */
  private ActivitiesBindingModule_ArchiveCameraActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ArchiveCameraActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ArchiveCameraActivitySubcomponent.Factory builder);

  /**
   * Each injected ArchiveCameraActivity gets its own ActivityScope subcomponent, so scoped objects
   * live per activity.
   */
  @Subcomponent
  @ActivityScope
  public interface ArchiveCameraActivitySubcomponent extends AndroidInjector<ArchiveCameraActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ArchiveCameraActivity> {
    }
  }
}
