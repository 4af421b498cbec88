/*
 * Fills the presenter field of a RecordListFragment through Dagger's MembersInjector contract. The
 * create method wraps a presenter provider, and each injectMembers call asks that provider for a
 * presenter and passes it to injectPresenter, which assigns the field.
 */
package info.talvelia.presentation.settings.records;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecordListFragment_MembersInjector implements MembersInjector<RecordListFragment> {
  private final Provider<RecordListPresenter> presenterProvider;

  private RecordListFragment_MembersInjector(Provider<RecordListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RecordListFragment instance) {
    // The provider is asked again on every injection, so whether fragments share a presenter
    // depends on how that provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<RecordListFragment> create(
      Provider<RecordListPresenter> presenterProvider) {
    return new RecordListFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(RecordListFragment instance,
      RecordListPresenter presenter) {
    // This direct write needs the fragment's presenter field to be non-private.
    instance.presenter = presenter;
  }
}
