/*
 * Declares the camera operations the app calls, in two styles. Suspend functions return values
 * directly. Archive timelines, motion segments, signature refresh and archive ordering return
 * RxJava Maybe or Observable streams instead. The setter Booleans and openIntercom report whether
 * the server's status equalled "ok". The two self load methods map a "1" flag to true.
 */
package info.talvelia.domain.repositories.cameras.rest

import info.talvelia.domain.models.data.CamNotify
import info.talvelia.domain.models.data.CamNotifySchedule
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.domain.models.rest.MotionsModel
import info.talvelia.domain.models.rest.NimbleTimeline
import info.talvelia.domain.models.rest.RefreshSignResponse
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import java.util.Date

interface ICameraRestApi {
    suspend fun getCameras(): List<Camera>
    suspend fun getCameraById(camId: String?): Camera
    /**
     * This takes the same argument and returns the same type as getCameraById, and the
     * implementation routes both to the same GET endpoint.
     */
    suspend fun loadCamera(cameraId: String?): Camera
    fun getArchiveSegments(camId: String?): Maybe<NimbleTimeline>
    fun getMoveDetectionSegments(camId: String?, fromTime: Long, toTime: Long): Maybe<MotionsModel>
    fun refreshCameraSignature(streamName: String): Observable<RefreshSignResponse>

    /**
     * The implementation sends start and end at minute precision, so any seconds in either Date
     * are lost.
     */
    fun orderArchive(streamId: Int, start: Date, end: Date): Observable<RecordFile>

    suspend fun loadNotifySettings(cameraId: Int): CamNotify
    suspend fun setNotifySettings(cameraId: Int, params: CamNotify?)

    suspend fun loadNotifySchedule(cameraId: Int): CamNotifySchedule
    suspend fun setNotifySchedule(cameraId: Int, schedule: CamNotifySchedule?): Boolean

    suspend fun loadSelfNotify(cameraId: Int): Boolean
    suspend fun setSelfNotify(cameraId: Int, state: Boolean): Boolean

    suspend fun loadSelfIntercomCall(cameraId: Int): Boolean
    suspend fun setSelfIntercomCall(cameraId: Int, state: Boolean): Boolean

    suspend fun openIntercom(cameraId: Int, intercomUuid: String?): Boolean

    suspend fun loadDownloads(): List<RecordFile>
}
