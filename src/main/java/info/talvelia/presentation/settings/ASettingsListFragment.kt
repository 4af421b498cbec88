/*
 * List variant of the settings base: it holds a selected camera read from the arguments and reruns
 * initCamera on start, on onSuccess and on updateArgs while visible. Here isInitMode is private,
 * so subclasses cannot read it.
 */
package info.talvelia.presentation.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.list.ABaseListFragment

abstract class ASettingsListFragment<D, VH : RecyclerView.ViewHolder>(
        binding: Class<out ViewBinding>,
        rvListId: Int = 0,
        srViewId: Int = 0,
        containerId: Int = 0) : ABaseListFragment<D, VH>(binding, rvListId, srViewId, containerId) {

    companion object {
        /**
         * Same key string as in ASettingsFragment, so a bundle from either buildArgs carries the
         * camera for both.
         */
        private const val ARG_CAMERA = "ARG_CAMERA"

        fun buildArgs(selectedCamera: Camera): Bundle {
            return Bundle().apply { putParcelable(ARG_CAMERA, selectedCamera) }
        }
    }

    private var isInitMode: Boolean = false

    lateinit var selectedCamera: Camera

    var cameras: Array<Camera> = arrayOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so anything the base setup reaches can already read
        // the lateinit selectedCamera.
        selectedCamera = argSelectedCamera

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        isInitMode = true
        initCamera(argSelectedCamera)
        isInitMode = false
    }

    open fun initCamera(camera: Camera) {
        this.selectedCamera = camera
    }

    open fun onSuccess(camera: Camera) {
        isInitMode = true
        initCamera(camera)
        isInitMode = false
    }

    private val argSelectedCamera: Camera
        get() = arguments?.getParcelable<Camera>(ARG_CAMERA)
                ?: throw IllegalArgumentException("Camera not found by arg = $ARG_CAMERA")

    open fun updateArgs(args: Bundle) {
        arguments = args
        // Otherwise the next onStart reads the new arguments.
        if (isVisible) {
            isInitMode = true
            initCamera(argSelectedCamera)
            isInitMode = false
        }
    }


}
