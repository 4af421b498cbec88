/*
 * Callback invoked with the camera event a user acted on.
 */
package info.talvelia.presentation.events

import info.talvelia.domain.models.data.CamEvent

interface IEventActionListener {

    fun onAction(event: CamEvent)
}
