package soft.eac.appmvptemplate.common.view

import java.io.File
import java.util.TimerTask

/**
 * The capture's timeout: when it fires, the result is null (no photo).
 */
class TakePhotoTask(private val result: (File?) -> Unit) : TimerTask() {
    override fun run() {
        result(null)
    }
}
