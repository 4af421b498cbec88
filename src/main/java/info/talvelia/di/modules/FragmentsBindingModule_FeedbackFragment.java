package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.settings.feedback.FeedbackFragment;

/**
 * Declares the subcomponent that injects FeedbackFragment and registers its factory under its
 * class key.
 */
@Module(
  subcomponents = FragmentsBindingModule_FeedbackFragment.FeedbackFragmentSubcomponent.class
)
public abstract class FragmentsBindingModule_FeedbackFragment {
  private FragmentsBindingModule_FeedbackFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FeedbackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedbackFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope bindings live as long as this FeedbackFragment's subcomponent.
   */
  @Subcomponent
  @FragmentScope
  public interface FeedbackFragmentSubcomponent extends AndroidInjector<FeedbackFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FeedbackFragment> {
    }
  }
}
