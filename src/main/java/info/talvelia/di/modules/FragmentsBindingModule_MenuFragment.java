package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.menu.MenuFragment;

/**
 * Declares the subcomponent that injects MenuFragment and registers its factory under its
 * class key.
 */
@Module(
  subcomponents = FragmentsBindingModule_MenuFragment.MenuFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_MenuFragment {
  private FragmentsBindingModule_MenuFragment() {}

  @Binds
  @IntoMap
  @ClassKey(MenuFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MenuFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope bindings live as long as this MenuFragment's subcomponent.
   */
  @Subcomponent
  @FragmentScope
  public interface MenuFragmentSubcomponent extends AndroidInjector<MenuFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MenuFragment> {
    }
  }
}
