/*
 * Presents the camera list. Each time the view attaches, it restores the view-mode icon and loads
 * banners and cameras through safeRequest, orders the cameras with StorageUtils, adds at most one
 * banner in front and a button item at the end, and hands the view a copy. When no SIP session is
 * active, a background coroutine asks about self-call rights for each intercom camera. When the
 * user reorders the list, the held items are replaced and the camera order is saved. A door tap
 * opens the intercom, and the result goes to a dialog and to the callback.
 */
package info.talvelia.presentation.cameras.list

import info.talvelia.app.App
import info.talvelia.common.extensions.getErrorMessage
import info.talvelia.common.logger.Log
import info.talvelia.common.statistics.StatAttr
import info.talvelia.common.statistics.StatHelper
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.Banner
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.repositories.banner.IBannerRepository
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.common.exceptions.RepositoryException
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.common.ABasePresenter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.presenterScope
import soft.eac.sipservice.SipManager

@InjectViewState
class CameraListPresenter @Inject constructor(val cameraRepository: ICameraRepository,
                                              private val bannerRepository: IBannerRepository,
                                              private val userRepository: IUserRepository): ABasePresenter<ICameraListView>() {

    /**
     * The last known list. A load replaces it with the sorted cameras, which is the same list
     * object that then gains the banner and button. A drag replaces it with the list the view
     * passes in.
     */
    private var items: MutableList<CameraListItem> = arrayListOf()

    override fun attachView(view: ICameraListView) {
        super.attachView(view)

        viewState.updateViewModeIcon(userRepository.cameraCompactViewMode)

        // The list is reloaded on every attach, so a returning view gets fresh data.
        loadCameras()
    }

    /**
     * Обновление с сервака.
     */
    fun onRefresh(): Job {
        return loadCameras()
    }


    /**
     * Открываем дверь.
     */
    fun onDoorClicked(call: ((Boolean) -> Unit), camera: Camera): Job {
        return safeRequest({
            // A camera without intercomUuid throws here, before any statistics or request. The
            // error goes to onError and the callback is never invoked.
            val intercomUuid = camera.intercomUuid
                ?: throw IllegalArgumentException("intercom uuid is not found")

            StatHelper.send("Запрос на открытие домофона с кнопки на экране списка камер")

            val opened = cameraRepository.openIntercom(
                camera.id.toInt(), intercomUuid)

            viewState.showDoorOpeningInfoDialog(opened)

            StatHelper.send("Ответ на запрос открытия домофона с кнопки на экране списка камер",
                StatAttr.create("Дверь домофона открыта", opened))

            // The callback gets the same boolean that the dialog was just shown.
            call.invoke(opened)

        }, onError = {
            Log.e(this.javaClass.simpleName, it.localizedMessage, it)
        })
    }

    /**
     * Изменение порядка элементов списка.
     */
    fun onCamSorted(cams: MutableList<CameraListItem>) {
        items = cams
        saveCamsOrder(cams)
    }

    /**
     * Меняем вид списка.
     */
    fun onViewModeToggle() {
        val viewMode = userRepository.cameraCompactViewMode
        // The flipped value is saved first, and the icon then shows it. For example, a stored true
        // becomes false, and the icon is updated with false.
        userRepository.cameraCompactViewMode = !viewMode

        viewState.updateViewModeIcon(!viewMode)
    }

    fun isCompactViewMode() = userRepository.cameraCompactViewMode

    /**
     * Загрузка данных.
     */
    private fun loadCameras(): Job {
        return safeRequest({
            // Banners load first, but a banner failure only yields an empty list, so the cameras
            // still load.
            val banners = loadBanners()
            val cameras = cameraRepository.getCameras()
            val items = StorageUtils.sort(cameras.toMutableList()).toMutableList()

            this.items = items

            if (banners.isNotEmpty()) {
                val banner = banners.first()
                // Only the first banner is shown. For example, two banners and three cameras give:
                // banner, three cameras, button.
                items.add(0, CameraListItem.ItemBanner(banner))
            }

            items.add(CameraListItem.ItemButton)

            // The view gets a copy, so changes on its side do not touch the list held here.
            viewState.setData(items.toMutableList())

            viewState.showLoadingProgress(false)

            if (!SipManager.isActiveSip()) {
                checkIntercomCallEnable(items)
            }
        }, onError = {
            (it as? RepositoryException)?.let { e ->
                if (e.httpCode == 401) {
                    // Only a 401 shows a toast. Every failure still hides the progress indicator
                    // below.
                    viewState.showToast(e.getErrorMessage())
                }
            }
            viewState.showLoadingProgress(false)
        })
    }

    /**
     * Проверяем наличие прав для звонков на домофоны.
     */
    private fun checkIntercomCallEnable(camList: MutableList<CameraListItem>) = presenterScope.launch(Dispatchers.IO) {
        val list = ArrayList<Boolean>()
        try {
            camList.filterIsInstance<CameraListItem.ItemCamera>()
                .map { it.camera }
                .filter { it.isIntercom }
                .forEach {
                    // Requests run one after another. The results are only counted, never
                    // inspected.
                    list.add(cameraRepository.loadSelfIntercomCall(it.id.toInt()))
                }
        } catch (e: Exception) {
            Log.e(this@CameraListPresenter.javaClass.simpleName, e.localizedMessage, e)
            // A single failure abandons the whole check without telling the view.
            return@launch
        }

        // A non-empty list means at least one intercom camera answered.
        if (list.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                App.handler.post {
                    viewState.checkIntercomPermissions()
                }
            }
        }
    }

    /**
     * Сохраняем порядок камер.
     */
    private fun saveCamsOrder(items: List<CameraListItem>) {
        // Banner and button entries are dropped, so only the order of the cameras is saved.
        val list = items.filterIsInstance<CameraListItem.ItemCamera>()
            .map { it.camera }

        StorageUtils.saveCamsOrder(list)
    }

    /**
     * Загрузка рекламного баннера.
     */
    private suspend fun loadBanners(): List<Banner> {
        return try {
            bannerRepository.getBanners()
        } catch (e: Exception) {
            (e as? RepositoryException)?.let {
                if (it.httpCode == 401) {
                    viewState.showToast(it.getErrorMessage())
                }
            }
            // Any failure, including a non-401 one, leaves the list without a banner.
            emptyList()
        }
    }
}
