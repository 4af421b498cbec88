/*
 * Tracks one incoming call, either linked to a camera id or wrapping a SIP Call. It keeps local
 * flags for answer, door opening and rejection, and it can schedule a runnable that fires if the
 * call is not answered in time. answer() cancels that pending runnable.
 */
package info.talvelia.presentation.call

import info.talvelia.app.App
import info.talvelia.domain.models.data.Camera

import soft.eac.sipservice.client.Call

class TalveliaCall {
    companion object {
        const val MAX_WAIT_ANSWER_TIMEOUT = 30000L
    }

    /**
     * Taken from the clock in milliseconds at construction, so two calls created in the same
     * millisecond share an id.
     */
    val id = System.currentTimeMillis()

    var cameraId: String? = null
    var sip: Call? = null
    var camera: Camera? = null

    private var isDoorOpened = false
    private var isAnswered = false
    private var isRejected = false

    private var autoCancel: Runnable? = null

    constructor(cameraId: String? = null) {
        this.cameraId = cameraId
    }

    constructor(call: Call? = null) {
        sip = call
        cameraId = null
    }

    /**
     * True when either the SIP call reports it was answered or answer() was called locally.
     */
    fun isAnswered(): Boolean = sip?.isAnswered() == true || isAnswered

    fun isOpened(): Boolean = isDoorOpened

    /**
     * True only when the call was not answered, the door was not opened and the call was not
     * rejected.
     */
    fun isShowMessed(): Boolean = !isAnswered() && !isOpened() && !isRejected

    fun isRejected(): Boolean = isRejected

    /**
     * The local flag is set and the timeout removed even when there is no SIP call, in which case
     * the method returns false.
     */
    fun answer(): Boolean {
        isAnswered = true
        removeAutoCancel()

        return sip?.answer() == true
    }

    fun openDoor() {
        isDoorOpened = true
    }

    fun reject() {
        isRejected = true
    }

    /**
     * Replaces any earlier runnable, which is removed first, then posts the new one to App.handler
     * to run after 30000 ms, which is 30 seconds.
     */
    fun setAutoCancel(run: Runnable) {
        removeAutoCancel()

        autoCancel = run
        App.handler.postDelayed(run, MAX_WAIT_ANSWER_TIMEOUT)
    }

    /**
     * Clears the field before removing the callback, so a second call finds nothing to remove.
     */
    fun removeAutoCancel() {
        if (autoCancel != null) {
            val tmp = autoCancel!!
            autoCancel = null
            App.handler.removeCallbacks(tmp)
        }
    }

}
