/*
 * Makes TemplateListFragment injectable through the class-keyed injector map. Its subcomponent
 * factory is stored under TemplateListFragment.class, and each call to that factory creates a
 * fresh subcomponent for one fragment instance.
 */
package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.templates.TemplateListFragment;

@dagger.Module(subcomponents = FragmentsBindingModule_TemplateListFragment.TemplateListFragmentSubcomponent.class)
public abstract class FragmentsBindingModule_TemplateListFragment {

    private FragmentsBindingModule_TemplateListFragment() {
    }

    /**
     * The class key must match the fragment's runtime class exactly for the map lookup to find
     * this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(TemplateListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TemplateListFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface TemplateListFragmentSubcomponent extends AndroidInjector<TemplateListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TemplateListFragment> {
        }
    }
}
