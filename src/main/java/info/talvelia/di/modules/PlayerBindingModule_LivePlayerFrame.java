/*
 * Registers LivePlayerFrame for map-based injection. The subcomponent factory is bound under
 * LivePlayerFrame.class, so a lookup by the frame's runtime class returns the factory that builds
 * its injector.
 */
package info.talvelia.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import info.talvelia.di.scopes.ActivityScope;
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame;

@dagger.Module(subcomponents = PlayerBindingModule_LivePlayerFrame.LivePlayerFrameSubcomponent.class)
public abstract class PlayerBindingModule_LivePlayerFrame {

    private PlayerBindingModule_LivePlayerFrame() {
    }

    /**
     * The class key must equal the frame's exact runtime class; a subclass would not match this
     * entry.
     */
    @Binds
    @IntoMap
    @ClassKey(LivePlayerFrame.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LivePlayerFrameSubcomponent.Factory builder);

    /**
     * Scoped bindings here are cached per subcomponent instance, one per injected frame.
     */
    @ActivityScope
    @Subcomponent
    public interface LivePlayerFrameSubcomponent extends AndroidInjector<LivePlayerFrame> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LivePlayerFrame> {
        }
    }
}
