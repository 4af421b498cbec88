/*
 * Exposes camera data, archive and motion timelines, signature refresh, notification and intercom
 * settings, and downloads by forwarding to ICameraRestApi. Suspending calls pass results through
 * unchanged. Rx calls go through the standardIO extension, either returning a Maybe or subscribing
 * a caller-supplied SubRX. Only loadDownloads combines two requests and enriches their results.
 */
package info.talvelia.domain.repositories.cameras

import info.talvelia.common.extensions.standardIO
import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.CamNotifySchedule
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.domain.models.rest.MotionsModel
import info.talvelia.domain.models.rest.NimbleTimeline
import info.talvelia.domain.models.rest.RefreshSignResponse
import info.talvelia.domain.repositories.cameras.rest.ICameraRestApi

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Date

import soft.eac.appmvptemplate.common.rx.SubRX

class CameraRepository(private val api: ICameraRestApi): ICameraRepository {

    override suspend fun getCameras() = api.getCameras()

    /**
     * Uses the API's getCameraById, a different call from the one loadCamera makes.
     */
    override suspend fun getCameraFromServer(cameraId: String): Camera {
        return api.getCameraById(cameraId)
    }

    override suspend fun loadCamera(cameraId: String): Camera = api.loadCamera(cameraId)

    /**
     * The returned Maybe is left for the caller to subscribe to.
     */
    override fun getArchiveSegments(camId: String): Maybe<NimbleTimeline> {
        return api.getArchiveSegments(camId).standardIO()
    }

    override fun getMoveDetectionSegments(
        camId: String,
        fromTime: Long,
        toTime: Long
    ): Maybe<MotionsModel> = api.getMoveDetectionSegments(camId, fromTime, toTime).standardIO()

    /**
     * The SubRX is subscribed inside standardIO and returned as the Disposable, so the caller
     * cancels the request through the same object it passed in.
     */
    override fun refreshCameraSignature(subRX: SubRX<RefreshSignResponse>, streamName: String): Disposable {
        api.refreshCameraSignature(streamName).standardIO(subRX)
        return subRX
    }

    /**
     * Nothing is returned; the ordered RecordFile and any error reach only the observer.
     */
    override fun orderArchive(observer: SubRX<RecordFile>, streamId: Int, start: Date, end: Date) {
        api.orderArchive(streamId, start, end).standardIO(observer)
    }

    override suspend fun setNotifySettings(cameraId: Int, params: CamNotify) {
        api.setNotifySettings(cameraId, params)
    }

    override suspend fun loadNotifySchedule(camId: Int) = api.loadNotifySchedule(camId)

    override suspend fun loadNotifySettings(camId: Int) = api.loadNotifySettings(camId)

    override suspend fun setNotifySchedule(cameraId: Int, schedule: CamNotifySchedule) = api.setNotifySchedule(cameraId, schedule)

    override suspend fun loadSelfNotify(cameraId: Int) = api.loadSelfNotify(cameraId)

    override suspend fun setSelfNotify(cameraId: Int, state: Boolean) = api.setSelfNotify(cameraId, state)

    override suspend fun loadSelfIntercomCall(cameraId: Int) = api.loadSelfIntercomCall(cameraId)

    override suspend fun setSelfIntercomCall(cameraId: Int, state: Boolean) = api.setSelfIntercomCall(cameraId, state)

    override suspend fun openIntercom(cameraId: Int, intercomUuid: String) = api.openIntercom(cameraId, intercomUuid)

    /**
     * Two requests run one after the other; if getCameras throws, the downloads are never
     * requested.
     */
    override suspend fun loadDownloads(): List<RecordFile> {
        val cameras = api.getCameras()
        // onEach mutates and returns the same list. For example, a record with cameraId 5 and
        // cameras with ids 3 and 5 gets the camera whose id is 5. If no id matches, camera is set
        // to null; if ids repeat, the first match wins.
        return api.loadDownloads().onEach { record -> record.camera = cameras.firstOrNull { it.id == record.cameraId } }
    }
}
