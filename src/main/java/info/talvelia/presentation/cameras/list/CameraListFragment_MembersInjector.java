package info.talvelia.presentation.cameras.list;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CameraListFragment_MembersInjector implements MembersInjector<CameraListFragment> {
  private final Provider<CameraListPresenter> presenterProvider;

  private CameraListFragment_MembersInjector(Provider<CameraListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CameraListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CameraListFragment> create(
      Provider<CameraListPresenter> presenterProvider) {
    return new CameraListFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(CameraListFragment instance, CameraListPresenter presenter) {
    instance.presenter = presenter;
  }
}
