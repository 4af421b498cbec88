/*
 * Drives transitions between androidx Scenes inside a container that is fetched from a provider
 * function on each use, and remembers which scene is current. onSceneEnter builds a scene from a
 * layout and attaches an enter action that receives the inflated root view. toScene either enters
 * a scene directly or animates to it, using a transition inflated from a resource id and cached
 * per id, or else the default AutoTransition.
 */
package soft.eac.appmvptemplate.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

class SceneTools(val context: Context, val sceneContainerProvider: () -> ViewGroup) :
    ISceneTools {

    /**
     * Null until the first toScene call; while it is null, toScene always enters directly, without
     * a transition.
     */
    private var currentScene: Scene? = null

    private val transitionCache by lazy { mutableMapOf<Int, Transition>() }
    private val defaultTransition by lazy { AutoTransition() }

    override fun currentScene() = currentScene

    override fun provideSceneContainer() = sceneContainerProvider()

    /**
     * The enter action passes block the first child of the scene root, which is the view inflated
     * from layoutId once the scene is entered.
     */
    override fun onSceneEnter(layoutId: Int, block: (root: View) -> Unit): Scene =
        Scene.getSceneForLayout(provideSceneContainer(), layoutId, context).also { scene ->
            scene.setEnterAction { block(scene.sceneRoot.getChildAt(0)) }
        }

    /**
     * Returns false only when the target is already the current scene and isEnter is false;
     * isEnter forces an immediate enter without animation.
     */
    override fun toScene(scene: Scene, transitionId: Int, isEnter: Boolean, listener: Transition.TransitionListener?) =
        if (currentScene != null && !isEnter) {
            if (currentScene != scene) {
                (transitionId.takeIf { it != 0 }?.let {
                    // A transitionId of 0 means no resource, so the default transition is used; an
                    // inflated transition is stored under its id and reused by later calls.
                    transitionCache[it] ?: TransitionInflater.from(context).inflateTransition(it)
                        ?.also { inflated -> transitionCache[it] = inflated }
                } ?: defaultTransition)
                    .apply {
                        listener?.let { externalListener ->
                            // переходы кэшируются, поэтому по окончании оба слушателя снимаются
                            val symplifyedTransitionListener = object : TransitionListenerAdapter() {
                                override fun onTransitionEnd(transition: Transition) {
                                    transition.removeListener(externalListener)
                                    transition.removeListener(this)
                                }
                            }
                            addListener(externalListener)
                            addListener(symplifyedTransitionListener)
                        }
                    }
                    .let { transition -> TransitionManager.go(scene, transition) }
                // currentScene changes as soon as go is called, not when the transition ends.
                currentScene = scene
                true
            } else false
        } else {
            currentScene = scene
            // Direct entry runs the scene's enter action at once, with no animation.
            scene.enter()
            true
        }

}
