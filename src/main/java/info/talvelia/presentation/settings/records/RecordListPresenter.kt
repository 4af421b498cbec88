/*
 * Keeps one shared cache of recording files for all cameras, filled from the repository, and gives
 * the view the slice for a requested camera. loadRecords first uses records already attached to
 * the camera, then the cache, and only then starts a background load. That load merges results
 * into the cache and then runs queued callbacks, which call initRecords again in retry mode. An
 * atomic flag stops loads from overlapping, so a caller arriving during a load only queues its
 * callback.
 */
package info.talvelia.presentation.settings.records

import info.talvelia.domain.extensions.withRetry
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.presentation.common.ABasePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.presenterScope
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@InjectViewState
class RecordListPresenter @Inject constructor(
        private val repository: ICameraRepository
) : ABasePresenter<IRecordListView>() {

    /**
     * Holds records of every camera; putRecords keeps record ids unique.
     */
    private var allRecords: MutableList<RecordFile> = Collections.synchronizedList(mutableListOf())
    /**
     * Callbacks waiting for the current load; each runs once after a successful load and is then
     * removed.
     */
    private val listeners: MutableList<() -> Unit> = Collections.synchronizedList(mutableListOf())
    /**
     * True while a repository load runs; cleared on success and on failure.
     */
    private val isActiveRequest = AtomicBoolean()

    fun loadRecords(camera: Camera) {
        val records = camera.records
        if (records != null) {
            viewState.onComplete(camera, records)
            return
        }
        // When the cache has nothing for this camera, the queued callback retries with isRetry =
        // true, so the view gets an empty list if the load still finds none.
        if (!initRecords(camera)) {
            val presenter = this
            syncLoadRecords({
                presenter.initRecords(camera, true)
            }, false)
        }
    }

    fun clearRecords(camera:Camera){
        // A missing or non-numeric id becomes 0, which skips the cache filtering below.
        val camId:Long = camera.camId?.toLongOrNull() ?: 0L

        camera.records = null
        if(camId !=0L){
            // Keeps other cameras' records and those without a camera id, e.g. clearing camera 5
            // keeps records for camera 3 and for null.
            setRecords(allRecords.filter { it.cameraId==null || it.cameraId!=camId })
        }
    }

    fun onShortVideo(record: RecordFile, permissionProvider: IOnRequestPermissionsResultProvider?) {
        with(record.url){
            if(this?.isNotEmpty() == true) viewState.download(this) else viewState.onError("Не удалось начать скачивание по ссылке ${record.url}")
        }
    }

    /**
     * Returns true only when records were found and shown; in retry mode it also completes the
     * view with an empty list but still returns false.
     */
    private fun initRecords(camera: Camera, isRetry: Boolean = false): Boolean {
        val records = getRecords(camera)
        if (records != null) {
            camera.records = records
            viewState.onComplete(camera, records)
            return true
        } else if (isRetry) viewState.onComplete(camera, listOf())
        return false
    }

    private fun getRecords(camera: Camera): List<RecordFile>? {
        // Id 0 matches every cached record.
        val camId = camera.camId?.toLongOrNull() ?: 0L
        val records = allRecords.filter {
            return@filter (camId == 0L) || (it.cameraId == camId)
        }
        // An empty match becomes null, so callers treat it as not yet loaded.
        return if (records.isEmpty()) null else records
    }


    private fun setRecords(records: List<RecordFile>) {
            allRecords.clear()
            allRecords.addAll(records)
    }

    private fun putRecords(records: List<RecordFile>) {
        // Adds only records whose id is not cached yet, so repeated loads add no duplicates.
        records.forEach { record ->
            if (allRecords.find { record.id == it.id } == null) allRecords.add(record)
        }
    }



    @Synchronized
    private fun syncLoadRecords(listener: (() -> Unit)? = null, isRetry: Boolean = false): Job {
        return presenterScope.launch {
            withRetry(action = {
                if (!isRetry) {
                    if (listener != null && !listeners.contains(listener)) listeners.add(listener)
                    // A caller arriving during a load leaves only its queued callback and returns.
                    if (isActiveRequest.get()) {
                        return@withRetry
                    }
                    isActiveRequest.set(true)
                    viewState.wait(true)
                }
                try {
                    putRecords(repository.loadDownloads())
                } catch (e: Exception) {
                    // The flag is cleared before rethrowing, so a later attempt is not taken as a
                    // duplicate request.
                    isActiveRequest.set(false)
                    throw e
                }
                isActiveRequest.set(false)
                viewState.wait(false)
                val iterator: MutableIterator<() -> Unit> = listeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next()()
                    iterator.remove()
                }
            }, errorHandler = { exception ->
                exception.printStackTrace()
                isActiveRequest.set(false)
                viewState.wait(false)
                viewState.onError("Не удалось загрузить записи")
            })
        }
    }

}
