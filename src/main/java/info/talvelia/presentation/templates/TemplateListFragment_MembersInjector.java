/*
 * Injects a TemplateListPresenter into a TemplateListFragment for Dagger. The create method keeps
 * the presenter provider, and each injectMembers call takes a presenter from it and assigns it
 * through injectPresenter.
 */
package info.talvelia.presentation.templates;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateListFragment_MembersInjector implements MembersInjector<TemplateListFragment> {
  private final Provider<TemplateListPresenter> presenterProvider;

  private TemplateListFragment_MembersInjector(Provider<TemplateListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TemplateListFragment instance) {
    // The provider is consulted per injection, so repeated injection may swap in a different
    // presenter instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<TemplateListFragment> create(
      Provider<TemplateListPresenter> presenterProvider) {
    return new TemplateListFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(TemplateListFragment instance,
      TemplateListPresenter presenter) {
    // This plain field assignment needs the presenter field to be visible in this package.
    instance.presenter = presenter;
  }
}
