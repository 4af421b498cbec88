/*
 * Lets RecordListFragment be injected through a class-keyed map. The binding stores its
 * subcomponent factory under RecordListFragment.class, and each factory call builds a subcomponent
 * that injects one fragment instance.
 */
package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.FragmentScope;
import info.talvelia.presentation.settings.records.RecordListFragment;

@dagger.Module(subcomponents = FragmentsBindingModule_RecordListFragment.RecordListFragmentSubcomponent.class)
public abstract class FragmentsBindingModule_RecordListFragment {

    /**
     * The private constructor blocks subclassing; the module holds only abstract declarations.
     */
    private FragmentsBindingModule_RecordListFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(RecordListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RecordListFragmentSubcomponent.Factory builder);

    /**
     * Bindings scoped with FragmentScope inside are shared only within one subcomponent instance,
     * that is, one injected fragment.
     */
    @FragmentScope
    @Subcomponent
    public interface RecordListFragmentSubcomponent extends AndroidInjector<RecordListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RecordListFragment> {
        }
    }
}
