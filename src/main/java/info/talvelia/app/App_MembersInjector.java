/*
 * Fills an App instance's injected fields from three providers, fetching each value once per
 * injectMembers call and assigning it directly. The static inject methods let other code set one
 * field at a time without a provider.
 */
package info.talvelia.app;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

import info.talvelia.common.statistics.StatService;

public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

    private final Provider<StatService> statServiceProvider;

    private App_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
            Provider<StatService> statServiceProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
        this.statServiceProvider = statServiceProvider;
    }

    @Override
    public void injectMembers(App instance) {
        // The inherited injector field is set first, through the superclass's own injector, before
        // App's own fields.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
        injectStatService(instance, statServiceProvider.get());
    }

    public static MembersInjector<App> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
            Provider<StatService> statServiceProvider) {
        // The providers are stored as given, with no null check, so a null provider fails only
        // when injectMembers calls get on it.
        return new App_MembersInjector(androidInjectorProvider, dispatchingAndroidInjectorProvider, statServiceProvider);
    }

    public static void injectDispatchingAndroidInjector(App instance,
                                                        DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        // A direct field write from outside the class, so the field must not be private in App.
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectStatService(App instance, StatService statService) {
        // Replaces any earlier value; a null argument is stored as is.
        instance.statService = statService;
    }
}
