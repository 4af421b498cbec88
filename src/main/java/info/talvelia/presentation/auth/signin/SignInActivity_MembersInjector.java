/*
 * Fills the presenter field of a SignInActivity that was built elsewhere: injectMembers asks the
 * provider for a SignInPresenter and passes it to the static injectPresenter, which assigns it.
 */
package info.talvelia.presentation.auth.signin;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<SignInPresenter> presenterProvider;

  private SignInActivity_MembersInjector(Provider<SignInPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<SignInActivity> create(Provider<SignInPresenter> presenterProvider) {
    return new SignInActivity_MembersInjector(presenterProvider);
  }

  /**
   * Static, so a caller that already has a presenter can set the field without building an
   * injector.
   */
  public static void injectPresenter(SignInActivity instance, SignInPresenter presenter) {
    instance.presenter = presenter;
  }
}
