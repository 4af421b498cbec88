/*
 * Gives a CallActivity that already exists its presenter: injectMembers draws one CallPresenter
 * from the provider, and injectPresenter writes it to the activity's presenter field.
 */
package info.talvelia.presentation.call;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CallActivity_MembersInjector implements MembersInjector<CallActivity> {
  private final Provider<CallPresenter> presenterProvider;

  private CallActivity_MembersInjector(Provider<CallPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CallActivity instance) {
    // The provider is asked on each call, so injecting twice replaces the field with whatever the
    // second lookup returns.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CallActivity> create(Provider<CallPresenter> presenterProvider) {
    return new CallActivity_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(CallActivity instance, CallPresenter presenter) {
    instance.presenter = presenter;
  }
}
