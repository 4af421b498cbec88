package soft.eac.appmvptemplate.common.view

import java.util.TimerTask

/**
 * The capture's timeout: when it fires, the result is null (no photo).
 */
class TakePhotoTask(private val result: (File?) -> Unit) : TimerTask() {
    override fun run() {
        result(null)
    }
}

private typealias File = java.io.File
