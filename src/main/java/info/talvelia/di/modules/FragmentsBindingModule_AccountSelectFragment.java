package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.accounts.AccountSelectFragment;

/**
 * Declares the subcomponent that injects AccountSelectFragment and registers its factory in the
 * fragment injector map.
 */
@Module(
  subcomponents = FragmentsBindingModule_AccountSelectFragment.AccountSelectFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_AccountSelectFragment {
  private FragmentsBindingModule_AccountSelectFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AccountSelectFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AccountSelectFragmentSubcomponent.Factory builder);

  /**
   * Each injected AccountSelectFragment gets its own FragmentScope subcomponent, so scoped objects
   * live per fragment.
   */
  @Subcomponent
  @FragmentScope
  public interface AccountSelectFragmentSubcomponent extends AndroidInjector<AccountSelectFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountSelectFragment> {
    }
  }
}
