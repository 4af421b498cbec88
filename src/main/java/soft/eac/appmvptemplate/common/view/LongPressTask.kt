/*
 * Timer task that posts a long click on the shutter button through the fragment and sets the
 * listener's long-click flag.
 */
package soft.eac.appmvptemplate.common.view

import java.util.TimerTask

class LongPressTask(
    private val fragment: CameraFragment,
    private val owner: PhotoTouchListener
): TimerTask() {

    override fun run() {
        fragment.post{
            fragment.binding.ibTakePhoto.performLongClick()
        }
        owner.isLongClick().set(true)
    }

}
