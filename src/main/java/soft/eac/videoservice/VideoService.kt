/*
 * Bound service that keeps the running Playback objects in a list guarded by that list's monitor;
 * runPlayback replaces any Playback with the same key before playing the new one, and release
 * removes and releases by key.
 */
package soft.eac.videoservice

import android.app.Service
import android.content.Intent
import soft.eac.videoservice.playback.Playback

class VideoService : Service() {

    private val playbacks = mutableListOf<Playback>()

    /**
     * Binder returned to bound clients.
     */
    private val binder by lazy { Binder(this) }

    override fun onBind(intent: Intent?): Binder = binder

    class Binder(val service: VideoService) : android.os.Binder()

    fun getPlayback(key: String) : Playback? = synchronized(playbacks) { playbacks.firstOrNull { it.key == key } }

    fun runPlayback(playback: Playback) {
        synchronized(playbacks) {
            // Releasing first keeps keys unique, so getPlayback's first match is the only one.
            release(playback.key)
            playbacks.add(playback)
            playback.play()
        }
    }

    fun release(playback: Playback) : Playback? {
        return release(playback.key)
    }

    fun release(key: String) : Playback? = synchronized(playbacks) {
        getPlayback(key)?.also {
            playbacks.remove(it)
            it.release()
        }
    }

}
