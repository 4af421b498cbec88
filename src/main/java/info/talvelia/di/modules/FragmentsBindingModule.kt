/*
 * Registers each listed fragment with dagger.android so it can be injected from the application
 * graph.
 */
package info.talvelia.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import info.talvelia.di.scopes.FragmentScope
import info.talvelia.presentation.accounts.AccountSelectFragment
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.events.EventListFragment
import info.talvelia.presentation.menu.MenuFragment
import info.talvelia.presentation.settings.feedback.FeedbackFragment
import info.talvelia.presentation.settings.records.RecordListFragment
import info.talvelia.presentation.settings.schedule.ScheduleSettingsFragment
import info.talvelia.presentation.settings.settings.CamSettingsFragment
import info.talvelia.presentation.templates.TemplateListFragment

@Module
abstract class FragmentsBindingModule {

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun templateListFragment(): TemplateListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun menuFragment(): MenuFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun accountSelectFragment(): AccountSelectFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun cameraListFragment(): CameraListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun recordListFragment(): RecordListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun eventListFragment(): EventListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun camSettingsFragment(): CamSettingsFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun feedbackFragment(): FeedbackFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun scheduleSettingsFragment(): ScheduleSettingsFragment
}
