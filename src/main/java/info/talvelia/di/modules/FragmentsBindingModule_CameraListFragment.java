package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.cameras.list.CameraListFragment;

/**
 * Declares the subcomponent that injects CameraListFragment and registers its factory in the
 * fragment injector map.
 */
@Module(
  subcomponents = FragmentsBindingModule_CameraListFragment.CameraListFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_CameraListFragment {
  private FragmentsBindingModule_CameraListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CameraListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CameraListFragmentSubcomponent.Factory builder);

  /**
   * Each CameraListFragment injection creates a new FragmentScope subcomponent through the
   * factory.
   */
  @Subcomponent
  @FragmentScope
  public interface CameraListFragmentSubcomponent extends AndroidInjector<CameraListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CameraListFragment> {
    }
  }
}
