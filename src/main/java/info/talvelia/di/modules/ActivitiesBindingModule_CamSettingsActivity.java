package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.settings.CamSettingsActivity;

/**
 * Declares the subcomponent that injects CamSettingsActivity and registers its factory in the
 * injector map.
 */
@Module(
  subcomponents = ActivitiesBindingModule_CamSettingsActivity.CamSettingsActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_CamSettingsActivity {
  private ActivitiesBindingModule_CamSettingsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CamSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CamSettingsActivitySubcomponent.Factory builder);

  /**
   * ActivityScope objects are shared within one CamSettingsActivity injection, not across
   * activities.
   */
  @Subcomponent
  @ActivityScope
  public interface CamSettingsActivitySubcomponent extends AndroidInjector<CamSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CamSettingsActivity> {
    }
  }
}
