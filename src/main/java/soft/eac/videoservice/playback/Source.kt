/*
 * Describes a playback link and its kind; from() marks links that start with a slash as FILE and
 * all others as UNDEFNED.
 */
package soft.eac.videoservice.playback

data class Source @JvmOverloads constructor(
    val link:String,
    val type:Type = Type.UNDEFNED
) {
    enum class Type{
        UNDEFNED,
        FILE
    }

    companion object {
        fun from(link: String):Source{
            if (link.startsWith('/')){
                return Source(link, Type.FILE)
            }
            return Source(link)
        }
    }
}
