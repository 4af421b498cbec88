/*
 * Exposes a player's duration, seek position and video dimensions.
 */
package soft.eac.videoservice.player

interface IPlayerMeta {
    fun getDuration():Long
    fun getPosition():Long
    fun setPosition(value:Long)
    fun getVideoWidth():Int
    fun getVideoHeight():Int
}
