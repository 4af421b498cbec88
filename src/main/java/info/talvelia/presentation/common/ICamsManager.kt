/*
 * Looks up cameras by id and reports intercom presence as an UNDEFINED, NO or YES code.
 */
package info.talvelia.presentation.common

import info.talvelia.domain.models.data.Camera

interface ICamsManager {
    companion object {
        const val UNDEFINED = -1
        const val NO = 0
        const val YES = 1
    }

    fun getCamById(cameraId: Long): Camera?

    fun hasCamsWithActiveIntercom(): Int
}
