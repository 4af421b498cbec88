/*
 * Registers one presenter field with Moxy for CameraListFragment: the "presenter" property, with a
 * null tag, of type CameraListPresenter. Moxy gets the instance from the fragment's
 * providePresenter and writes it back through bind.
 */
package info.talvelia.presentation.cameras.list

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CameraListFragment$$PresentersBinder` : moxy.PresenterBinder<CameraListFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in CameraListFragment>> {
    val list = ArrayList<PresenterField<in CameraListFragment>>(1)
    list.add(PresenterBinder())
    return list
  }

  inner class PresenterBinder : PresenterField<CameraListFragment>("presenter", null, CameraListPresenter::class.java) {
    override fun bind(target: CameraListFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as CameraListPresenter
    }

    override fun providePresenter(delegateTarget: CameraListFragment): MvpPresenter<*> {
      return delegateTarget.providePresenter()
    }

  }
}
