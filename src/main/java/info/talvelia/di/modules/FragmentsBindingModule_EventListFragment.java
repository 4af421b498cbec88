package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.events.EventListFragment;

/**
 * Declares the subcomponent that injects EventListFragment and registers its factory under its
 * class key.
 */
@Module(
  subcomponents = FragmentsBindingModule_EventListFragment.EventListFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_EventListFragment {
  private FragmentsBindingModule_EventListFragment() {}

  /**
   * The map key is EventListFragment.class. A duplicate key across modules fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(EventListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EventListFragmentSubcomponent.Factory builder);

  @Subcomponent
  @FragmentScope
  public interface EventListFragmentSubcomponent extends AndroidInjector<EventListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EventListFragment> {
    }
  }
}
