/*
 * Builds and holds the app's dependency graph with Dagger. builder() returns a Builder that must
 * receive the Application through create() before build(), which makes the five modules and wires
 * AppComponentImpl. The component's constructor fills each shared binding with a
 * DoubleCheck-cached provider in two ordered steps, so every REST client, API and repository is
 * made at most once per component and then reused. inject(App) gives the App a
 * DispatchingAndroidInjector whose map ties 18 activity, fragment and player-frame classes to
 * factories of per-screen subcomponents. Each subcomponent injects a freshly built presenter into
 * its screen and feeds it the shared repositories held by the component.
 */
package info.talvelia.di;

import android.app.Application;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import info.talvelia.app.App;
import info.talvelia.app.App_MembersInjector;
import info.talvelia.common.AppUrls;
import info.talvelia.common.statistics.AttrsGenerator;
import info.talvelia.common.statistics.StatService;
import info.talvelia.di.modules.ActivitiesBindingModule_ArchiveCameraActivity.ArchiveCameraActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_CallActivity.CallActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_CamSettingsActivity.CamSettingsActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_LaunchActivity.LaunchActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_LiveCameraActivity.LiveCameraActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_MainActivity.MainActivitySubcomponent;
import info.talvelia.di.modules.ActivitiesBindingModule_SignInActivity.SignInActivitySubcomponent;
import info.talvelia.di.modules.AppBindingModule;
import info.talvelia.di.modules.AppBindingModule_AttrsBuilderFactory;
import info.talvelia.di.modules.AppBindingModule_LogoutRouterFactory;
import info.talvelia.di.modules.AppBindingModule_ProvideStatsFactory;
import info.talvelia.di.modules.AppBindingModule_PublishSubjectCameraFactory;
import info.talvelia.di.modules.AppBindingModule_ScreenshotFolderManagerFactory;
import info.talvelia.di.modules.FragmentsBindingModule_AccountSelectFragment.AccountSelectFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_CamSettingsFragment.CamSettingsFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_CameraListFragment.CameraListFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_EventListFragment.EventListFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_FeedbackFragment.FeedbackFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_MenuFragment.MenuFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_RecordListFragment.RecordListFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_ScheduleSettingsFragment.ScheduleSettingsFragmentSubcomponent;
import info.talvelia.di.modules.FragmentsBindingModule_TemplateListFragment.TemplateListFragmentSubcomponent;
import info.talvelia.di.modules.LocalStorageModule;
import info.talvelia.di.modules.LocalStorageModule_UserLocalStorageFactory;
import info.talvelia.di.modules.NetBindingModule;
import info.talvelia.di.modules.NetBindingModule_HeaderInterceptorFactory;
import info.talvelia.di.modules.NetBindingModule_ProvideGsonFactory;
import info.talvelia.di.modules.NetBindingModule_ProvideOkHttpClientFactory;
import info.talvelia.di.modules.NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory;
import info.talvelia.di.modules.NetBindingModule_ProvideRestClientFactory;
import info.talvelia.di.modules.NetBindingModule_ProvideRestClientWithoutInterceptorFactory;
import info.talvelia.di.modules.PlayerBindingModule_ArchivePlayerFrame.ArchivePlayerFrameSubcomponent;
import info.talvelia.di.modules.PlayerBindingModule_LivePlayerFrame.LivePlayerFrameSubcomponent;
import info.talvelia.di.modules.RepoBindingModule;
import info.talvelia.di.modules.RepoBindingModule_AuthRepositoryFactory;
import info.talvelia.di.modules.RepoBindingModule_BannerRepositoryFactory;
import info.talvelia.di.modules.RepoBindingModule_CameraRepositoryFactory;
import info.talvelia.di.modules.RepoBindingModule_FeedbackRepositoryFactory;
import info.talvelia.di.modules.RepoBindingModule_UserRepositoryFactory;
import info.talvelia.di.modules.RestBindingModule;
import info.talvelia.di.modules.RestBindingModule_AppUrlsFactory;
import info.talvelia.di.modules.RestBindingModule_AuthRestApiFactory;
import info.talvelia.di.modules.RestBindingModule_BannerRestApiFactory;
import info.talvelia.di.modules.RestBindingModule_CameraRestApiFactory;
import info.talvelia.di.modules.RestBindingModule_FeedbackRestApiFactory;
import info.talvelia.di.modules.RestBindingModule_LoadUserApiFactory;
import info.talvelia.di.modules.RestBindingModule_RefreshTokenAPIFactory;
import info.talvelia.di.modules.RestBindingModule_UserRestApiFactory;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.repositories.auth.IAuthRepository;
import info.talvelia.domain.repositories.auth.rest.IAuthRestApi;
import info.talvelia.domain.repositories.auth.token.ITokenAPI;
import info.talvelia.domain.repositories.auth.user.ILoadUserApi;
import info.talvelia.domain.repositories.banner.IBannerRepository;
import info.talvelia.domain.repositories.banner.rest.IBannerRestApi;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi;
import info.talvelia.domain.repositories.common.interceptors.HeaderInterceptor;
import info.talvelia.domain.repositories.events.EventsRepository;
import info.talvelia.domain.repositories.events.rest.EventsRestApi;
import info.talvelia.domain.repositories.feedback.IFeedbackRepository;
import info.talvelia.domain.repositories.feedback.rest.IFeedbackRestApi;
import info.talvelia.domain.repositories.user.IUserRepository;
import info.talvelia.domain.repositories.user.local.IUserLocalStorage;
import info.talvelia.domain.repositories.user.rest.IUserRestApi;
import info.talvelia.presentation.accounts.AccountSelectFragment;
import info.talvelia.presentation.accounts.AccountSelectFragment_MembersInjector;
import info.talvelia.presentation.accounts.AccountSelectPresenter;
import info.talvelia.presentation.auth.signin.SignInActivity;
import info.talvelia.presentation.auth.signin.SignInActivity_MembersInjector;
import info.talvelia.presentation.auth.signin.SignInPresenter;
import info.talvelia.presentation.call.CallActivity;
import info.talvelia.presentation.call.CallActivity_MembersInjector;
import info.talvelia.presentation.call.CallPresenter;
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity;
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity_MembersInjector;
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraPresenter;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity;
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity_MembersInjector;
import info.talvelia.presentation.cameras.detail.live.LiveCameraPresenter;
import info.talvelia.presentation.cameras.list.CameraListFragment;
import info.talvelia.presentation.cameras.list.CameraListFragment_MembersInjector;
import info.talvelia.presentation.cameras.list.CameraListPresenter;
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame;
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame_MembersInjector;
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerPresenter;
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame;
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame_MembersInjector;
import info.talvelia.presentation.cameras.players.live.LivePlayerPresenter;
import info.talvelia.presentation.common.ILogoutRouter;
import info.talvelia.presentation.events.EventListFragment;
import info.talvelia.presentation.events.EventListFragment_MembersInjector;
import info.talvelia.presentation.events.EventListPresenter;
import info.talvelia.presentation.launch.LaunchActivity;
import info.talvelia.presentation.launch.LaunchActivity_MembersInjector;
import info.talvelia.presentation.launch.LaunchPresenter;
import info.talvelia.presentation.main.MainActivity;
import info.talvelia.presentation.main.MainActivity_MembersInjector;
import info.talvelia.presentation.main.MainPresenter;
import info.talvelia.presentation.menu.MenuFragment;
import info.talvelia.presentation.menu.MenuFragment_MembersInjector;
import info.talvelia.presentation.menu.MenuPresenter;
import info.talvelia.presentation.settings.CamSettingsActivity;
import info.talvelia.presentation.settings.CamSettingsActivity_MembersInjector;
import info.talvelia.presentation.settings.feedback.FeedbackFragment;
import info.talvelia.presentation.settings.feedback.FeedbackFragment_MembersInjector;
import info.talvelia.presentation.settings.feedback.FeedbackPresenter;
import info.talvelia.presentation.settings.records.RecordListFragment;
import info.talvelia.presentation.settings.records.RecordListFragment_MembersInjector;
import info.talvelia.presentation.settings.records.RecordListPresenter;
import info.talvelia.presentation.settings.schedule.ScheduleSettingsFragment;
import info.talvelia.presentation.settings.schedule.ScheduleSettingsFragment_MembersInjector;
import info.talvelia.presentation.settings.schedule.ScheduleSettingsPresenter;
import info.talvelia.presentation.settings.settings.CamSettingsFragment;
import info.talvelia.presentation.settings.settings.CamSettingsFragment_MembersInjector;
import info.talvelia.presentation.settings.settings.CamSettingsPresenter;
import info.talvelia.presentation.templates.TemplateListFragment;
import info.talvelia.presentation.templates.TemplateListFragment_MembersInjector;
import info.talvelia.presentation.templates.TemplateListPresenter;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.Map;

import okhttp3.OkHttpClient;

import soft.eac.appmvptemplate.common.net.IRestClient;

/**
 * Holds no state of its own; the private constructor stops instantiation, so callers reach the
 * graph only through builder().
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Returns a new, empty Builder on each call; every built component gets its own module objects
   * and therefore its own set of cached singletons.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input, the Application, and then creates the component; create()
   * has to be called before build() because no other setter exists.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until create() runs, which is what lets build() detect a missing create() call.
     */
    private Application application;

    /**
     * checkNotNull throws NullPointerException at once for a null application, so the failure
     * shows up here rather than deep inside the graph; returning this lets the call chain straight
     * into build().
     */
    @Override
    public Builder create(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Each call makes new module instances, so calling build() twice on one Builder yields two
     * independent components whose cached objects are not shared.
     */
    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when create() was never called, before any
      // module or provider is made.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new AppComponentImpl(
          new LocalStorageModule(),
          new NetBindingModule(),
          new RestBindingModule(),
          new RepoBindingModule(),
          new AppBindingModule(),
          application);
    }
  }

  /**
   * Owns every app-wide binding as a provider field, and the per-screen subcomponents below keep a
   * reference to it and read these fields directly. The fields cannot be final because they are
   * assigned in initialize and initialize2, not in declarations or in the constructor body itself.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * The anonymous Provider classes in initialize pass this field to each factory; inside those
     * classes a bare this would name the Provider rather than the component.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * This field and the seventeen after it hold plain anonymous providers without DoubleCheck, so
     * every get() builds a new factory carrying only the component reference. Together they supply
     * the values of the class-keyed injector map.
     */
    Provider<LaunchActivitySubcomponent.Factory> launchActivitySubcomponentFactoryProvider;

    Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    Provider<SignInActivitySubcomponent.Factory> signInActivitySubcomponentFactoryProvider;

    Provider<LiveCameraActivitySubcomponent.Factory> liveCameraActivitySubcomponentFactoryProvider;

    Provider<CallActivitySubcomponent.Factory> callActivitySubcomponentFactoryProvider;

    Provider<ArchiveCameraActivitySubcomponent.Factory> archiveCameraActivitySubcomponentFactoryProvider;

    Provider<CamSettingsActivitySubcomponent.Factory> camSettingsActivitySubcomponentFactoryProvider;

    Provider<CameraListFragmentSubcomponent.Factory> cameraListFragmentSubcomponentFactoryProvider;

    Provider<TemplateListFragmentSubcomponent.Factory> templateListFragmentSubcomponentFactoryProvider;

    Provider<EventListFragmentSubcomponent.Factory> eventListFragmentSubcomponentFactoryProvider;

    Provider<CamSettingsFragmentSubcomponent.Factory> camSettingsFragmentSubcomponentFactoryProvider;

    Provider<ScheduleSettingsFragmentSubcomponent.Factory> scheduleSettingsFragmentSubcomponentFactoryProvider;

    Provider<MenuFragmentSubcomponent.Factory> menuFragmentSubcomponentFactoryProvider;

    Provider<RecordListFragmentSubcomponent.Factory> recordListFragmentSubcomponentFactoryProvider;

    Provider<FeedbackFragmentSubcomponent.Factory> feedbackFragmentSubcomponentFactoryProvider;

    Provider<AccountSelectFragmentSubcomponent.Factory> accountSelectFragmentSubcomponentFactoryProvider;

    Provider<LivePlayerFrameSubcomponent.Factory> livePlayerFrameSubcomponentFactoryProvider;

    Provider<ArchivePlayerFrameSubcomponent.Factory> archivePlayerFrameSubcomponentFactoryProvider;

    /**
     * The first get() builds the AttrsGenerator and caches it; provideStatsProvider is its only
     * consumer here.
     */
    Provider<AttrsGenerator> attrsBuilderProvider;

    /**
     * Built from attrsBuilderProvider; injectApp is the only place in this component that reads
     * it, so App receives the one cached StatService.
     */
    Provider<StatService> provideStatsProvider;

    /**
     * A single IUserLocalStorage shared by the header interceptor and by both the user and auth
     * repositories, so all three hold the same instance.
     */
    Provider<IUserLocalStorage> userLocalStorageProvider;

    /**
     * The HTTP client built without headerInterceptorProvider; only the interceptor-free rest
     * client takes it.
     */
    Provider<OkHttpClient> provideOkHttpClientWithOutInterceptorProvider;

    /**
     * One Gson instance handed to both rest clients, to the token and load-user APIs and to the
     * header interceptor.
     */
    Provider<Gson> provideGsonProvider;

    /**
     * Supplies the same AppUrls to both rest clients, so intercepted and interceptor-free calls
     * are built against one set of URLs.
     */
    Provider<AppUrls> appUrlsProvider;

    /**
     * Rest client over the interceptor-free HTTP client; refreshTokenAPIProvider and
     * loadUserApiProvider are the only bindings built on it.
     */
    Provider<IRestClient> provideRestClientWithoutInterceptorProvider;

    /**
     * Because this API and the load-user API sit on the interceptor-free client, the header
     * interceptor's dependencies never lead back to the interceptor; routing them through
     * provideRestClientProvider would close a loop of interceptor, HTTP client, rest client and
     * API.
     */
    Provider<ITokenAPI> refreshTokenAPIProvider;

    Provider<ILoadUserApi> loadUserApiProvider;

    /**
     * Handed to the header interceptor only; no presenter in this component receives it.
     */
    Provider<ILogoutRouter> logoutRouterProvider;

    /**
     * Combines the token API, load-user API, local storage, logout router and Gson;
     * provideOkHttpClientProvider is its only consumer.
     */
    Provider<HeaderInterceptor> headerInterceptorProvider;

    /**
     * The HTTP client built from headerInterceptorProvider, as opposed to
     * provideOkHttpClientWithOutInterceptorProvider.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Main rest client; the user, auth, camera, banner and feedback REST APIs and every
     * EventsRestApi are built on it, so all of them use the HTTP client made with the header
     * interceptor.
     */
    Provider<IRestClient> provideRestClientProvider;

    Provider<IUserRestApi> userRestApiProvider;

    /**
     * Combines local storage with the user REST API; it reaches the launch, main, sign-in, camera
     * list, schedule, menu and account-select presenters, all as the same instance.
     */
    Provider<IUserRepository> userRepositoryProvider;

    Provider<IAuthRestApi> authRestApiProvider;

    /**
     * Shares userLocalStorageProvider with the user repository; it reaches the main, sign-in, menu
     * and account-select presenters.
     */
    Provider<IAuthRepository> authRepositoryProvider;

    Provider<ICameraRestApi> cameraRestApiProvider;

    /**
     * The most widely used binding here, passed to most presenters; an event list injection
     * receives it twice, directly and inside its EventsRepository, and both are the same object.
     */
    Provider<ICameraRepository> cameraRepositoryProvider;

    /**
     * Cached like the rest, so every LiveCameraPresenter made by this component receives the same
     * PublishSubject; no other presenter here is given it.
     */
    Provider<PublishSubject<Camera>> publishSubjectCameraProvider;

    Provider<IBannerRestApi> bannerRestApiProvider;

    /**
     * Used only by CameraListPresenter.
     */
    Provider<IBannerRepository> bannerRepositoryProvider;

    Provider<IFeedbackRestApi> feedbackRestApiProvider;

    /**
     * Used only by FeedbackPresenter.
     */
    Provider<IFeedbackRepository> feedbackRepositoryProvider;

    /**
     * One manager shared by the live and archive player presenters.
     */
    Provider<IScreenshotFolderManager> screenshotFolderManagerProvider;

    /**
     * Receives fresh module instances from Builder.build(), so module state is never shared
     * between components.
     */
    AppComponentImpl(
        LocalStorageModule localStorageModuleParam,
        NetBindingModule netBindingModuleParam,
        RestBindingModule restBindingModuleParam,
        RepoBindingModule repoBindingModuleParam,
        AppBindingModule appBindingModuleParam,
        Application applicationParam) {
      // Has to run before initialize2: initialize2 passes
      // provideRestClientWithoutInterceptorProvider, provideGsonProvider, appUrlsProvider and
      // userLocalStorageProvider into new factories. With the calls swapped, those factories would
      // be handed fields that are still null.
      initialize(
          localStorageModuleParam,
          netBindingModuleParam,
          restBindingModuleParam,
          repoBindingModuleParam,
          appBindingModuleParam,
          applicationParam);
      initialize2(
          localStorageModuleParam,
          netBindingModuleParam,
          restBindingModuleParam,
          repoBindingModuleParam,
          appBindingModuleParam,
          applicationParam);
    }

    /**
     * Maps the seven activities, nine fragments and two player frames to the providers of their
     * own subcomponent factories, which is 18 entries to match the expected size. The raw Provider
     * casts are needed because Java generics are invariant: a Provider of a specific subcomponent
     * factory is not a Provider of AndroidInjector.Factory<?>. Guava's build() throws
     * IllegalArgumentException on a repeated key, so a new screen needs exactly one put with a
     * class not already listed.
     */
    ImmutableMap<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOfBuilder() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(
              18)
          .put(LaunchActivity.class, (Provider) launchActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(SignInActivity.class, (Provider) signInActivitySubcomponentFactoryProvider)
          .put(LiveCameraActivity.class, (Provider) liveCameraActivitySubcomponentFactoryProvider)
          .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
          .put(
              ArchiveCameraActivity.class,
              (Provider) archiveCameraActivitySubcomponentFactoryProvider)
          .put(
              CamSettingsActivity.class,
              (Provider) camSettingsActivitySubcomponentFactoryProvider)
          .put(CameraListFragment.class, (Provider) cameraListFragmentSubcomponentFactoryProvider)
          .put(
              TemplateListFragment.class,
              (Provider) templateListFragmentSubcomponentFactoryProvider)
          .put(EventListFragment.class, (Provider) eventListFragmentSubcomponentFactoryProvider)
          .put(CamSettingsFragment.class, (Provider) camSettingsFragmentSubcomponentFactoryProvider)
          .put(
              ScheduleSettingsFragment.class,
              (Provider) scheduleSettingsFragmentSubcomponentFactoryProvider)
          .put(MenuFragment.class, (Provider) menuFragmentSubcomponentFactoryProvider)
          .put(RecordListFragment.class, (Provider) recordListFragmentSubcomponentFactoryProvider)
          .put(FeedbackFragment.class, (Provider) feedbackFragmentSubcomponentFactoryProvider)
          .put(
              AccountSelectFragment.class,
              (Provider) accountSelectFragmentSubcomponentFactoryProvider)
          .put(LivePlayerFrame.class, (Provider) livePlayerFrameSubcomponentFactoryProvider)
          .put(ArchivePlayerFrame.class, (Provider) archivePlayerFrameSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Returns the map built above under the javax.inject Provider value type that
     * DispatchingAndroidInjector_Factory.newInstance takes; the cast copies nothing, though each
     * call still builds a new ImmutableMap through the method above.
     */
    Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return (Map) mapOfClassOfAndProviderOfAndroidInjectorFactoryOfBuilder();
    }

    /**
     * Builds a new DispatchingAndroidInjector on every call from a fresh class-keyed map and an
     * empty second map. injectApp calls it twice, so App ends up with two distinct dispatcher
     * objects that have equal contents.
     */
    DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Assigns the eighteen subcomponent factory providers and the first part of the shared graph.
     * DoubleCheck wraps each module factory so that its get() runs only on first request and its
     * result is then cached for the component's lifetime.
     */
    private void initialize(
        final LocalStorageModule localStorageModuleParam,
        final NetBindingModule netBindingModuleParam,
        final RestBindingModule restBindingModuleParam,
        final RepoBindingModule repoBindingModuleParam,
        final AppBindingModule appBindingModuleParam,
        final Application applicationParam) {
      // Each get() returns a new factory rather than a cached one; since the factory holds only
      // appComponentImpl, the cost is one small allocation each time a screen of this type is
      // injected.
      launchActivitySubcomponentFactoryProvider = new Provider<LaunchActivitySubcomponent.Factory>() {
        @Override
        public LaunchActivitySubcomponent.Factory get() {
          return new LaunchActivitySubcomponentFactory(appComponentImpl);
        }
      };
      mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Factory>() {
        @Override
        public MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory(appComponentImpl);
        }
      };
      signInActivitySubcomponentFactoryProvider = new Provider<SignInActivitySubcomponent.Factory>() {
        @Override
        public SignInActivitySubcomponent.Factory get() {
          return new SignInActivitySubcomponentFactory(appComponentImpl);
        }
      };
      liveCameraActivitySubcomponentFactoryProvider = new Provider<LiveCameraActivitySubcomponent.Factory>() {
        @Override
        public LiveCameraActivitySubcomponent.Factory get() {
          return new LiveCameraActivitySubcomponentFactory(appComponentImpl);
        }
      };
      callActivitySubcomponentFactoryProvider = new Provider<CallActivitySubcomponent.Factory>() {
        @Override
        public CallActivitySubcomponent.Factory get() {
          return new CallActivitySubcomponentFactory(appComponentImpl);
        }
      };
      // Same pattern as the providers above; the order of these eighteen assignments does not
      // matter, because none of them reads another field until get() is called.
      archiveCameraActivitySubcomponentFactoryProvider = new Provider<ArchiveCameraActivitySubcomponent.Factory>() {
        @Override
        public ArchiveCameraActivitySubcomponent.Factory get() {
          return new ArchiveCameraActivitySubcomponentFactory(appComponentImpl);
        }
      };
      camSettingsActivitySubcomponentFactoryProvider = new Provider<CamSettingsActivitySubcomponent.Factory>() {
        @Override
        public CamSettingsActivitySubcomponent.Factory get() {
          return new CamSettingsActivitySubcomponentFactory(appComponentImpl);
        }
      };
      cameraListFragmentSubcomponentFactoryProvider = new Provider<CameraListFragmentSubcomponent.Factory>() {
        @Override
        public CameraListFragmentSubcomponent.Factory get() {
          return new CameraListFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      templateListFragmentSubcomponentFactoryProvider = new Provider<TemplateListFragmentSubcomponent.Factory>() {
        @Override
        public TemplateListFragmentSubcomponent.Factory get() {
          return new TemplateListFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      eventListFragmentSubcomponentFactoryProvider = new Provider<EventListFragmentSubcomponent.Factory>() {
        @Override
        public EventListFragmentSubcomponent.Factory get() {
          return new EventListFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      camSettingsFragmentSubcomponentFactoryProvider = new Provider<CamSettingsFragmentSubcomponent.Factory>() {
        @Override
        public CamSettingsFragmentSubcomponent.Factory get() {
          return new CamSettingsFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      scheduleSettingsFragmentSubcomponentFactoryProvider = new Provider<ScheduleSettingsFragmentSubcomponent.Factory>() {
        @Override
        public ScheduleSettingsFragmentSubcomponent.Factory get() {
          return new ScheduleSettingsFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      menuFragmentSubcomponentFactoryProvider = new Provider<MenuFragmentSubcomponent.Factory>() {
        @Override
        public MenuFragmentSubcomponent.Factory get() {
          return new MenuFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      recordListFragmentSubcomponentFactoryProvider = new Provider<RecordListFragmentSubcomponent.Factory>() {
        @Override
        public RecordListFragmentSubcomponent.Factory get() {
          return new RecordListFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      feedbackFragmentSubcomponentFactoryProvider = new Provider<FeedbackFragmentSubcomponent.Factory>() {
        @Override
        public FeedbackFragmentSubcomponent.Factory get() {
          return new FeedbackFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      accountSelectFragmentSubcomponentFactoryProvider = new Provider<AccountSelectFragmentSubcomponent.Factory>() {
        @Override
        public AccountSelectFragmentSubcomponent.Factory get() {
          return new AccountSelectFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      livePlayerFrameSubcomponentFactoryProvider = new Provider<LivePlayerFrameSubcomponent.Factory>() {
        @Override
        public LivePlayerFrameSubcomponent.Factory get() {
          return new LivePlayerFrameSubcomponentFactory(appComponentImpl);
        }
      };
      // The last of the uncached factory providers; the DoubleCheck-cached bindings start below.
      archivePlayerFrameSubcomponentFactoryProvider = new Provider<ArchivePlayerFrameSubcomponent.Factory>() {
        @Override
        public ArchivePlayerFrameSubcomponent.Factory get() {
          return new ArchivePlayerFrameSubcomponentFactory(appComponentImpl);
        }
      };
      // attrsBuilderProvider must be assigned before the next line, which passes it to the
      // StatService factory.
      attrsBuilderProvider = DoubleCheck.provider(AppBindingModule_AttrsBuilderFactory.create(appBindingModuleParam));
      provideStatsProvider = DoubleCheck.provider(AppBindingModule_ProvideStatsFactory.create(appBindingModuleParam, attrsBuilderProvider));
      // Assigned here, not in initialize2, because the header interceptor and both repositories
      // built there need it to be non-null already.
      userLocalStorageProvider = DoubleCheck.provider(LocalStorageModule_UserLocalStorageFactory.create(localStorageModuleParam));
      // The interceptor-free HTTP client, Gson and AppUrls come first because the interceptor-free
      // rest client at the end of this method takes all three.
      provideOkHttpClientWithOutInterceptorProvider = DoubleCheck.provider(NetBindingModule_ProvideOkHttpClientWithOutInterceptorFactory.create(netBindingModuleParam));
      provideGsonProvider = DoubleCheck.provider(NetBindingModule_ProvideGsonFactory.create(netBindingModuleParam));
      appUrlsProvider = DoubleCheck.provider(RestBindingModule_AppUrlsFactory.create(restBindingModuleParam));
      // Because this rest client is cached as well, the token API and the load-user API built in
      // initialize2 share one instance of it.
      provideRestClientWithoutInterceptorProvider = DoubleCheck.provider(NetBindingModule_ProvideRestClientWithoutInterceptorFactory.create(netBindingModuleParam, provideOkHttpClientWithOutInterceptorProvider, provideGsonProvider, appUrlsProvider));
    }

    /**
     * Completes the graph in dependency order: the token and load-user APIs, then the header
     * interceptor and the intercepted HTTP stack, then each REST API followed by its repository,
     * then the remaining app-level objects. Every factory captures a provider field as it stands
     * at that moment, so moving a line above one of its inputs would pass null.
     */
    private void initialize2(
        final LocalStorageModule localStorageModuleParam,
        final NetBindingModule netBindingModuleParam,
        final RestBindingModule restBindingModuleParam,
        final RepoBindingModule repoBindingModuleParam,
        final AppBindingModule appBindingModuleParam,
        final Application applicationParam) {
      // Takes the interceptor-free rest client and the shared Gson, both assigned in initialize.
      refreshTokenAPIProvider = DoubleCheck.provider(RestBindingModule_RefreshTokenAPIFactory.create(restBindingModuleParam, provideRestClientWithoutInterceptorProvider, provideGsonProvider));
      loadUserApiProvider = DoubleCheck.provider(RestBindingModule_LoadUserApiFactory.create(restBindingModuleParam, provideRestClientWithoutInterceptorProvider, provideGsonProvider));
      logoutRouterProvider = DoubleCheck.provider(AppBindingModule_LogoutRouterFactory.create(appBindingModuleParam));
      // Example of the chain: the user repository depends through userRestApiProvider,
      // provideRestClientProvider and provideOkHttpClientProvider on this interceptor, which in
      // turn depends on the token API, load-user API, local storage, logout router and Gson. Every
      // link is cached, so whatever this chain builds is built once and shared.
      headerInterceptorProvider = DoubleCheck.provider(NetBindingModule_HeaderInterceptorFactory.create(netBindingModuleParam, refreshTokenAPIProvider, loadUserApiProvider, userLocalStorageProvider, logoutRouterProvider, provideGsonProvider));
      // Placed after headerInterceptorProvider, which is its single input.
      provideOkHttpClientProvider = DoubleCheck.provider(NetBindingModule_ProvideOkHttpClientFactory.create(netBindingModuleParam, headerInterceptorProvider));
      // Uses the intercepted HTTP client with the same Gson and AppUrls that the interceptor-free
      // rest client received.
      provideRestClientProvider = DoubleCheck.provider(NetBindingModule_ProvideRestClientFactory.create(netBindingModuleParam, provideOkHttpClientProvider, provideGsonProvider, appUrlsProvider));
      userRestApiProvider = DoubleCheck.provider(RestBindingModule_UserRestApiFactory.create(restBindingModuleParam, provideRestClientProvider));
      // The user repository and the auth repository two lines below both take
      // userLocalStorageProvider, so they share one IUserLocalStorage.
      userRepositoryProvider = DoubleCheck.provider(RepoBindingModule_UserRepositoryFactory.create(repoBindingModuleParam, userLocalStorageProvider, userRestApiProvider));
      authRestApiProvider = DoubleCheck.provider(RestBindingModule_AuthRestApiFactory.create(restBindingModuleParam, provideRestClientProvider));
      authRepositoryProvider = DoubleCheck.provider(RepoBindingModule_AuthRepositoryFactory.create(repoBindingModuleParam, userLocalStorageProvider, authRestApiProvider));
      // From here on, each REST API is assigned directly before the repository that takes it; the
      // camera, banner and feedback repositories depend only on their own API.
      cameraRestApiProvider = DoubleCheck.provider(RestBindingModule_CameraRestApiFactory.create(restBindingModuleParam, provideRestClientProvider));
      cameraRepositoryProvider = DoubleCheck.provider(RepoBindingModule_CameraRepositoryFactory.create(repoBindingModuleParam, cameraRestApiProvider));
      // Takes nothing from the graph except its module, so its position in this method does not
      // matter.
      publishSubjectCameraProvider = DoubleCheck.provider(AppBindingModule_PublishSubjectCameraFactory.create(appBindingModuleParam));
      bannerRestApiProvider = DoubleCheck.provider(RestBindingModule_BannerRestApiFactory.create(restBindingModuleParam, provideRestClientProvider));
      bannerRepositoryProvider = DoubleCheck.provider(RepoBindingModule_BannerRepositoryFactory.create(repoBindingModuleParam, bannerRestApiProvider));
      feedbackRestApiProvider = DoubleCheck.provider(RestBindingModule_FeedbackRestApiFactory.create(restBindingModuleParam, provideRestClientProvider));
      feedbackRepositoryProvider = DoubleCheck.provider(RepoBindingModule_FeedbackRepositoryFactory.create(repoBindingModuleParam, feedbackRestApiProvider));
      screenshotFolderManagerProvider = DoubleCheck.provider(AppBindingModule_ScreenshotFolderManagerFactory.create(appBindingModuleParam));
    }

    /**
     * The component's only member-injection entry point; screens are injected through the
     * subcomponents built from the injector map.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * Sets the DaggerApplication superclass field first and App's own fields after it, and builds
     * each dispatcher separately. The StatService is the cached instance, so injecting App again
     * would give it the same object.
     */
    private App injectApp(App instance) {
      DaggerApplication_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      App_MembersInjector.injectDispatchingAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      App_MembersInjector.injectStatService(instance, provideStatsProvider.get());
      return instance;
    }

    /**
     * Holds only the component reference and makes a new subcomponent for each activity it is
     * given.
     */
    private static final class LaunchActivitySubcomponentFactory implements LaunchActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private LaunchActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public LaunchActivitySubcomponent create(LaunchActivity activity) {
        // The returned value is discarded; the call is there only to throw NullPointerException
        // for a null activity before any subcomponent exists.
        Preconditions.checkNotNull(activity);
        return new LaunchActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Like the launch factory: it rejects a null activity and returns a new subcomponent bound to
     * this component.
     */
    private static final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public MainActivitySubcomponent create(MainActivity activity) {
        Preconditions.checkNotNull(activity);
        return new MainActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Makes one SignInActivity subcomponent per create() call; no subcomponent is cached or
     * reused.
     */
    private static final class SignInActivitySubcomponentFactory implements SignInActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private SignInActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public SignInActivitySubcomponent create(SignInActivity activity) {
        Preconditions.checkNotNull(activity);
        return new SignInActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Stateless apart from the component reference; a null LiveCameraActivity throws
     * NullPointerException.
     */
    private static final class LiveCameraActivitySubcomponentFactory implements LiveCameraActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private LiveCameraActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public LiveCameraActivitySubcomponent create(LiveCameraActivity activity) {
        Preconditions.checkNotNull(activity);
        return new LiveCameraActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Builds the CallActivity subcomponent after the null check.
     */
    private static final class CallActivitySubcomponentFactory implements CallActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private CallActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public CallActivitySubcomponent create(CallActivity activity) {
        Preconditions.checkNotNull(activity);
        return new CallActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Builds the ArchiveCameraActivity subcomponent after the null check.
     */
    private static final class ArchiveCameraActivitySubcomponentFactory implements ArchiveCameraActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private ArchiveCameraActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public ArchiveCameraActivitySubcomponent create(ArchiveCameraActivity activity) {
        Preconditions.checkNotNull(activity);
        return new ArchiveCameraActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * Builds the subcomponent for the activity-level CamSettingsActivity, not for the fragment of
     * the same name prefix.
     */
    private static final class CamSettingsActivitySubcomponentFactory implements CamSettingsActivitySubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private CamSettingsActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public CamSettingsActivitySubcomponent create(CamSettingsActivity activity) {
        Preconditions.checkNotNull(activity);
        return new CamSettingsActivitySubcomponentImpl(appComponentImpl, activity);
      }
    }

    /**
     * The first of the fragment factories; they follow the same null-check-then-construct pattern
     * as the activity factories.
     */
    private static final class CameraListFragmentSubcomponentFactory implements CameraListFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private CameraListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public CameraListFragmentSubcomponent create(CameraListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CameraListFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the TemplateListFragment subcomponent after the null check.
     */
    private static final class TemplateListFragmentSubcomponentFactory implements TemplateListFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private TemplateListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public TemplateListFragmentSubcomponent create(TemplateListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new TemplateListFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the EventListFragment subcomponent, which, unlike the others, also constructs its own
     * repository and REST API.
     */
    private static final class EventListFragmentSubcomponentFactory implements EventListFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private EventListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public EventListFragmentSubcomponent create(EventListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new EventListFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the CamSettingsFragment subcomponent after the null check.
     */
    private static final class CamSettingsFragmentSubcomponentFactory implements CamSettingsFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private CamSettingsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public CamSettingsFragmentSubcomponent create(CamSettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CamSettingsFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the ScheduleSettingsFragment subcomponent after the null check.
     */
    private static final class ScheduleSettingsFragmentSubcomponentFactory implements ScheduleSettingsFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private ScheduleSettingsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public ScheduleSettingsFragmentSubcomponent create(ScheduleSettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ScheduleSettingsFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the MenuFragment subcomponent after the null check.
     */
    private static final class MenuFragmentSubcomponentFactory implements MenuFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private MenuFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public MenuFragmentSubcomponent create(MenuFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MenuFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the RecordListFragment subcomponent after the null check.
     */
    private static final class RecordListFragmentSubcomponentFactory implements RecordListFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private RecordListFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public RecordListFragmentSubcomponent create(RecordListFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RecordListFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the FeedbackFragment subcomponent after the null check.
     */
    private static final class FeedbackFragmentSubcomponentFactory implements FeedbackFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private FeedbackFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public FeedbackFragmentSubcomponent create(FeedbackFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new FeedbackFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Builds the AccountSelectFragment subcomponent after the null check.
     */
    private static final class AccountSelectFragmentSubcomponentFactory implements AccountSelectFragmentSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private AccountSelectFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public AccountSelectFragmentSubcomponent create(AccountSelectFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new AccountSelectFragmentSubcomponentImpl(appComponentImpl, fragment);
      }
    }

    /**
     * Player-frame factories take a frame rather than an activity or fragment, but they check and
     * construct in the same way.
     */
    private static final class LivePlayerFrameSubcomponentFactory implements LivePlayerFrameSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private LivePlayerFrameSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public LivePlayerFrameSubcomponent create(LivePlayerFrame frame) {
        Preconditions.checkNotNull(frame);
        return new LivePlayerFrameSubcomponentImpl(appComponentImpl, frame);
      }
    }

    /**
     * Builds the ArchivePlayerFrame subcomponent after the null check.
     */
    private static final class ArchivePlayerFrameSubcomponentFactory implements ArchivePlayerFrameSubcomponent.Factory {
      private final AppComponentImpl appComponentImpl;

      private ArchivePlayerFrameSubcomponentFactory(AppComponentImpl appComponentImpl) {
        this.appComponentImpl = appComponentImpl;
      }

      @Override
      public ArchivePlayerFrameSubcomponent create(ArchivePlayerFrame frame) {
        Preconditions.checkNotNull(frame);
        return new ArchivePlayerFrameSubcomponentImpl(appComponentImpl, frame);
      }
    }

    /**
     * Keeps only the component reference, so everything it hands out comes from the shared
     * providers, apart from the presenter it builds each time.
     */
    private static final class LaunchActivitySubcomponentImpl implements LaunchActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final LaunchActivitySubcomponentImpl launchActivitySubcomponentImpl = this;

      LaunchActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          LaunchActivity launchActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Builds a new LaunchPresenter on every call; only the user repository inside it is shared
       * across screens.
       */
      LaunchPresenter launchPresenter() {
        return new LaunchPresenter(appComponentImpl.userRepositoryProvider.get());
      }

      @Override
      public void inject(LaunchActivity activity) {
        injectLaunchActivity(activity);
      }

      /**
       * Sets the presenter field and returns the same instance it was given.
       */
      private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
        LaunchActivity_MembersInjector.injectPresenter(instance, launchPresenter());
        return instance;
      }
    }

    /**
     * Injects MainActivity with a presenter built from three shared repositories.
     */
    private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

      MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          MainActivity mainActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Arguments are passed as auth, user and camera repositories, in the constructor's declared
       * order; all three are component-wide singletons.
       */
      MainPresenter mainPresenter() {
        return new MainPresenter(appComponentImpl.authRepositoryProvider.get(), appComponentImpl.userRepositoryProvider.get(), appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(MainActivity activity) {
        injectMainActivity(activity);
      }

      private MainActivity injectMainActivity(MainActivity instance) {
        MainActivity_MembersInjector.injectPresenter(instance, mainPresenter());
        return instance;
      }
    }

    /**
     * Injects SignInActivity; a recreated activity receives a new presenter but the same
     * repositories.
     */
    private static final class SignInActivitySubcomponentImpl implements SignInActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final SignInActivitySubcomponentImpl signInActivitySubcomponentImpl = this;

      SignInActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          SignInActivity signInActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Passes the auth repository first and the user repository second, the same instances the
       * main and menu presenters receive.
       */
      SignInPresenter signInPresenter() {
        return new SignInPresenter(appComponentImpl.authRepositoryProvider.get(), appComponentImpl.userRepositoryProvider.get());
      }

      @Override
      public void inject(SignInActivity activity) {
        injectSignInActivity(activity);
      }

      private SignInActivity injectSignInActivity(SignInActivity instance) {
        SignInActivity_MembersInjector.injectPresenter(instance, signInPresenter());
        return instance;
      }
    }

    /**
     * Injects LiveCameraActivity with a presenter that is the only one here to get the shared
     * camera PublishSubject.
     */
    private static final class LiveCameraActivitySubcomponentImpl implements LiveCameraActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final LiveCameraActivitySubcomponentImpl liveCameraActivitySubcomponentImpl = this;

      LiveCameraActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          LiveCameraActivity liveCameraActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Because the subject is cached, two LiveCameraPresenter instances made at different times
       * hold the same PublishSubject object.
       */
      LiveCameraPresenter liveCameraPresenter() {
        return new LiveCameraPresenter(appComponentImpl.cameraRepositoryProvider.get(), appComponentImpl.publishSubjectCameraProvider.get());
      }

      @Override
      public void inject(LiveCameraActivity activity) {
        injectLiveCameraActivity(activity);
      }

      private LiveCameraActivity injectLiveCameraActivity(LiveCameraActivity instance) {
        LiveCameraActivity_MembersInjector.injectPresenter(instance, liveCameraPresenter());
        return instance;
      }
    }

    /**
     * Injects CallActivity with a presenter that depends on the camera repository alone.
     */
    private static final class CallActivitySubcomponentImpl implements CallActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final CallActivitySubcomponentImpl callActivitySubcomponentImpl = this;

      CallActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          CallActivity callActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * A new presenter for each injection, wrapping the shared camera repository.
       */
      CallPresenter callPresenter() {
        return new CallPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(CallActivity activity) {
        injectCallActivity(activity);
      }

      private CallActivity injectCallActivity(CallActivity instance) {
        CallActivity_MembersInjector.injectPresenter(instance, callPresenter());
        return instance;
      }
    }

    /**
     * Injects ArchiveCameraActivity; its presenter needs only the camera repository.
     */
    private static final class ArchiveCameraActivitySubcomponentImpl implements ArchiveCameraActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final ArchiveCameraActivitySubcomponentImpl archiveCameraActivitySubcomponentImpl = this;

      ArchiveCameraActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          ArchiveCameraActivity archiveCameraActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Creates the presenter fresh on every call, around the shared camera repository.
       */
      ArchiveCameraPresenter archiveCameraPresenter() {
        return new ArchiveCameraPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(ArchiveCameraActivity activity) {
        injectArchiveCameraActivity(activity);
      }

      private ArchiveCameraActivity injectArchiveCameraActivity(ArchiveCameraActivity instance) {
        ArchiveCameraActivity_MembersInjector.injectPresenter(instance, archiveCameraPresenter());
        return instance;
      }
    }

    /**
     * Injects CamSettingsActivity with the presenter class from the settings package.
     */
    private static final class CamSettingsActivitySubcomponentImpl implements CamSettingsActivitySubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final CamSettingsActivitySubcomponentImpl camSettingsActivitySubcomponentImpl = this;

      CamSettingsActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
          CamSettingsActivity camSettingsActivityParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Written with the full package name because the imported CamSettingsPresenter belongs to
       * settings.settings and serves the fragment; the two are different classes.
       */
      info.talvelia.presentation.settings.CamSettingsPresenter camSettingsPresenter() {
        return new info.talvelia.presentation.settings.CamSettingsPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(CamSettingsActivity activity) {
        injectCamSettingsActivity(activity);
      }

      private CamSettingsActivity injectCamSettingsActivity(CamSettingsActivity instance) {
        CamSettingsActivity_MembersInjector.injectPresenter(instance, camSettingsPresenter());
        return instance;
      }
    }

    /**
     * Injects CameraListFragment with a presenter drawing on three repositories.
     */
    private static final class CameraListFragmentSubcomponentImpl implements CameraListFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final CameraListFragmentSubcomponentImpl cameraListFragmentSubcomponentImpl = this;

      CameraListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          CameraListFragment cameraListFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Passes the camera, banner and user repositories in that order; the banner repository
       * reaches no other presenter in this component.
       */
      CameraListPresenter cameraListPresenter() {
        return new CameraListPresenter(appComponentImpl.cameraRepositoryProvider.get(), appComponentImpl.bannerRepositoryProvider.get(), appComponentImpl.userRepositoryProvider.get());
      }

      @Override
      public void inject(CameraListFragment fragment) {
        injectCameraListFragment(fragment);
      }

      private CameraListFragment injectCameraListFragment(CameraListFragment instance) {
        CameraListFragment_MembersInjector.injectPresenter(instance, cameraListPresenter());
        return instance;
      }
    }

    /**
     * Injects TemplateListFragment with a presenter that needs only the camera repository.
     */
    private static final class TemplateListFragmentSubcomponentImpl implements TemplateListFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final TemplateListFragmentSubcomponentImpl templateListFragmentSubcomponentImpl = this;

      TemplateListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          TemplateListFragment templateListFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * A fresh presenter around the shared camera repository.
       */
      TemplateListPresenter templateListPresenter() {
        return new TemplateListPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(TemplateListFragment fragment) {
        injectTemplateListFragment(fragment);
      }

      private TemplateListFragment injectTemplateListFragment(TemplateListFragment instance) {
        TemplateListFragment_MembersInjector.injectPresenter(instance, templateListPresenter());
        return instance;
      }
    }

    /**
     * Injects EventListFragment; this is the one subcomponent that constructs its own data layer
     * instead of reading it all from the component.
     */
    private static final class EventListFragmentSubcomponentImpl implements EventListFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final EventListFragmentSubcomponentImpl eventListFragmentSubcomponentImpl = this;

      EventListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          EventListFragment eventListFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * The presenter receives a new EventsRepository together with the shared camera repository,
       * which is also inside that EventsRepository, so the presenter sees one camera repository
       * through both references.
       */
      EventListPresenter eventListPresenter() {
        return new EventListPresenter(eventsRepository(), appComponentImpl.cameraRepositoryProvider.get());
      }

      /**
       * No cached provider exists for this type, so each injection builds a new EventsRepository
       * and a new EventsRestApi instead of sharing one.
       */
      EventsRepository eventsRepository() {
        return new EventsRepository(eventsRestApi(), appComponentImpl.cameraRepositoryProvider.get());
      }

      /**
       * Built on the intercepted rest client, so events requests use the same HTTP client as the
       * repositories' REST APIs.
       */
      EventsRestApi eventsRestApi() {
        return new EventsRestApi(appComponentImpl.provideRestClientProvider.get());
      }

      @Override
      public void inject(EventListFragment fragment) {
        injectEventListFragment(fragment);
      }

      private EventListFragment injectEventListFragment(EventListFragment instance) {
        EventListFragment_MembersInjector.injectPresenter(instance, eventListPresenter());
        return instance;
      }
    }

    /**
     * Injects CamSettingsFragment with the imported settings.settings presenter, not the one used
     * by CamSettingsActivity.
     */
    private static final class CamSettingsFragmentSubcomponentImpl implements CamSettingsFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final CamSettingsFragmentSubcomponentImpl camSettingsFragmentSubcomponentImpl = this;

      CamSettingsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          CamSettingsFragment camSettingsFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * A new presenter wrapping the shared camera repository.
       */
      CamSettingsPresenter camSettingsPresenter() {
        return new CamSettingsPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(CamSettingsFragment fragment) {
        injectCamSettingsFragment(fragment);
      }

      private CamSettingsFragment injectCamSettingsFragment(CamSettingsFragment instance) {
        CamSettingsFragment_MembersInjector.injectPresenter(instance, camSettingsPresenter());
        return instance;
      }
    }

    /**
     * Injects ScheduleSettingsFragment with a presenter built from the camera and user
     * repositories.
     */
    private static final class ScheduleSettingsFragmentSubcomponentImpl implements ScheduleSettingsFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final ScheduleSettingsFragmentSubcomponentImpl scheduleSettingsFragmentSubcomponentImpl = this;

      ScheduleSettingsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          ScheduleSettingsFragment scheduleSettingsFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Passes the camera repository first and the user repository second, matching the
       * constructor's order.
       */
      ScheduleSettingsPresenter scheduleSettingsPresenter() {
        return new ScheduleSettingsPresenter(appComponentImpl.cameraRepositoryProvider.get(), appComponentImpl.userRepositoryProvider.get());
      }

      @Override
      public void inject(ScheduleSettingsFragment fragment) {
        injectScheduleSettingsFragment(fragment);
      }

      private ScheduleSettingsFragment injectScheduleSettingsFragment(
          ScheduleSettingsFragment instance) {
        ScheduleSettingsFragment_MembersInjector.injectPresenter(instance, scheduleSettingsPresenter());
        return instance;
      }
    }

    /**
     * Injects MenuFragment with a presenter that combines the user and auth repositories.
     */
    private static final class MenuFragmentSubcomponentImpl implements MenuFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final MenuFragmentSubcomponentImpl menuFragmentSubcomponentImpl = this;

      MenuFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          MenuFragment menuFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Passes user then auth, the reverse of SignInPresenter's order; each constructor's own
       * declared parameter order decides this.
       */
      MenuPresenter menuPresenter() {
        return new MenuPresenter(appComponentImpl.userRepositoryProvider.get(), appComponentImpl.authRepositoryProvider.get());
      }

      @Override
      public void inject(MenuFragment fragment) {
        injectMenuFragment(fragment);
      }

      private MenuFragment injectMenuFragment(MenuFragment instance) {
        MenuFragment_MembersInjector.injectPresenter(instance, menuPresenter());
        return instance;
      }
    }

    /**
     * Injects RecordListFragment; its presenter needs only the camera repository.
     */
    private static final class RecordListFragmentSubcomponentImpl implements RecordListFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final RecordListFragmentSubcomponentImpl recordListFragmentSubcomponentImpl = this;

      RecordListFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          RecordListFragment recordListFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * A fresh presenter on every injection, around the shared camera repository.
       */
      RecordListPresenter recordListPresenter() {
        return new RecordListPresenter(appComponentImpl.cameraRepositoryProvider.get());
      }

      @Override
      public void inject(RecordListFragment fragment) {
        injectRecordListFragment(fragment);
      }

      private RecordListFragment injectRecordListFragment(RecordListFragment instance) {
        RecordListFragment_MembersInjector.injectPresenter(instance, recordListPresenter());
        return instance;
      }
    }

    /**
     * Injects FeedbackFragment, the only screen that receives the feedback repository.
     */
    private static final class FeedbackFragmentSubcomponentImpl implements FeedbackFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final FeedbackFragmentSubcomponentImpl feedbackFragmentSubcomponentImpl = this;

      FeedbackFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          FeedbackFragment feedbackFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * The feedback repository wraps the feedback REST API, which is built on the intercepted
       * rest client.
       */
      FeedbackPresenter feedbackPresenter() {
        return new FeedbackPresenter(appComponentImpl.feedbackRepositoryProvider.get());
      }

      @Override
      public void inject(FeedbackFragment fragment) {
        injectFeedbackFragment(fragment);
      }

      private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
        FeedbackFragment_MembersInjector.injectPresenter(instance, feedbackPresenter());
        return instance;
      }
    }

    /**
     * Injects AccountSelectFragment with a presenter built from the user and auth repositories.
     */
    private static final class AccountSelectFragmentSubcomponentImpl implements AccountSelectFragmentSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final AccountSelectFragmentSubcomponentImpl accountSelectFragmentSubcomponentImpl = this;

      AccountSelectFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
          AccountSelectFragment accountSelectFragmentParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Passes user then auth, the same order as MenuPresenter and the same instances that it
       * receives.
       */
      AccountSelectPresenter accountSelectPresenter() {
        return new AccountSelectPresenter(appComponentImpl.userRepositoryProvider.get(), appComponentImpl.authRepositoryProvider.get());
      }

      @Override
      public void inject(AccountSelectFragment fragment) {
        injectAccountSelectFragment(fragment);
      }

      private AccountSelectFragment injectAccountSelectFragment(AccountSelectFragment instance) {
        AccountSelectFragment_MembersInjector.injectPresenter(instance, accountSelectPresenter());
        return instance;
      }
    }

    /**
     * Injects LivePlayerFrame with a presenter built from the camera repository and the screenshot
     * folder manager.
     */
    private static final class LivePlayerFrameSubcomponentImpl implements LivePlayerFrameSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final LivePlayerFrameSubcomponentImpl livePlayerFrameSubcomponentImpl = this;

      LivePlayerFrameSubcomponentImpl(AppComponentImpl appComponentImpl,
          LivePlayerFrame livePlayerFrameParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * The screenshot folder manager is cached, so live and archive player presenters work with
       * one shared manager instance.
       */
      LivePlayerPresenter livePlayerPresenter() {
        return new LivePlayerPresenter(appComponentImpl.cameraRepositoryProvider.get(), appComponentImpl.screenshotFolderManagerProvider.get());
      }

      @Override
      public void inject(LivePlayerFrame frame) {
        injectLivePlayerFrame(frame);
      }

      private LivePlayerFrame injectLivePlayerFrame(LivePlayerFrame instance) {
        LivePlayerFrame_MembersInjector.injectPresenter(instance, livePlayerPresenter());
        return instance;
      }
    }

    /**
     * Injects ArchivePlayerFrame, mirroring the live player subcomponent.
     */
    private static final class ArchivePlayerFrameSubcomponentImpl implements ArchivePlayerFrameSubcomponent {
      private final AppComponentImpl appComponentImpl;

      private final ArchivePlayerFrameSubcomponentImpl archivePlayerFrameSubcomponentImpl = this;

      ArchivePlayerFrameSubcomponentImpl(AppComponentImpl appComponentImpl,
          ArchivePlayerFrame archivePlayerFrameParam) {
        this.appComponentImpl = appComponentImpl;
      }

      /**
       * Takes the same two shared dependencies as LivePlayerPresenter, in the same order, and
       * builds a new presenter per injection.
       */
      ArchivePlayerPresenter archivePlayerPresenter() {
        return new ArchivePlayerPresenter(appComponentImpl.cameraRepositoryProvider.get(), appComponentImpl.screenshotFolderManagerProvider.get());
      }

      @Override
      public void inject(ArchivePlayerFrame frame) {
        injectArchivePlayerFrame(frame);
      }

      /**
       * Sets the presenter and returns the frame it was given, like every other inject helper in
       * this component.
       */
      private ArchivePlayerFrame injectArchivePlayerFrame(ArchivePlayerFrame instance) {
        ArchivePlayerFrame_MembersInjector.injectPresenter(instance, archivePlayerPresenter());
        return instance;
      }
    }
  }
}
