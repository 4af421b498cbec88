/*
 * Sets the presenter field of an AccountSelectFragment that already exists. injectMembers takes a
 * presenter from the provider and hands it to injectPresenter, which writes it into the field.
 * Nothing here creates the fragment, so it must be built before injection.
 */
package info.talvelia.presentation.accounts;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountSelectFragment_MembersInjector implements MembersInjector<AccountSelectFragment> {
  private final Provider<AccountSelectPresenter> presenterProvider;

  private AccountSelectFragment_MembersInjector(Provider<AccountSelectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AccountSelectFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<AccountSelectFragment> create(
      Provider<AccountSelectPresenter> presenterProvider) {
    return new AccountSelectFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(AccountSelectFragment instance, AccountSelectPresenter presenter) {
    // Plain field assignment with no check: whatever is passed, null included, replaces the
    // current value.
    instance.presenter = presenter;
  }
}
