/*
 * Makes ArchivePlayerFrame injectable through the class-keyed injector map. Its subcomponent
 * factory is stored under ArchivePlayerFrame.class, and each factory call creates a subcomponent
 * that injects one frame.
 */
package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame;

@dagger.Module(subcomponents = PlayerBindingModule_ArchivePlayerFrame.ArchivePlayerFrameSubcomponent.class)
public abstract class PlayerBindingModule_ArchivePlayerFrame {

    private PlayerBindingModule_ArchivePlayerFrame() {
    }

    @Binds
    @IntoMap
    @ClassKey(ArchivePlayerFrame.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ArchivePlayerFrameSubcomponent.Factory builder);

    /**
     * ActivityScope bindings declared inside are shared only for the lifetime of one subcomponent
     * instance, that is, one injected frame.
     */
    @ActivityScope
    @Subcomponent
    public interface ArchivePlayerFrameSubcomponent extends AndroidInjector<ArchivePlayerFrame> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ArchivePlayerFrame> {
        }
    }
}
