/*
 * These are the kinds of rows the camera list can hold: a single button, a text title, a camera,
 * or a banner.
 */
package info.talvelia.presentation.cameras.list

import info.talvelia.domain.models.data.Banner
import info.talvelia.domain.models.data.Camera

sealed class CameraListItem {
    object ItemButton : CameraListItem()
    class ItemTitle(val text: String) : CameraListItem()
    class ItemCamera(val camera: Camera) : CameraListItem()
    class ItemBanner(val banner: Banner) : CameraListItem()
}
