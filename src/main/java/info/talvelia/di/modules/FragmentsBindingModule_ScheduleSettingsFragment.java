/*
 * Registers ScheduleSettingsFragment for map-based injection. Its subcomponent factory is bound
 * into the injector map under ScheduleSettingsFragment.class, so a lookup by the fragment's
 * runtime class finds the factory that builds its injector.
 */
package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.settings.schedule.ScheduleSettingsFragment;

/**
 * Listing the subcomponent here lets the parent graph create it; without this entry the factory
 * binding below has no source.
 */
@dagger.Module(subcomponents = FragmentsBindingModule_ScheduleSettingsFragment.ScheduleSettingsFragmentSubcomponent.class)
public abstract class FragmentsBindingModule_ScheduleSettingsFragment {

    private FragmentsBindingModule_ScheduleSettingsFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ScheduleSettingsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScheduleSettingsFragmentSubcomponent.Factory builder);

    /**
     * FragmentScope bindings live as long as one subcomponent, which covers a single fragment
     * injection.
     */
    @FragmentScope
    @Subcomponent
    public interface ScheduleSettingsFragmentSubcomponent extends AndroidInjector<ScheduleSettingsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScheduleSettingsFragment> {
        }
    }
}
