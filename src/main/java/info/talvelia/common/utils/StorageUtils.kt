/*
 * Keeps app-wide and per-camera preferences in a key-value `Storage` tied to the application
 * context, and orders the camera list for display. Each read or write gets `storage` through its
 * getter, and writes end with `put(...)` or `remove(...)` followed by `apply()`. Per-camera keys
 * are a constant prefix followed by the camera id. `sort` reads the saved id sequence, builds list
 * items, and writes the resulting order back through `saveCamsOrder`, so the next call starts from
 * it.
 */
package info.talvelia.common.utils

import android.content.Context
import info.talvelia.R
import info.talvelia.app.App
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.cameras.players.live.StreamType
import soft.eac.appmvptemplate.common.IStorage
import soft.eac.appmvptemplate.common.Storage

object StorageUtils {

    private val context: Context
        get() = App.instance.applicationContext

    /**
     * Looked up again through `Storage.getInstance` on every access, using the application context
     * and `APP_ID`.
     */
    private val storage: Storage
        get() = Storage.getInstance(context, APP_ID)

    /**
     * Stores the ids in list order as one string, so ids "a" and "b" are saved as "a,b".
     */
    fun saveCamsOrder(camList: List<Camera>) {
        val s = camList.map { it.camId }.joinToString(CAMS_DELIMITER)
        storage.put(KEY_SEQUENCE_CAMERAS, s).apply()
    }

    // Orders cameras by the saved sequence: intercoms first, then the other cameras
    // with favorites on top; the resulting order is saved back.
    fun sort(camList: MutableList<Camera>): List<CameraListItem> {
        val intercomList = mutableListOf<Camera>()
        val cameraList = mutableListOf<Camera>()

        // Walks the saved ids in order and moves each matching camera out of `camList` into its
        // group. Because the match is removed, a repeated id finds nothing the second time. The
        // caller's list is changed too.
        fun main() {
            for (camId in storage.getString(KEY_SEQUENCE_CAMERAS, "")
                    .split(CAMS_DELIMITER)) {
                val idx = camList.indexOfFirst {
                    it.camId == camId.trim()
                }
                if (idx >= 0) {
                    if (camList[idx].isIntercom) {
                        intercomList.add(camList[idx])
                    } else {
                        cameraList.add(camList[idx])
                    }
                    camList.removeAt(idx)
                }
            }
            // Cameras missing from the saved sequence are appended in their incoming order.
            intercomList.addAll(camList.filter { it.isIntercom })
            cameraList.addAll(camList.filter { !it.isIntercom })
        }

        main()

        val resultList = mutableListOf<CameraListItem>()
        resultList.addAll(intercomList.map { CameraListItem.ItemCamera(it) })
        // The title row separates the two groups, so it is added only when both are non-empty.
        if (intercomList.isNotEmpty() && cameraList.isNotEmpty()) {
            resultList.add(
                CameraListItem.ItemTitle(context.getString(R.string.cameras))
            )
        }
        // The sort is stable and true ranks above false, so favorites move up but keep their
        // relative order. For example, with saved "c,a", cameras a (favorite), c and intercom b
        // give b, title, a, c, and "b,a,c" is saved.
        resultList.addAll(cameraList
                .sortedByDescending { it.isFavorite }
                .map { CameraListItem.ItemCamera(it) })

        saveCamsOrder(resultList
                .filterIsInstance<CameraListItem.ItemCamera>()
                .map { it.camera }
        )
        return resultList
    }

    fun getIsFavorite(camId: String): Boolean {
        // Favorite keys put an underscore between prefix and id, unlike the other per-camera keys.
        if (camId.isBlank()) return false
        return storage.getBoolean(KEY_CAM_IS_FAVORITE + "_" + camId, false)
    }

    fun setIsFavorite(camId: String, isFavorite: Boolean) {
        if (camId.isBlank()) return
        storage.put(KEY_CAM_IS_FAVORITE + "_" + camId, isFavorite).apply()
    }

    fun isMuteSound(camId: String): Boolean {
        return storage.getBoolean(getStateVolumeKey(camId), false)
    }

    fun saveMuteSound(camId: String, isMuteSound: Boolean) {
        storage.put(getStateVolumeKey(camId), isMuteSound).apply()
    }

    fun isRealSize(camId: String): Boolean {
        // An unset scale state counts as real size.
        return storage.getBoolean(getStateScaleKey(camId), true)
    }

    fun saveRealSize(camId: String, isRealSize: Boolean) {
        storage.put(getStateScaleKey(camId), isRealSize).apply()
    }

    fun getStreamType(camId: String): StreamType {
        // The type is stored as its ordinal, so reordering `StreamType` changes what saved values
        // mean. HD is the default.
        return StreamType.values()[storage.getInt(getStreamTypeKey(camId), StreamType.HD.ordinal)]
    }

    fun saveStreamType(camId: String, type: StreamType) {
        storage.put(getStreamTypeKey(camId), type.ordinal).apply()
    }

    /**
     * The timeout constant is returned both for a null or blank id and when nothing is stored.
     */
    fun timeWhenCameraAdded(camId: String?) : Long {
        return if (camId.isNullOrBlank()) {
            TIMEOUT_AFTER_ADDING_CAMERA_FOR_LIVE_STREAM
        } else storage.getLong(TIME_WHEN_ADDED_CAMERA + camId, TIMEOUT_AFTER_ADDING_CAMERA_FOR_LIVE_STREAM)
    }

    fun streamIsConfigured(camId: String?) : Boolean {
        // A null or blank id, or a missing entry, counts as configured.
        return if (camId.isNullOrBlank()) {
            true
        } else storage.getBoolean(CAMERA_IS_CONFIGURED_LIVE_STREAM_KEY + camId, true)
    }

    private fun getStateVolumeKey(camId: String): String {
        return KEY_PLAYER_SETTINGS_STATE_VOLUME + camId
    }

    private fun getStateScaleKey(camId: String): String {
        return KEY_PLAYER_SETTINGS_STATE_SCALE + camId
    }

    private fun getStreamTypeKey(camId: String): String {
        return KEY_PLAYER_SETTINGS_TYPE_STREAM + camId
    }

    /**
     * The key is an inline literal, not one of the constants below, and an unset value reads as 1.
     */
    fun getGreedMode() = storage.getInt("KEY_RECORDS_VIEW_IS_GREED_MODE", 1)
    fun setGreedMode(value: Int) {
        storage.put("KEY_RECORDS_VIEW_IS_GREED_MODE", value).apply()
    }

    fun isMainActivityRun(): Boolean {
        return storage.getBoolean(MAIN_ACTIVITY_IS_RUNNING, false)
    }

    fun setMainActivityState(value: Boolean) {
        storage.put(MAIN_ACTIVITY_IS_RUNNING, value).apply()
    }

    fun getLogin(): String? = storage.getString(KEY_LOGIN)
    fun setLogin(login: String?) {
        // A null login removes the key rather than storing null, and `apply` runs on whichever of
        // `put` or `remove` ran.
        storage.run {
            login
                ?.let { put(KEY_LOGIN, it) }
                ?: remove(KEY_LOGIN)
        }.apply()
    }

    fun getSignInLoginData(): String? = storage.getString(KEY_AUTH_LOGIN)
    /**
     * Unlike the other setters, this returns the storage from `put` without calling `apply`,
     * leaving that to the caller.
     */
    fun setSignInLoginData(login: String): IStorage = storage.put(KEY_AUTH_LOGIN, login)

    /**
     * An unset play mode reads as 3.
     */
    fun getPlayMode(cameraId: String): Int = storage.getInt(CAMERA_PLAY_MODE_KEY + cameraId, 3)
    fun setPlayMode(cameraId: String, mode: Int) {
        storage.put(CAMERA_PLAY_MODE_KEY + cameraId, mode).apply()
    }
    fun removePlayMode(cameraId: String) {
        storage.remove(CAMERA_PLAY_MODE_KEY + cameraId).apply()
    }

    /**
     * Applies the write and also returns the storage.
     */
    fun setDemoModeEnabled(enable: Boolean): IStorage = storage.put(KEY_DEMO_MODE, enable).also { it.apply() }
    fun isDemoModeEnabled(): Boolean = storage.getBoolean(KEY_DEMO_MODE, false)

    fun getCameraCompactViewMode() = storage.getBoolean(KEY_CAMERA_COMPACT_VIEW_MODE, false)
    fun setCameraCompactViewMode(isCompact: Boolean) {
        storage.put(KEY_CAMERA_COMPACT_VIEW_MODE, isCompact).apply()
    }

    private const val APP_ID = "info.talvelia"
    private const val CAMS_DELIMITER = ","
    private const val KEY_SEQUENCE_CAMERAS = "sequence cameras"
    private const val KEY_CAM_IS_FAVORITE = "KEY_CAM_IS_FAVORITE"
    private const val CAMERA_PLAY_MODE_KEY = "CAMERA_PLAY_MODE_KEY"
    /**
     * The stored key string differs from the constant's name, and changing it would orphan values
     * already saved.
     */
    private const val CAMERA_IS_CONFIGURED_LIVE_STREAM_KEY = "CAMERA_IS_CONFIGURATION_LIVE_STREAM_KEY"
    private const val TIME_WHEN_ADDED_CAMERA = "TIME_WHEN_ADDED_CAMERA"
    private const val KEY_PLAYER_SETTINGS_STATE_VOLUME = "KEY_PLAYER_SETTINGS_STATE_VOLUME"
    private const val KEY_PLAYER_SETTINGS_STATE_SCALE = "KEY_PLAYER_SETTINGS_STATE_SCALE"
    private const val KEY_PLAYER_SETTINGS_TYPE_STREAM = "KEY_PLAYER_SETTINGS_TYPE_STREAM"
    private const val KEY_CAMERA_COMPACT_VIEW_MODE = "KEY_CAMERA_COMPACT_VIEW_MODE"
    private const val MAIN_ACTIVITY_IS_RUNNING = "MAIN_ACTIVITY_IS_RUNNING"
    private const val KEY_LOGIN = "KEY_LOGIN"
    private const val KEY_AUTH_LOGIN = "KEY_AUTH_LOGIN"
    private const val KEY_DEMO_MODE = "KEY_DEMO_MODE"

    /**
     * Used as the fallback value in `timeWhenCameraAdded`.
     */
    const val TIMEOUT_AFTER_ADDING_CAMERA_FOR_LIVE_STREAM = 180_000L
}
