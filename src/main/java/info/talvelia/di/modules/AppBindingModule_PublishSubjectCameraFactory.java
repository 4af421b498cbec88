package info.talvelia.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.talvelia.domain.models.data.Camera;

import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Each get() calls publishSubjectCamera(). Whether consumers share one subject depends on that
 * method or an outer scope, not this factory.
 */
public final class AppBindingModule_PublishSubjectCameraFactory implements Factory<PublishSubject<Camera>> {
  private final AppBindingModule module;

  private AppBindingModule_PublishSubjectCameraFactory(AppBindingModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Camera> get() {
    return publishSubjectCamera(module);
  }

  public static AppBindingModule_PublishSubjectCameraFactory create(AppBindingModule module) {
    return new AppBindingModule_PublishSubjectCameraFactory(module);
  }

  public static PublishSubject<Camera> publishSubjectCamera(AppBindingModule instance) {
    // A null subject from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.publishSubjectCamera());
  }
}
