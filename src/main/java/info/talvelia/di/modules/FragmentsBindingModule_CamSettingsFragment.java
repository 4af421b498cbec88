package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.settings.settings.CamSettingsFragment;

/**
 * Declares the subcomponent that injects CamSettingsFragment and registers its factory in the
 * fragment injector map.
 */
@Module(
  subcomponents = FragmentsBindingModule_CamSettingsFragment.CamSettingsFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_CamSettingsFragment {
  private FragmentsBindingModule_CamSettingsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CamSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CamSettingsFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope objects are shared within one CamSettingsFragment injection, not across
   * fragments.
   */
  @Subcomponent
  @FragmentScope
  public interface CamSettingsFragmentSubcomponent extends AndroidInjector<CamSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CamSettingsFragment> {
    }
  }
}
