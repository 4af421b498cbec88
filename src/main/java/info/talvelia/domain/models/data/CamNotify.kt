/*
 * Holds a camera's notification settings as integer flags that Gson maps from JSON. The intercom,
 * detection, push and self-push flags are exposed as booleans that are true only when the value is
 * 1, and their setters store 1 or 0. The monitoring, email and Telegram flags are read only by
 * toString.
 */
package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

data class CamNotify(
    @SerializedName("notify_about_intercom_calls")
    private var aboutIntercom: Int,
    @SerializedName("notify_about_detection")
    private var aboutDetection: Int,
    @SerializedName("notify_about_monitoring")
    private var aboutMonitoring: Int,
    @SerializedName("notify_by_push")
    private var byPush: Int,
    @SerializedName("notify_by_email")
    private var byEmail: Int,
    @SerializedName("notify_by_telegram")
    private var byTelegram: Int
) {
    var schedule: CamNotifySchedule? = null
    /**
     * Has no serialized name, so Gson binds it by its field name, as it does schedule; its default
     * of 0 reads as off.
     */
    var isSelfByPush: Int = 0

    val isAboutIntercom: Boolean get() = aboutIntercom == 1
    val isAboutDetection: Boolean get() = aboutDetection == 1
    val isByPush: Boolean get() = byPush == 1
    val isSelfByPushOn: Boolean get() = isSelfByPush == 1

    fun setAboutIntercom(state: Boolean) { aboutIntercom = if (state) 1 else 0 }
    fun setAboutDetection(state: Boolean) { aboutDetection = if (state) 1 else 0 }
    fun setByPush(state: Boolean) { byPush = if (state) 1 else 0 }
    fun setSelfByPush(state: Boolean) { isSelfByPush = if (state) 1 else 0 }

    override fun toString(): String {
        return "CamNotify(aboutIntercom=$aboutIntercom, aboutDetection=$aboutDetection, " +
            "aboutMonitoring=$aboutMonitoring, byPush=$byPush, byEmail=$byEmail, " +
            "byTelegram=$byTelegram) => schedule: " + schedule
    }
}
