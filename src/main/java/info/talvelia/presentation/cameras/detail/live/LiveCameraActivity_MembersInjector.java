/*
 * Sets the presenter of a LiveCameraActivity that already exists. injectMembers resolves one
 * LiveCameraPresenter from the provider and passes it to injectPresenter, which assigns the
 * activity's presenter field directly. The static form lets a caller assign a presenter it already
 * has.
 */
package info.talvelia.presentation.cameras.detail.live;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LiveCameraActivity_MembersInjector implements MembersInjector<LiveCameraActivity> {
  private final Provider<LiveCameraPresenter> presenterProvider;

  private LiveCameraActivity_MembersInjector(Provider<LiveCameraPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LiveCameraActivity instance) {
    // A fresh provider lookup happens on each call; repeated injection overwrites the field.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<LiveCameraActivity> create(
      Provider<LiveCameraPresenter> presenterProvider) {
    return new LiveCameraActivity_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(LiveCameraActivity instance, LiveCameraPresenter presenter) {
    instance.presenter = presenter;
  }
}
