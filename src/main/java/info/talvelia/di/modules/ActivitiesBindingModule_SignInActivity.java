package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.auth.signin.SignInActivity;

/**
 * Declares the subcomponent that injects SignInActivity and registers its factory under its class
 * key.
 */
@Module(
  subcomponents = ActivitiesBindingModule_SignInActivity.SignInActivitySubcomponent.class
)
public abstract class ActivitiesBindingModule_SignInActivity {
  private ActivitiesBindingModule_SignInActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SignInActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SignInActivitySubcomponent.Factory builder);

  /**
   * ActivityScope bindings live as long as this SignInActivity's subcomponent.
   */
  @Subcomponent
  @ActivityScope
  public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignInActivity> {
    }
  }
}
