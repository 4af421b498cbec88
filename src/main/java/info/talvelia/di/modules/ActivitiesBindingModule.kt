/*
 * Registers each listed activity with dagger.android so it can be injected from the application
 * graph.
 */
package info.talvelia.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import info.talvelia.di.scopes.ActivityScope
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.call.CallActivity
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.launch.LaunchActivity
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.CamSettingsActivity

@Module
abstract class ActivitiesBindingModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun signInActivity(): SignInActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun launchActivity(): LaunchActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun mainActivity(): MainActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun liveCameraActivity(): LiveCameraActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun archiveCameraActivity(): ArchiveCameraActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun camSettingsActivity(): CamSettingsActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun callActivity(): CallActivity
}
