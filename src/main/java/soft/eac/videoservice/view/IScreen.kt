package soft.eac.videoservice.view

import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import soft.eac.videoservice.playback.IPlaybackHost

/**
 * <pre>
 *     desc   : 屏幕
 * </pre>
 */
interface IScreen : IPlaybackHost {

    /**
     * 获取当前屏幕的 [SurfaceHolder]
     */
    val surfaceHolder: SurfaceHolder?

    /**
     * 获取当前屏幕的 [Surface]
     */
    val surface: Surface?

    /**
     * 获取当前屏幕的 [SurfaceView]
     */
    val surfaceView: SurfaceView?

    /**
     * 获取当前屏幕的 [TextureView]
     */
    val textureView: TextureView?

    /**
     * 设置屏幕数据状态变化监听
     */
    fun setOnStateChangedListener(listener: ((IScreen) -> Unit)? = null)

    /**
     * 释放屏幕
     */
    fun release()

    /**
     * 屏幕是否可用
     */
    fun isValid(): Boolean

    /**
     * 屏幕是否生效的
     */
    fun isActive(): Boolean

    /**
     * 是否为虚拟屏幕
     */
    fun isVirtual(): Boolean
}
