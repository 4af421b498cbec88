/*
 * Holds its own copy of the playback sources and a cursor into it, moving forward or backward and
 * wrapping around only when repeat is ALL. The cursor starts before the first entry, so the first
 * next() yields index 0. hasNext and hasPrevious ask the same index helpers that next and previous
 * use, but without moving the cursor.
 */
package soft.eac.videoservice.playback

class Playlist @JvmOverloads constructor(sources:List<Source>, private val repeat:Repeate = Repeate.OFF){
    @JvmOverloads constructor(repeat:Repeate = Repeate.OFF):this(mutableListOf(), repeat)
    @JvmOverloads constructor(source:Source, repeat:Repeate = Repeate.OFF):this(mutableListOf(source), repeat)

    private val sources = ArrayList(sources)
    /**
     * -1 means nothing is selected, so current() returns null until next() or previous() finds an
     * entry.
     */
    private var sourceIndex:Int = NOT_SOURCE_INDEX

    fun size() = sources.size
    fun hasNext() = nextIndex() != -1
    fun hasPrevious() = prevIndex() != -1

    internal fun current():Source?{
        if (sourceIndex >=0 && sourceIndex < sources.size){
            return sources[sourceIndex]
        }
        return null
    }

    internal fun next():Source?{
        val index = nextIndex()
        if (index != -1){
            sourceIndex = index
            return sources[index]
        }
        return null
    }

    internal fun previous():Source?{
        val index = prevIndex()
        if (index != -1){
            sourceIndex = index
            return sources[index]
        }
        return null
    }

    private fun nextIndex():Int{
        val size = size()
        if (size == 0)
            return -1
        // Example: with size 3 and the cursor at 2, curIndex is 3 and out of range, so the result
        // is 0 under ALL and -1 otherwise.
        val curIndex = sourceIndex + 1
        if (curIndex >= 0 && curIndex < size){
            return curIndex
        } else if (repeat == Repeate.ALL){
            return 0
        }
        return -1
    }

    private fun prevIndex():Int{
        val size = size()
        if (size == 0)
            return -1
        // From the starting cursor of -1 this is -2, so under ALL previous() jumps straight to the
        // last entry.
        val curIndex = sourceIndex - 1
        if (curIndex >= 0 && curIndex < size()){
            return curIndex
        } else if (repeat == Repeate.ALL){
            return size - 1
        }
        return  -1
    }

    enum class Repeate(val value:Int){
        OFF(0),
        ONE(1),
        ALL(2)
    }

    companion object {
        private const val NOT_SOURCE_INDEX = -1
    }

}
