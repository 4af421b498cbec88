/*
 * Contract for androidx transition scenes in one container view: the current scene, a scene for a
 * layout, and a move to a scene with a transition.
 */
package soft.eac.appmvptemplate.views

import android.view.View
import android.view.ViewGroup
import androidx.transition.Scene
import androidx.transition.Transition

interface ISceneTools {
    fun currentScene(): Scene?
    fun provideSceneContainer(): ViewGroup
    fun onSceneEnter(layoutId: Int, block: (view: View) -> Unit): Scene
    fun toScene(scene: Scene, transitionId: Int, isEnter: Boolean, listener: Transition.TransitionListener?): Boolean
}
