/*
 * Hands the Moxy framework the activity's presenter through a single field binding. Moxy calls
 * providePresenter to get the instance that Dagger injected into the activity, then bind writes
 * that instance back into the activity's presenter field.
 */
package info.talvelia.presentation.cameras.detail.archive

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenter.PresenterField

class `ArchiveCameraActivity$$PresentersBinder` : moxy.PresenterBinder<ArchiveCameraActivity>() {

    /**
     * Binds the field named "presenter" with no tag. The cast in bind relies on providePresenter
     * always returning an ArchiveCameraPresenter.
     */
    inner class PresenterBinder : PresenterField<ArchiveCameraActivity>("presenter", null, ArchiveCameraPresenter::class.java) {

        override fun bind(target: ArchiveCameraActivity, presenter: MvpPresenter<out MvpView>) {
            target.presenter = presenter as ArchiveCameraPresenter
        }

        override fun providePresenter(target: ArchiveCameraActivity): MvpPresenter<out MvpView> {
            return target.providePresenter()
        }
    }

    /**
     * The list holds one entry because the activity has one presenter field.
     */
    public override fun getPresenterFields(): MutableList<PresenterField<in ArchiveCameraActivity>> {
        val createdFields = ArrayList<PresenterField<in ArchiveCameraActivity>>(1)

        createdFields.add(PresenterBinder())

        return createdFields
    }
}
