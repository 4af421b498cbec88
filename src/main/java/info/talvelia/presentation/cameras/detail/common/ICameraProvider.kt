/*
 * Exposes the currently selected camera, which can be null.
 */
package info.talvelia.presentation.cameras.detail.common

import info.talvelia.domain.models.data.Camera

interface ICameraProvider {
    val currentCamera: Camera?
}
