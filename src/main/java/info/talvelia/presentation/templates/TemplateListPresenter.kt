/*
 * Loads cameras from the repository and pushes the favourite non-intercom ones to the view in the
 * stored order. A load runs on every attach and every refresh. items keeps the last list shown,
 * and reorders from the fragment replace it. On failure the view gets that list back along with an
 * error toast. Unmarking a favourite reloads and first moves that camera to the end of the saved
 * order.
 */
package info.talvelia.presentation.templates

import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.common.ABasePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class TemplateListPresenter @Inject constructor(
    private val cameraRepository: ICameraRepository
) : ABasePresenter<ITemplateListView>() {

    private var items: MutableList<CameraListItem> = mutableListOf()

    /**
     * Every attach starts a fresh load, so the view never relies only on replayed data.
     */
    override fun attachView(view: ITemplateListView) {
        super.attachView(view)
        loadFavoriteCameras()
    }

    fun onRefresh() = loadFavoriteCameras()

    fun onCamSorted(cams: MutableList<CameraListItem>) {
        // Keeps the reordered list only in memory, as the fallback on errors; this method does not
        // save the order.
        items = cams
    }

    private fun loadFavoriteCameras(
        isRemove: Boolean = false,
        cameraForRemove: Camera? = null
    ) = safeRequest({
        viewState.showLoadingProgress(true)

        val cams = cameraRepository.getCameras().toMutableList()
        // Only the unfavourite path reorders: the camera is moved to the end and the order is
        // saved, so StorageUtils.sort below places it last.
        if (null != cameraForRemove && isRemove) {
            // Move the removed camera to the end of the saved order
            val index = cams.indexOfFirst { it.camId == cameraForRemove.camId }
            cams.removeAt(index)
            cams.add(cameraForRemove)
            StorageUtils.saveCamsOrder(cams)
        }
        // The filter keeps only camera entries that are favourite and not intercom, so any other
        // item types from the sort are dropped.
        items = StorageUtils.sort(cams)
            .filter { it is CameraListItem.ItemCamera && it.camera.isFavorite && !it.camera.isIntercom }
            .toMutableList()
        viewState.setData(items)
        viewState.showLoadingProgress(false)
    }, {
        // Sends a copy, so the view does not share the list that later loads or reorders replace.
        viewState.setData(items.toMutableList())
        viewState.showLoadingProgress(false)
        viewState.showToast(it.getErrorMessage())
    })

    fun onFavoriteChanged(isFavorite: Boolean, camera: Camera) {
        // Marking a camera as favourite triggers nothing here; only unmarking reloads the list.
        if (!isFavorite) loadFavoriteCameras(true, camera)
    }
}
