/*
 * Fills the presenter field of a MenuFragment. Use create to wrap a provider, and injectMembers
 * then takes one presenter per call and delegates to injectPresenter, which performs the write.
 */
package info.talvelia.presentation.menu;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<MenuPresenter> presenterProvider;

  private MenuFragment_MembersInjector(Provider<MenuPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<MenuFragment> create(Provider<MenuPresenter> presenterProvider) {
    return new MenuFragment_MembersInjector(presenterProvider);
  }

  /**
   * Static, so no injector is needed, and a repeat call replaces the earlier presenter.
   */
  public static void injectPresenter(MenuFragment instance, MenuPresenter presenter) {
    instance.presenter = presenter;
  }
}
