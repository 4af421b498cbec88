/*
 * Contract for camera access that mixes suspending calls with RxJava ones. Maybe-returning methods
 * hand back a stream for the caller to subscribe to. SubRX-taking methods deliver their results
 * through the supplied observer instead. CameraRepository implements every member by forwarding to
 * ICameraRestApi.
 */
package info.talvelia.domain.repositories.cameras

import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.CamNotifySchedule
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.domain.models.rest.MotionsModel
import info.talvelia.domain.models.rest.NimbleTimeline
import info.talvelia.domain.models.rest.RefreshSignResponse

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Date

import soft.eac.appmvptemplate.common.rx.SubRX

interface ICameraRepository {

    suspend fun getCameras(): List<Camera>

    /**
     * Backed by a different API request than loadCamera, though both return a Camera.
     */
    suspend fun getCameraFromServer(cameraId: String): Camera

    suspend fun loadCamera(cameraId: String): Camera

    fun getArchiveSegments(camId: String): Maybe<NimbleTimeline>

    fun getMoveDetectionSegments(
        camId: String,
        fromTime: Long,
        toTime: Long
    ): Maybe<MotionsModel>

    /**
     * Returns the given subRX itself, so disposing it cancels the refresh.
     */
    fun refreshCameraSignature(subRX: SubRX<RefreshSignResponse>, streamName: String): Disposable

    /**
     * Has no return value; the result arrives only through observer.
     */
    fun orderArchive(observer: SubRX<RecordFile>, streamId: Int, start: Date, end: Date)

    suspend fun setNotifySettings(cameraId: Int, params: CamNotify)

    suspend fun loadNotifySchedule(camId: Int): CamNotifySchedule

    suspend fun loadNotifySettings(camId: Int): CamNotify

    /**
     * In CameraRepository, this and the other Boolean results are the API's values, passed on
     * unchanged.
     */
    suspend fun setNotifySchedule(cameraId: Int, schedule: CamNotifySchedule): Boolean

    suspend fun loadSelfNotify(cameraId: Int): Boolean

    suspend fun setSelfNotify(cameraId: Int, state: Boolean): Boolean

    suspend fun loadSelfIntercomCall(cameraId: Int): Boolean

    suspend fun setSelfIntercomCall(cameraId: Int, state: Boolean): Boolean

    suspend fun openIntercom(cameraId: Int, intercomUuid: String): Boolean

    /**
     * Each record's camera is filled in from the current camera list, or set to null when no
     * camera matches.
     */
    suspend fun loadDownloads(): List<RecordFile>
}
