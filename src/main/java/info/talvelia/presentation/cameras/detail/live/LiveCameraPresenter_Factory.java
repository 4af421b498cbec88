/*
 * Builds LiveCameraPresenter objects from two dependencies: a camera repository and an RxJava
 * PublishSubject of Camera values. Each get() resolves both providers, repository first, and
 * passes the results to the constructor. Presenters share one subject, and so see each other's
 * emitted cameras, only if its provider returns the same instance each time.
 */
package info.talvelia.presentation.cameras.detail.live;

import dagger.internal.Factory;
import dagger.internal.Provider;

import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.repositories.cameras.ICameraRepository;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class LiveCameraPresenter_Factory implements Factory<LiveCameraPresenter> {
  private final Provider<ICameraRepository> cameraRepositoryProvider;

  /**
   * Holds a provider rather than a subject, so the subject is chosen on each get(); a
   * PublishSubject passes on only items emitted after a subscriber joins.
   */
  private final Provider<PublishSubject<Camera>> publishSubjectCameraProvider;

  private LiveCameraPresenter_Factory(Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<PublishSubject<Camera>> publishSubjectCameraProvider) {
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.publishSubjectCameraProvider = publishSubjectCameraProvider;
  }

  @Override
  public LiveCameraPresenter get() {
    return newInstance(cameraRepositoryProvider.get(), publishSubjectCameraProvider.get());
  }

  public static LiveCameraPresenter_Factory create(
      Provider<ICameraRepository> cameraRepositoryProvider,
      Provider<PublishSubject<Camera>> publishSubjectCameraProvider) {
    return new LiveCameraPresenter_Factory(cameraRepositoryProvider, publishSubjectCameraProvider);
  }

  public static LiveCameraPresenter newInstance(ICameraRepository cameraRepository,
      PublishSubject<Camera> publishSubjectCamera) {
    return new LiveCameraPresenter(cameraRepository, publishSubjectCamera);
  }
}
