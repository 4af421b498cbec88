/*
 * Base for settings fragments that show one camera taken from the fragment arguments. The camera
 * is read from the arguments when the view is created, then pushed through initCamera on every
 * start, on onSuccess and on updateArgs while visible. isInitMode is true only during those calls,
 * so an overriding initCamera can check it. Messages and progress go to the host activity, which
 * must implement IView or the casts throw.
 */
package info.talvelia.presentation.settings

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.IView
import info.talvelia.presentation.common.actions.Action
import soft.eac.appmvptemplate.views.ABaseFragment

abstract class ASettingsFragment(viewBinding: Class<out ViewBinding>) : ABaseFragment(viewBinding),
    ISettingsView {

    companion object {
        private const val ARG_CAMERA = "ARG_CAMERA"

        fun buildArgs(camera: Camera): Bundle {
            return Bundle().apply { putParcelable(ARG_CAMERA, camera) }
        }
    }

    protected var isInitMode: Boolean = false

    protected lateinit var camera: Camera

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        camera = argCamera
    }

    override fun onStart() {
        super.onStart()

        isInitMode = true
        initCamera(argCamera)
        isInitMode = false
    }

    override fun showLoadingProgress(show: Boolean) {
        (activity as IView).showLoadingProgress(show)
    }

    override fun showToast(message: String) {
        (activity as IView).showToast(message)
    }

    override fun showToast(messageId: Int) {
        (activity as IView).showToast(messageId)
    }

    override fun showSnack(message: String, action: Action?) {
        (activity as IView).showSnack(message, action)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        (activity as IView).showSnack(messageId, action)
    }

    open fun initCamera(camera: Camera) {
        this.camera = camera
    }

    /**
     * Uses the given camera but leaves the arguments untouched, so the next onStart passes the
     * argument camera to initCamera again.
     */
    override fun onSuccess(camera: Camera) {
        isInitMode = true
        initCamera(camera)
        isInitMode = false
    }

    protected val argCamera: Camera
        get() = arguments?.getParcelable<Camera>(ARG_CAMERA)
            ?: throw IllegalArgumentException("Camera undefined")

    open fun updateArgs(args: Bundle) {
        arguments = args
        // When not visible, the new arguments are picked up by the next onStart.
        if (isVisible) {
            isInitMode = true
            initCamera(argCamera)
            isInitMode = false
        }
    }

}
