/*
 * Registers the live and archive player frames with dagger.android; their generated @ActivityScope
 * subcomponents are children of AppComponent, not of any hosting activity's subcomponent.
 */
package info.talvelia.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import info.talvelia.di.scopes.ActivityScope
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame

@Module
abstract class PlayerBindingModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun livePlayerFrame(): LivePlayerFrame

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun archivePlayerFrame(): ArchivePlayerFrame
}
